package com.rennozo.voice.changer.duringcall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

/* main activity class for changing and playing  voices during phone call
 * it implements the pitch multiple effect function
 * 
 * 
 */


public class ChangeVoiceActivity extends Activity {

	/**
	 * Counts calls to PlayFile: the recording is read into music only while this is 0, so later
	 * effects replay the same bytes, and a value above 0 means at has been created.
	 */
	int program_status = 0;
	boolean clicked_list_item = false;
	private AudioTrack at;
	private boolean saved_file;
	protected String FileName;
	private int minBufferSize;
	byte[] music;
	/**
	 * Holds the last effect's sample rate, or 10 and 20 for the two pitch effects; this is what
	 * gets stored when a file is saved.
	 */
	int FileValue = 11025; // Its Default
	private SoundPool sp;
	private int stream_id = 0;
	SingletonClass singleton = SingletonClass.getInstance();
	private boolean pop = true;
	private AlertDialog alertDialog;
	ArrayList<String> voices_lst = new ArrayList<String>();
	AdRequest adRequest;
	private InterstitialAd interstitial;
	ImageView playingIV;
	TextView typeTV;
	
	MySQLiteHelper db = new MySQLiteHelper(this);// for db

	// main call
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_voice_new_screen);

		TextView t = (TextView) findViewById(R.id.textView1);
		
		
		// initialising textview and imageview for seeting it in layoput
		typeTV= (TextView) findViewById(R.id.textView2);
		typeTV.setText("select type to play");
		playingIV = (ImageView) findViewById(R.id.imageView3);
		
		

		Typeface font = Typeface.createFromAsset(getAssets(),"quick_bold_style.otf");
		t.setTypeface(font);

		// Initialize the Mobile App SDK
		
				StartAppSDK.init(this, getResources().getString(R.string.start_app_id), true);
			

			StartAppAd.showAd(this); // loading ad of startapp

		// xml records id for effects
		ImageView babyIV = (ImageView) findViewById(R.id.ImageView01);
		ImageView TenIV = (ImageView) findViewById(R.id.imageView6);
		ImageView SixteenIV = (ImageView) findViewById(R.id.imageView7);
		ImageView TweentyFiveIV = (ImageView) findViewById(R.id.imageView8);
		ImageView ThirtyFiveIV = (ImageView) findViewById(R.id.imageView9);
		ImageView PrankIV = (ImageView) findViewById(R.id.imageView10);
		ImageView LowPitchIV = (ImageView) findViewById(R.id.imageView11);
		ImageView HighPitchIV = (ImageView) findViewById(R.id.imageView12);

		// setting long click on effects for saving
		babyIV.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				ShowToast("Save Baby Voice ?");
				RenameFileToSave();

				return false;
			}
		});

		TenIV.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				ShowToast("Save 10 years girl Voice ?");
				RenameFileToSave();

				return false;
			}
		});

		SixteenIV.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				ShowToast("Save 16 years girl Voice ?");
				RenameFileToSave();

				return false;
			}
		});

		TweentyFiveIV.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				ShowToast("Save 25 years girl Voice ?");
				RenameFileToSave();

				return false;
			}
		});

		ThirtyFiveIV.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				ShowToast("Save 35 years girl Voice ?");
				RenameFileToSave();

				return false;
			}
		});

		PrankIV.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				ShowToast("Save Prank years girl Voice ?");
				RenameFileToSave();

				return false;
			}
		});

		LowPitchIV.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				ShowToast("Save Low Pitch girl Voice ?");
				RenameFileToSave();
				return false;
			}
		});

		HighPitchIV.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				ShowToast("Save High Pitch girl Voice ?");
				RenameFileToSave();
				return false;
			}
		});
		
		// default playing baby voice as set freq
		
		playingIV.setImageResource(R.drawable.baby_girl_icon);
		// Opening the screen plays the baby effect at once, and PlayFile also opens the save
		// dialog.
		PlayFile( baby_freq);
		typeTV.setText("Baby Voice");
		
	}



	// freq values for diff effects
	int baby_freq = 18500;
	int ten_year_freq = 15800;
	int sixteen_year_freq = 14499;
	int tweenty_five_year_freq = 13999;
	int thirty_five_year_freq = 13155;
	int orginal_freq = 110222;
	int prank_freq = 8000;

	/**
	 * This annotation applies only to play_baby, the declaration that follows it.
	 */
	@SuppressWarnings("deprecation")
	/* OnCLICK Effects Listeners Methods */

	public void play_baby(View v) {
		
		// setting images and playing according to effects selected
		
		playingIV.setImageResource(R.drawable.baby_girl_icon);
		PlayFile(baby_freq);
		typeTV.setText("Baby Voice");

	}

	public void play_10_year(View v) {
		playingIV.setImageResource(R.drawable.ten_year_girl_icon);
		PlayFile(ten_year_freq);
		typeTV.setText("10 Years Girl Voice");
	}

	public void play_16_year(View v) {
		playingIV.setImageResource(R.drawable.sixteen_year_girl_icon);
		PlayFile(sixteen_year_freq);
		typeTV.setText("16 Years Girl Voice");
	}

	public void play_25_year(View v) {
		playingIV.setImageResource(R.drawable.twenty_five_year_girl_icon);
		PlayFile(tweenty_five_year_freq);
		typeTV.setText("25 Years Girl Voice");
	}

	public void play_35_year(View v) {
		playingIV.setImageResource(R.drawable.thirty_five_year_girl_icon);
		PlayFile(thirty_five_year_freq);
		typeTV.setText("35 Years Girl Voice");
	}

	public void play_prank(View v) {
		playingIV.setImageResource(R.drawable.prank_icon);
		PlayFile(prank_freq);
		typeTV.setText("Prank Voice");
	}

	public void play_low_pitch(View v) {
		playingIV.setImageResource(R.drawable.low_pitch_girl);
		ChangePitch("low");
		typeTV.setText("Low-Pitch Girl Voice");
	}

	public void play_high_pitch(View v) {
		
		playingIV.setImageResource(R.drawable.high_pitch);
		ChangePitch("high");
		typeTV.setText("High-Pitch Girl Voice");
	}

	// below method changes the pitch of the voice and plays it
	public void ChangePitch(String type) {
		RenameFileToSave();
		
		// A new single-stream pool is made on every call and the previous one is released, so
		// stream_id refers to the latest pool.
		if (sp != null)
			sp.release();
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// The pool loads in the background, so the sound is played once it has loaded; the listener
		// is set before the load so that a quick load is not missed.
		PlayWhenLoaded(type.equalsIgnoreCase("low") ? 0.5f : 1.2f);
	    int soundId;
		// After a save, the copy under the entered name in AudioRecorder2 is played; otherwise the
		// default recording is played.
		if (saved_file)
			soundId = sp
					.load(Environment.getExternalStorageDirectory().getPath()
							+ "/AudioRecorder2/" + FileName + ".wav", 0);
		else
			soundId = sp
					.load(Environment.getExternalStorageDirectory().getPath()
							+ "/AudioRecorder/myvoice.wav", 0);

		if (type.equalsIgnoreCase("low")) {
			// A sound id of 0 means the file could not be loaded.
			if (soundId != 0) {
				// 10 and 20 mark a pitch effect rather than a sample rate when the file is saved.
				FileValue = 10;
			} else
				ShowToast("Please Try Again.");
		} else {
			if (soundId != 0) {
				FileValue = 20;
			} else
				ShowToast("Please Try Again.");
		}
	}

	// plays the loaded sound at the given rate and keeps its stream id, so that it can be stopped
	private void PlayWhenLoaded(final float rate) {
		sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				stream_id = soundPool.play(sampleId, 1, 1, 0, 0, rate);
			}
		});
	}

	// this method plays music
	public void PlayFile(int freq_value) {
		
		// Every play first opens the save dialog; showing a dialog does not block, so playback
		// starts behind it.
		RenameFileToSave();

		// The previous track and any SoundPool stream are stopped first so effects don't overlap,
		// and the previous track is released.
		if (at != null) {
			at.stop();
			at.release();
			if (stream_id != 0)
				sp.stop(stream_id);

		}

		// Kept so that a later save stores the rate of the effect last played.
		FileValue = freq_value;
	
		
		if (program_status == 0)
		{
			program_status=program_status+1;
		// The buffer is sized for the first effect played, the baby voice, the highest rate used.
		minBufferSize = AudioTrack.getMinBufferSize(freq_value,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);

		File file = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/AudioRecorder/myvoice.wav");
		DataInputStream dis = null;
		try {
			InputStream is = new FileInputStream(file); // fileinputstream to
														// read file
			BufferedInputStream bis = new BufferedInputStream(is, 8000);
			dis = new DataInputStream(bis);

		} catch (FileNotFoundException e1) { //
			ShowToast("fILE NOT FOUND:" + e1.getMessage());
		}

		int index = 0;
		// The array is sized to the whole file; for a missing file length() is 0, so the array is
		// empty and nothing is heard.
		music = new byte[(int) file.length()];
		try {
			// Reads byte by byte until the buffered stream reports no more data; a null stream
			// skips the loop.
			while (dis != null && dis.available() > 0) {
				music[index] = dis.readByte();
				index++;
			}
		} catch (IOException e) { //
			ShowToast("I/O Exception:" + e.getMessage());
		}
		try {
			if (dis != null)
				dis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		}
		
		
		// In MODE_STREAM the track plays as bytes are written, so play() is called first and the
		// bytes follow from the background task.
		at = new AudioTrack(AudioManager.STREAM_MUSIC, freq_value,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, minBufferSize,
				AudioTrack.MODE_STREAM);

		at.play();
		play_in_background(music);

	}

	
	
	
	// caling cimmon show toast method
	public void ShowToast(String str) {
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
	}

	// Async task for plading in backgrond
	public void play_in_background(final byte[] music) {

		// AudioTrack.write in stream mode blocks until every byte is accepted, so it runs off the
		// UI thread, into the track that was current when the task was made.
		final AudioTrack track = at;
		AsyncTask<Void, Void, String> execute = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {

				track.write(music, 0, music.length);

				return null;
			}

			@Override
			protected void onPostExecute(String result) {

			}
		};
		execute.execute();

	}

	// renameing file when we want to save it
	private void RenameFileToSave() {

		// An empty name shows a toast and reopens the dialog; Cancel only shows a toast.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setMessage("Save File as:");

		final EditText input = new EditText(this);
		alert.setView(input);

		alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				try {
					FileName = input.getText().toString();

					if (FileName.length() > 0) {

						SaveFile();

					} else {
						ShowToast("Please write proper name:");
						RenameFileToSave();
					}

					dialog.dismiss();

				} catch (NumberFormatException e) {
					Toast.makeText(getApplicationContext(),
							"Error :" + e.getMessage(), Toast.LENGTH_LONG)
							.show();
				}
			}

		});

		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
						ShowToast("File Discarded.");
						dialog.dismiss();
					}
				});

		alert.show();

	}

	// this method saves a copy of the recording under the chosen name for future use
	public void SaveFile() {

		// Set before the copy, so later pitch effects load from AudioRecorder2, and cleared again if
		// the copy fails.
		saved_file = true;

		String sourcePath = Environment.getExternalStorageDirectory().getPath()
				+ "/AudioRecorder/myvoice.wav";
		File source = new File(sourcePath);

		String destinationPath = Environment.getExternalStorageDirectory()
				.getPath() + "/AudioRecorder2/" + FileName + ".wav";
		File destination = new File(destinationPath);
		try {
			// On a copy failure nothing is stored.
			FileUtils.copyFile(source, destination);
		} catch (IOException e) {
			
			e.printStackTrace();
			saved_file = false;
			return;
		}

		CallStoreDataClass();

	}

	// for storinfg redcord in db
	public void CallStoreDataClass() {

		// The effect value is stored as text in the database and as an int in the singleton.
		db.AddFile(FileName, FileValue + "");
		singleton.StoreData(FileName, FileValue);

		Intent intnt = new Intent(getBaseContext(), StorePhoneData.class);
		Bundle bndl = new Bundle();
		// StorePhoneData is opened with Id "storedata" here and with "savedvoicelist" on back
		// press.
		bndl.putString("Id", "storedata");
		intnt.putExtras(bndl);
		startActivity(intnt);

	}

	// alert dialog for playing
	public void show_dialog() {

		alertDialog = new AlertDialog.Builder(ChangeVoiceActivity.this).create();

		alertDialog.setMessage("Your's record voice is playing");

		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Stop",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						at.stop();
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	// main back press metho
	@Override
	public void onBackPressed() {

		// program_status above 0 means PlayFile has run, so at is not null.
		if (program_status > 0) {
			at.stop();
			at.release();
			if (stream_id != 0)
				sp.stop(stream_id);
		}
		Intent intnt = new Intent(getBaseContext(), StorePhoneData.class);
		Bundle bndl = new Bundle();
		bndl.putString("Id", "savedvoicelist");
		intnt.putExtras(bndl);
		startActivity(intnt);

		// Destroy current activity
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();

	}

	// simple go back
	public void go_back(View v) {

		if (at != null) {
			at.stop();
			at.release();
			if (stream_id != 0)
				sp.stop(stream_id);
		}

		finish();
	}

	// this class implements code for list adapter
	public class CustomListAdapter extends ArrayAdapter<String> {
		private final Activity context;
		private final String[] itemname;
		private final Integer[] imgid;

		public CustomListAdapter(Activity context, String[] itemname,
				Integer[] imgid) {
			super(context, R.layout.simplerow, itemname);
			this.context = context;
			this.itemname = itemname;
			this.imgid = imgid;

		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A new row is inflated on every call and the recycled view is ignored.
			LayoutInflater inflater = context.getLayoutInflater();
			View rowView = inflater.inflate(R.layout.simplerow, null, true);
			TextView txtTitle = (TextView) rowView
					.findViewById(R.id.rowTextView);

			txtTitle.setText(itemname[position]);

			return rowView;
		}

	}

}
