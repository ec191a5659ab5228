/*
 * Home screen whose two click handlers start MainActivity to record or SavedVoiceList to browse
 * saved voices; a public method taking a View is the form Android needs for a click handler named
 * in a layout.
 */
package com.rennozo.voice.changer.duringcall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/* home screen opened by the splash: record a new voice or open the saved ones */

public class MainScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_screen_activity);
	}

	// "Record voice" button
	public void record_voice(View v) {
		startActivity(new Intent(this, MainActivity.class));
	}

	// "Saved voices" button
	public void saved_voices(View v) {
		startActivity(new Intent(this, SavedVoiceList.class));
	}
}
