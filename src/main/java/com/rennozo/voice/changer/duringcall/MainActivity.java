/*
 * Records 16-bit mono PCM from the microphone on a background thread into an in-memory buffer. The
 * second press of btnStart writes that buffer as a WAV file, shows its length and opens
 * ChangeVoiceActivity. The click toggles on isRecording, so startRecording and stopRecording
 * always alternate, and stopRecording relies on recorder, recordingThread and samples set by the
 * preceding startRecording.
 */
package com.rennozo.voice.changer.duringcall;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

/* recorder: btnStart records the microphone into AudioRecorder/myvoice.wav, the file that
 * ChangeVoiceActivity plays and saves, then opens ChangeVoiceActivity
 */

public class MainActivity extends Activity {

	// 11025 Hz is ChangeVoiceActivity's default FileValue, the rate at which the recording sounds as spoken
	private static final int RECORDER_SAMPLERATE = 11025;
	private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
	private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

	private AudioRecord recorder;
	private Thread recordingThread;
	/**
	 * Volatile because the UI thread clears it while the recording thread loops on it; without
	 * that the loop might never see the stop.
	 */
	private volatile boolean isRecording = false;
	private ByteArrayOutputStream samples;
	private Button btnStart;
	private TextView timeTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		timeTV = (TextView) findViewById(R.id.text_time);
		btnStart = (Button) findViewById(R.id.btnStart);
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isRecording)
					stopRecording();
				else
					startRecording();
			}
		});
	}

	private void startRecording() {
		final int bufferSize = AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE,
				RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING);
		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORDER_SAMPLERATE,
				RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING, bufferSize);
		// A fresh stream per take, so bytes from an earlier recording never reach the new file.
		samples = new ByteArrayOutputStream();
		recorder.startRecording();
		isRecording = true;
		btnStart.setBackgroundResource(R.drawable.recording_red);
		btnStart.setText("Stop");
		AppLog.logString("Recording started");

		// reads the microphone off the UI thread until stopRecording
		recordingThread = new Thread() {
			public void run() {
				byte[] data = new byte[bufferSize];
				while (isRecording) {
					int read = recorder.read(data, 0, bufferSize);
					if (read > 0)
						samples.write(data, 0, read);
				}
			}
		};
		recordingThread.start();
	}

	private void stopRecording() {
		isRecording = false;
		try {
			// Waits for the loop's last read, so every byte is in samples before toByteArray and
			// no read is running on the recorder while it is stopped and released.
			recordingThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		recorder.stop();
		recorder.release();
		btnStart.setBackgroundResource(R.drawable.recording_green);
		btnStart.setText("Record");

		byte[] pcm = samples.toByteArray();
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/AudioRecorder");
		dir.mkdirs();
		File file = new File(dir, "myvoice.wav");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// The header carries pcm.length, so it can only be built once the take is complete; a
			// 4410-byte take gives a RIFF size of 4446.
			out.write(WaveHeader(pcm.length));
			out.write(pcm);
			out.close();
		} catch (IOException e) {
			AppLog.logString("Could not write " + file + ": " + e.getMessage());
			// On a failed write the duration is not shown and ChangeVoiceActivity is not opened.
			return;
		}
		// Two bytes per 16-bit mono sample: 4410 bytes are 2205 samples, and 2205 / 11025 prints
		// "0.2 sec".
		timeTV.setText(String.format(Locale.US, "%.1f sec", pcm.length / (2.0 * RECORDER_SAMPLERATE)));
		AppLog.logString("Recorded " + pcm.length + " bytes to " + file);

		startActivity(new Intent(this, ChangeVoiceActivity.class));
	}

	// 44-byte RIFF/WAVE header for 16-bit mono PCM at RECORDER_SAMPLERATE
	private static byte[] WaveHeader(int dataLength) {
		// Fields go in order into a fixed 44-byte little-endian buffer; the RIFF size 36 +
		// dataLength is the file length minus the 8 bytes of "RIFF" and the size itself.
		ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		header.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes());
		header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1);
		// Byte rate is the sample rate times the 2-byte block, 22050 here.
		header.putInt(RECORDER_SAMPLERATE).putInt(RECORDER_SAMPLERATE * 2);
		header.putShort((short) 2).putShort((short) 16);
		header.put("data".getBytes()).putInt(dataLength);
		return header.array();
	}
}
