/*
 * Screen for choosing Wallpaper.textureIII from three radio buttons. The saved value selects its
 * button on create and again on each resume. When the user changes the selection, the number 0, 1
 * or 2 is stored, Wallpaper.editorSave is called and PreferencesIIICheck becomes true. A
 * full-screen ad is loaded on create and shown, if ready, on the close button and in onDestroy.
 */
package raltato.planet.free.preferences;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import raltato.planet.free.R;
import raltato.planet.free.Wallpaper;

public class PreferencesIII extends Activity {

    private RadioButton radioButtonIII1, radioButtonIII2, radioButtonIII3;


    //Основа для рекламной вставки
    private InterstitialAd mInterstitialAd;

    //Отмечаем, что выбор изменился
    public static boolean PreferencesIIICheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ////////РЕКЛАМА//////////////////
        //Реклама на весь экран
        mInterstitialAd = new InterstitialAd(this);
        //Дали адрес рекламной заставке
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        //Скачиваем рекламу
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        ////////\\РЕКЛАМА//////////////////


        super.onCreate(savedInstanceState);

        setContentView(R.layout.selectiii);

        radioButtonIII1 = findViewById(R.id.radioButtonIII1);
        radioButtonIII2 = findViewById(R.id.radioButtonIII2);
        radioButtonIII3 = findViewById(R.id.radioButtonIII3);

        // No listener is set yet, so restoring the stored button here does not save or mark a
        // change.
        statePosition();

        RadioGroup radioGroupTextureIII = findViewById(R.id.radioGroupTextureIII);
        radioGroupTextureIII.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    // The group passes -1 when it holds no checked button; that maps to the first
                    // texture.
                    case -1: Wallpaper.textureIII = 0;break;
                    case R.id.radioButtonIII1: Wallpaper.textureIII = 0;break;
                    case R.id.radioButtonIII2: Wallpaper.textureIII = 1;break;
                    case R.id.radioButtonIII3: Wallpaper.textureIII = 2;break;

                }
                // A NullPointerException from editorSave is caught and ignored; the choice is kept
                // in Wallpaper.textureIII and the flag is set anyway.
                try{Wallpaper.editorSave();}//Пытаемся записать данные в настройки приложения
                catch (NullPointerException e){}
                PreferencesIIICheck = true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With the listener now registered, a stored value that no longer matches the checked
        // button makes this call fire it and save again.
        statePosition();
    }

    //Кнопка закрыть (окно реклама)
    public void onSetExit(View view){
        ////////РЕКЛАМА//////////////////
        //Показываем рекламу
        if (mInterstitialAd.isLoaded()){mInterstitialAd.show();}
        ////////\\РЕКЛАМА//////////////////
        finish();
    }

    /**
     * Opens a fixed web address through an ACTION_VIEW intent, handled by the app the system
     * resolves.
     */
    public void onSetPro(View view){
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=raltato.planet"));
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        ////////РЕКЛАМА//////////////////
        //Показываем рекламу
        if (mInterstitialAd.isLoaded()){mInterstitialAd.show();}
        ////////\\РЕКЛАМА//////////////////
        super.onDestroy();
        finish();
    }

    void statePosition(){
        // Both -1 and 0 check the first button; values with no case change nothing.
        switch (Wallpaper.textureIII){
            case -1: radioButtonIII1.setChecked(true); break;
            case 0: radioButtonIII1.setChecked(true); break;
            case 1: radioButtonIII2.setChecked(true); break;
            case 2: radioButtonIII3.setChecked(true); break;
        }
    }
}
