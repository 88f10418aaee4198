/*
 * Settings screen for another wallpaper slot: two radio buttons choose Wallpaper.textureIIIII (0
 * or 1) and a checkbox sets Wallpaper.checkBoxIIIII. The shared static fields are read into the
 * widgets by statePosition in onCreate and onResume and written back by the listeners. A radio
 * change also calls Wallpaper.editorSave and sets PreferencesIIIIICheck, while a checkbox tap
 * changes only the field. An interstitial ad starts loading in onCreate and is shown, if ready, on
 * exit.
 */
package raltato.planet.free.preferences;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import raltato.planet.free.R;
import raltato.planet.free.Wallpaper;

public class PreferencesIIIII extends Activity {

	private RadioButton radioButtonIIIII1;
	private RadioButton radioButtonIIIII2;
	private CheckBox checkBoxIIIII;
	private InterstitialAd mInterstitialAd;
	/**
	 * Becomes true once any radio selection change has been handled; this class never sets it back
	 * to false.
	 */
	public static boolean PreferencesIIIIICheck = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectiiiii);

		radioButtonIIIII1 = findViewById(R.id.radioButtonIIIII1);
		radioButtonIIIII2 = findViewById(R.id.radioButtonIIIII2);
		checkBoxIIIII = findViewById(R.id.checkBoxTextuteIIIII);
		// Called before the listeners exist, so setting the widgets here cannot trigger a write or
		// a save.
		statePosition();

		// A click listener, so only user taps write back; setChecked in statePosition does not.
		checkBoxIIIII.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (checkBoxIIIII.isChecked())
					Wallpaper.checkBoxIIIII = true;
				else
					Wallpaper.checkBoxIIIII = false;
			}
		});

		RadioGroup radioGroup = findViewById(R.id.radioGroupTextureIIIII);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						switch (checkedId) {
						case R.id.radioButtonIIIII1:
							Wallpaper.textureIIIII = 0;
							break;
						case R.id.radioButtonIIIII2:
							Wallpaper.textureIIIII = 1;
							break;
						// -1 means the group was left with nothing selected; it falls back to the
						// first option, 0.
						case -1:
							Wallpaper.textureIIIII = 0;
						}
						try {
							Wallpaper.editorSave();
						} catch (NullPointerException e) {
						}

						PreferencesIIIIICheck = true;
					}

				});

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Listeners are attached at this point, so a selection change made while restoring state
		// runs the group listener and saves.
		statePosition();
	}

	/**
	 * Takes a View, the click handler signature; shows the ad only if loading has finished, then
	 * closes the screen.
	 */
	public void onSetExit(View v) {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
		this.finish();
	}

	@Override
	protected void onDestroy() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
		super.onDestroy();

		this.finish();
	}

	void statePosition() {
		// 0 and -1 both select the first button, and 1 the second; other values check neither.
		// Example: textureIIIII = -1 checks radioButtonIIIII1.
		switch (Wallpaper.textureIIIII) {
		case 0:
			radioButtonIIIII1.setChecked(true);
			break;
		case -1:
			radioButtonIIIII1.setChecked(true);
			break;
		case 1:
			radioButtonIIIII2.setChecked(true);
			break;
		}
		checkBoxIIIII.setChecked(Wallpaper.checkBoxIIIII);
	}

	public void onSetPro(View v) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=com.example.wallpaper.pro"));
		startActivity(browserIntent);
	}
}
