/*
 * Starts StorePhoneData with Id "savedvoicelist" so the saved list is loaded into SingletonClass,
 * shows the splash layout, and after a delay opens MainScreenActivity. Leaving by back needs two
 * presses within 2000 ms.
 */
package com.rennozo.voice.changer.duringcall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class SplashActivity extends Activity{

	private long back_pressed;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		Intent intnt = new Intent(getBaseContext(),StorePhoneData.class);
		Bundle bndl = new Bundle();
		bndl.putString("Id", "savedvoicelist");
		intnt.putExtras(bndl);
		startActivity(intnt);
		// After a 5000 ms wait, opens MainScreenActivity and finishes, unless the user has left the
		// splash already. If the sleep fails, it goes on at once.
		Thread timer = new Thread() {
			public void run() {
			    try {
			        sleep(5000);
			    } catch (Exception e) {
			    }

			    new Thread() {
			        public void run() {
			            if (isFinishing())
			                return;
			            Intent i = new Intent(getApplicationContext(), MainScreenActivity.class);
			            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			            startActivity(i);
			            finish();
			        }
			    }.start();
			}
		};
		timer.start();

	}


	@Override
	public void onBackPressed()
	{
	    // back_pressed starts at 0, so the first press always shows the toast; a second press 1500
	    // ms later passes since 1500 < 2000, and one 2500 ms later shows the toast again.
	    if (back_pressed + 2000 > System.currentTimeMillis())
	    {
	        super.onBackPressed();
	    }
	    else
	    {
	        Toast.makeText(getBaseContext(),"Press one time again to exit!", Toast.LENGTH_SHORT).show();
	    }
	    back_pressed = System.currentTimeMillis();
	}
}
