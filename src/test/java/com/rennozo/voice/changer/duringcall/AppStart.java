/*
 * Runs the app headless under Robolectric and prints each screen's visible texts and image
 * resource names to standard output. start builds the splash, prints it and drains the activities
 * it asked for, then sleeps past the splash's delay and drains again. Only activities started by
 * the splash itself are followed, not those started by the screens it opens.
 */
package com.rennozo.voice.changer.duringcall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays the phone's part under Robolectric. It launches SplashActivity as the launcher
 * would, lets the splash's 5 s pass, starts each screen that was asked for and prints what it shows.
 * Not in the default test run; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		show(splash);
		startRequested(splash);
		// Real time, because the splash requests the home screen after about five seconds of
		// wall-clock time.
		Thread.sleep(5500);
		startRequested(splash);
	}

	private static void startRequested(Activity from) throws Exception {
		Intent next;
		// getNextStartedActivity removes each intent as it returns it, so the second drain shows
		// only newer requests.
		while ((next = shadowOf(from).getNextStartedActivity()) != null) {
			Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			show(Robolectric.buildActivity(screen, next).setup().get());
		}
	}

	private static void show(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName()
				+ (screen.isFinishing() ? " (finished, shows nothing)" : ""));
		if (!screen.isFinishing())
			print(screen.getWindow().getDecorView(), screen);
	}

	private static void print(View view, Activity screen) {
		// Buttons and edit fields extend TextView, so their labels are printed too; empty texts
		// are skipped.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
			System.out.println("   Image: " + screen.getResources().getResourceEntryName(image));
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), screen);
	}
}
