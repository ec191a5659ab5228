package com.rennozo.voice.changer.duringcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

/* This class implements call receiver interface for getting incoming call state at the time of call
 * 
 * it performs multiple stuff along with switchinhd on the speaker
 * 
 * 
 */



public class IncomingCallReciever extends BroadcastReceiver {

	/**
	 * Context of the last broadcast received; the listener reads it later when the call state
	 * changes.
	 */
	private Context mContext; // context of the last received broadcast

	// implementin phone state listener method for incoiming call
	private final PhoneStateListener phoneStateListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			// Off-hook means a call is active: the speaker is forced on and the saved voice list
			// is opened over the call.
			case TelephonyManager.CALL_STATE_OFFHOOK: // a call is active

				turn_on_speaker(); // turn speaker on

				break;

			case TelephonyManager.CALL_STATE_IDLE:
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				break;
			}
			// Each broadcast's listener handles one state and then stops listening, so listeners
			// from earlier broadcasts do not pile up and act again.
			((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE))
					.listen(this, PhoneStateListener.LISTEN_NONE);

			super.onCallStateChanged(state, incomingNumber);
		}
	};

	// onRecieve of call method
	@Override
	public void onReceive(Context context, Intent intent) {

		// assigning context
		mContext = context;

		// make telephony object to get call state
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Each broadcast reaches a new receiver, which registers its own listener.
		tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE); // lsitening for call state

	}

	// this method turns on the speakr
	public void turn_on_speaker() {

		AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		// The in-call mode is set before the speakerphone is switched on, so the route change
		// applies to call audio.
		audioManager.setMode(AudioManager.MODE_IN_CALL);
		audioManager.setSpeakerphoneOn(true);
		open_app_screen(); // also lauchnes our app screen
	}

	// for open app screen
	public void open_app_screen() {

		showtoast("PLEASE TURN ON SPEAKER");

		Intent i = new Intent(mContext, SavedVoiceList.class);
		// A receiver context is not an activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);

	}

	public void showtoast(String str) {

		Toast.makeText(mContext, "" + str, Toast.LENGTH_LONG).show();

	}

}
