/*
 * Shows the saved recordings read from the database in a list and plays, shares or deletes them.
 * Row positions index two parallel pairs: the lists myFilesName and myFilesValue, and the arrays
 * FileName and FileValues that FillArrays rebuilds from them, so every change to the lists must be
 * followed by FillArrays. A stored value of 10 or 20 plays the file through a SoundPool at a
 * changed rate; any other value becomes the sample rate of an AudioTrack fed with the file's raw
 * bytes. The playback state in at, sp, program_status and stream_id is shared by the click, delete
 * and back handlers, which stop whatever is playing before they go on.
 */
package com.rennozo.voice.changer.duringcall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

public class SavedVoiceList extends Activity {
	byte[] music;

	/**
	 * Stored value per row, aligned with FileName: 10 and 20 select rate-changed playback, and any
	 * other value is used as a sample rate in Hz.
	 */
	int[] FileValues;
	private AudioTrack at;
	private int minBufferSize;
	ListView listvw;
	protected ImageView play;
	protected ImageView delete;
	String[] FileName;
	private InterstitialAd interstitial;
	private ArrayAdapter<String> listAdapter;
	SingletonClass singleton = SingletonClass.getInstance();
	/**
	 * Id of the last SoundPool stream; 0 means none has played yet, and every sp.stop call is
	 * guarded on that.
	 */
	private int stream_id = 0;
	/**
	 * Counts PlayFile calls; above 0 means at has been created, so at.stop() is only reached then.
	 */
	private int program_status = 0;
	private SoundPool sp;
	private boolean pop = true;
	private boolean saved_file;
	MySQLiteHelper db = new MySQLiteHelper(this);
	ArrayList<String> myFilesName = new ArrayList<String>();
	ArrayList<String> myFilesValue = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saved_voice_list);
		TextView t = (TextView) findViewById(R.id.TextView01);
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"quick_bold_style.otf");
		t.setTypeface(typeface);
		///// Start App Code
		StartAppSDK.init(this, getResources().getString(R.string.start_app_id), true);
		StartAppAd.showAd(this);
		listvw = (ListView) findViewById(R.id.listView1);
		listvw.setDivider(null);
		listvw.setDividerHeight(0);
		// The code pairs entry i of the name list with entry i of the value list, so both reads
		// must return rows in the same order.
		myFilesName = db.GetFileNames();
		myFilesValue = db.GetFileValues();
		// With no rows no adapter is set and only a toast is shown.
		if (myFilesName.size() > 0) {
			FillArrays();
			listAdapter = new Adapter_Show_Saved_Voice_list_Adapter(
					SavedVoiceList.this, 0, myFilesName);
			listvw.setAdapter(listAdapter);
		} else {
			ShowToast("Sorry, There is no record voice found");
		}

		listvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int pos, long id) {
				// The icons are looked up in the clicked row's view, so play and delete refer to
				// that row until another row is clicked.
				play = (ImageView) view.findViewById(R.id.ImageView01);
				delete = (ImageView) view.findViewById(R.id.imageView1);
				// The path is built from the stored name: a name "a" maps to /AudioRecorder2/a.wav
				// under external storage.
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/AudioRecorder2/" + FileName[pos] + ".wav");
				if (file.exists()) {
					Share_File_Dialog(file);
					play.setBackgroundResource(R.drawable.stop_button);

					// Stops the track and stream left by an earlier click before this row starts.
					if (program_status > 0) {
						at.stop();
						if (stream_id != 0) {
							sp.stop(stream_id);
						}

					}

					// Values 10 and 20 go to ChangePitch, which plays 10 at half rate and 20 at
					// 1.2; e.g. a value of 8000 instead goes to PlayFile as 8000 Hz.
					if ((FileValues[pos] == 10) || (FileValues[pos] == 20)) {
						if (stream_id != 0) {
							sp.stop(stream_id);
						}
						ChangePitch(FileValues[pos], FileName[pos]);

					} else {
						PlayFile(FileValues[pos], FileName[pos]);
					}
				} else {
					// A row whose file is missing is dropped from the database and from both
					// lists, and the arrays are rebuilt to line up with the rows again.
					db.DeleteFile(FileName[pos]);
					myFilesName.remove(pos);
					myFilesValue.remove(pos);
					FillArrays();
					try {
						listAdapter.notifyDataSetChanged();
					} catch (NullPointerException ex) {
					}
				}
				// The play icon acts as stop here: it halts any track and stream and shows the
				// play image again. Listeners are set again on each row click and replace earlier
				// ones on the same view.
				play.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (program_status > 0) {
							at.stop();
						}

						if (stream_id != 0) {
							sp.stop(stream_id);
						}
						play.setBackgroundResource(R.drawable.play_button);

					}
				});
				// Playback is stopped and the icon reset before the delete dialog is shown.
				delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (program_status > 0) {
							at.stop();
						}
						if (stream_id != 0) {
							sp.stop(stream_id);
						}
						play.setBackgroundResource(R.drawable.play_button);
						// ======> Delete file permission <==========
						DeletePermission(pos);

					}
				});
			}
		});
		// Creates /AudioRecorder2/ under external storage, with any missing parents, if it is not
		// there yet.
		CreateDirectories();
		// Returning true consumes the long press, so it does not also click the row.
		listvw.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					final View view, final int pos, long id) {
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/AudioRecorder2/" + FileName[pos] + ".wav");
				ShowToast("Sharing File");
				Share_Voice(file);
				return true;
			}
		});
	}

	public void Share_File_Dialog(final File f) {
		AlertDialog alertDialog = new AlertDialog.Builder(SavedVoiceList.this)
				.create();
		alertDialog.setMessage("Share this voice type");
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Share Voice",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Share_Voice(f);
						dialog.dismiss();
					}
				});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Ignore",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	/**
	 * Sends the file as an ACTION_SEND stream through a chooser, with a file Uri of its absolute
	 * path.
	 */
	public void Share_Voice(File f) {
		String sharePath = f.getAbsolutePath();
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("audio/mp3*");
		share.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(new File(sharePath)));
		startActivity(Intent.createChooser(share, "Share Sound File"));

	}

	/**
	 * Fills FileName and FileValues from myFilesName and myFilesValue, position for position. A
	 * value that does not parse leaves only its own entry at 0.
	 */
	private void FillArrays() {
		// Each array is sized from its own list, while the loop runs over the name list, so the
		// two lists must have the same length.
		FileName = new String[myFilesName.size()];
		FileValues = new int[myFilesValue.size()];
		for (int i = 0; i < myFilesName.size(); i++) {
			// The "" + prefix turns a null name into the text "null" instead of a null entry.
			FileName[i] = "" + myFilesName.get(i);
			try {
				FileValues[i] = Integer.parseInt("" + myFilesValue.get(i));
			} catch (NumberFormatException ex) {
				Log.e("NumberFormateException ", "" + ex.getMessage());
			}
		}
	}

	public void CreateDirectories() {
		String sd_main1 = Environment.getExternalStorageDirectory().getPath()
				+ "/AudioRecorder2/";
		String sd_main2 = Environment.getExternalStorageDirectory().getPath()
				+ "/AudioRecorder2/";

		File file1 = new File("" + sd_main1);
		File file2 = new File("" + sd_main2);

		if (!file1.exists()) {
			file1.mkdirs();
		}
		if (!file2.exists()) {
			file2.mkdirs();
		}
	}

	/**
	 * Yes deletes the file, hands its value to SingletonClass and StorePhoneData, which frees its
	 * slot, removes the database row and both list entries, rebuilds the arrays, then restarts this
	 * activity.
	 */
	public void DeletePermission(final int pos) {

		AlertDialog alertDialog = new AlertDialog.Builder(
				SavedVoiceList.this).create();
		alertDialog.setTitle("Delete the file");
		alertDialog.setMessage("Are you sure to delete it?");
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						File file = new File(
								Environment.getExternalStorageDirectory()
										+ "/AudioRecorder2/" + FileName[pos]
										+ ".wav");
						file.delete();
						// The value has to be in the singleton before StorePhoneData starts, since
						// that activity reads it to find the preferences slot to free.
						singleton.SetDeleting_value(FileValues[pos]);
						Intent intnt = new Intent(getBaseContext(), StorePhoneData.class);
						Bundle bndl = new Bundle();
						bndl.putString("Id", "deleting_file");
						intnt.putExtras(bndl);
						startActivity(intnt);
						db.DeleteFile(FileName[pos]);
						myFilesName.remove(pos);
						myFilesValue.remove(pos);
						ShowToast("File deleted successfyly.");
						if (program_status > 0) {
							at.stop();
							if (stream_id != 0) {
								sp.stop(stream_id);
							}
						}
						FileName[pos] = "";
						FileValues[pos] = 0;
						FillArrays();
						// Relaunches this activity so the list is read again from the database.
						Intent i = new Intent(getApplicationContext(),
								SavedVoiceList.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);

						dialog.dismiss();
					}
				});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	// ==========> If running then exit from app <=======//

	public void onBackPressed() {

		// Stops playback first so the track and stream do not keep sounding after finish.
		if (program_status > 0) {
			at.stop();
			if (stream_id != 0) {
				sp.stop(stream_id);
			}
		}
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
		finish();
	}

	/**
	 * Builds a new single-stream SoundPool on each call and releases the previous one. Once the
	 * file has loaded, value 10 plays at rate 0.5, anything else at 1.2, and stream_id is stored.
	 */
	public void ChangePitch(int value, String name) {
		if (sp != null) {
			sp.release();
		}
		// At most one stream at a time, on the music audio stream.
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// The listener is set before the load so that a quick load is not missed.
		PlayWhenLoaded(value == 10 ? 0.5f : 1.2f);

		int soundId = sp
				.load(Environment.getExternalStorageDirectory().getPath()
						+ "/AudioRecorder2/" + name + ".wav", 0);
		// A zero sound id is treated as a failed load and reported to the user.
		if (soundId == 0) {
			ShowToast("Please Try Again.");
		}
	}

	private void PlayWhenLoaded(final float rate) {
		sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// Plays the loaded sample once (loop 0) at full left and right volume; stream_id
				// is kept so the stop handlers can halt it.
				stream_id = soundPool.play(sampleId, 1.0f, 1.0f, 0, 0, rate);
			}
		});
	}

	/**
	 * Reads the whole file into music and streams it as mono 16-bit PCM at freq_value samples per
	 * second; e.g. 8000 means 16000 bytes per second, so a rate below the recording's plays slower
	 * and lower.
	 */
	public void PlayFile(int freq_value, String name) {
		// Raised first so a later click or back press knows a track exists and stops it.
		program_status++;
		// The minimum buffer size is computed for freq_value.
		minBufferSize = AudioTrack.getMinBufferSize(freq_value,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/AudioRecorder2/" + name + ".wav");
		DataInputStream dis = null;
		InputStream is;
		try {
			is = new FileInputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is, 8000);
			dis = new DataInputStream(bis);
		} catch (FileNotFoundException e1) {
			ShowToast("fILE NOT FOUND:" + e1.getMessage());
		}
		// The array holds the whole file, WAV header bytes included, and the loop fills it one
		// byte at a time while the stream reports more bytes available.
		music = new byte[(int) file.length()];

		int i = 0;

		try {
			while (dis.available() > 0) {
				music[i] = dis.readByte();
				i++;
			}

		} catch (IOException e) {
			ShowToast("I/O Exception:" + e.getMessage());
		}

		try {
			dis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The previous track, stopped by the row click, is released before it is replaced.
		if (at != null) {
			at.release();
		}
		// The track uses the smallest buffer the system allows for this rate; in MODE_STREAM the
		// data arrives later through write.
		at = new AudioTrack(AudioManager.STREAM_MUSIC, freq_value,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, minBufferSize,
				AudioTrack.MODE_STREAM);
		// play is started before any write, so the bytes sound as soon as they are queued.
		at.play();
		play_in_background(music);
	}

	/**
	 * In MODE_STREAM, write blocks until all bytes are queued, so it runs off the UI thread, into the
	 * track that was current when the task was made. onPreExecute and onPostExecute set the icon on
	 * the UI thread.
	 */
	public void play_in_background(final byte[] music) {
		final AudioTrack track = at;
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				play.setBackgroundResource(R.drawable.stop_button);
			}

			@Override
			protected String doInBackground(Void... params) {
				track.write(music, 0, music.length);// Write the byte array to the
													// track
				return null;
			}

			@Override
			protected void onPostExecute(String token) {
				// Runs once write returns, when all bytes are queued, so the icon can switch back
				// while the last queued audio is still sounding.
				play.setBackgroundResource(R.drawable.play_button);
			}
		};
		task.execute();
	}

	public void go_back(View v) {
		finish();
	}

	public void ShowToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Row adapter that inflates simplerow2 for each position and sets the row text from itemname.
	 */
	public class CustomListAdapter extends ArrayAdapter<String> {
		private final Activity context;
		private final String[] itemname;
		private final Integer[] imgid;

		public CustomListAdapter(Activity context, String[] itemname,
				Integer[] imgid) {
			super(context, R.layout.simplerow2, itemname);

			this.context = context;
			this.itemname = itemname;
			this.imgid = imgid;
		}

		@SuppressLint("ViewHolder")
		public View getView(int position, View view, ViewGroup parent) {
			LayoutInflater inflater = context.getLayoutInflater();
			// A fresh row is inflated on each call instead of reusing view, which is why the
			// ViewHolder lint warning is suppressed.
			View rowView = inflater.inflate(R.layout.simplerow2, null, true);
			TextView txtTitle = (TextView) rowView
					.findViewById(R.id.rowTextView);
			ImageView view1 = (ImageView) rowView.findViewById(R.id.imageView1);
			txtTitle.setText(itemname[position]);
			return rowView;
		};
	}
}
