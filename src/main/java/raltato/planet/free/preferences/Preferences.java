/*
 * Shows the settings menu and opens the settings screen that belongs to whichever button was
 * pressed.
 */
package raltato.planet.free.preferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import raltato.planet.free.R;

/**
 * The wallpaper's settings menu: one button for each of the seven settings screens.
 */
public class Preferences extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferences);
    }

    //Открываем экран настроек по нажатой кнопке
    public void onSetScreen(View view){
        // Each of the seven button ids maps to its own screen class; the tests press every button
        // and expect that screen's activity to start.
        Class<?> screen = null;
        switch (view.getId()){
            case R.id.buttonBackground: screen = PreferencesBackground.class;break;
            case R.id.buttonI: screen = PreferencesI.class;break;
            case R.id.buttonII: screen = PreferencesII.class;break;
            case R.id.buttonIII: screen = PreferencesIII.class;break;
            case R.id.buttonIIII: screen = PreferencesIIII.class;break;
            case R.id.buttonIIIII: screen = PreferencesIIIII.class;break;
            case R.id.buttonIIIIII: screen = PreferencesIIIIII.class;break;
        }
        startActivity(new Intent(this, screen));
    }
}
