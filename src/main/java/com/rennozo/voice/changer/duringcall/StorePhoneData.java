/*
 * Runs one action on activity-private preferences, chosen by the "Id" extra, then finishes at once
 * without setting a layout. The preferences hold 20 slots under keys name0..name19 and
 * value0..value19, where value 0 marks a free slot. Callers put the data in SingletonClass before
 * starting this activity: storedata saves the pending name and value, deleting_file frees the slot
 * matching the deleting value, and savedvoicelist copies the used slots into the singleton.
 */
package com.rennozo.voice.changer.duringcall;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class StorePhoneData extends Activity {
	private String Id = null;
	SingletonClass singleton = SingletonClass.getInstance();
	String[] FileNames;
	String phoneNo = null;
	int[] FileValues;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkSneder();
		finish();
	}

	public void checkSneder() {
		Intent Intnt = getIntent();
		Bundle bndl = Intnt.getExtras();
		if (bndl != null) {
			Id = bndl.getString("Id");
			// Case is ignored, so "StoreData" matches too; an Id that matches none of the three
			// does nothing.
			if (Id.equalsIgnoreCase("storedata")) {
				StoreUserData();
			} else if (Id.equalsIgnoreCase("savedvoicelist")) {
				GetFiles();
			} else if (Id.equalsIgnoreCase("deleting_file")) {
				DeleteFile();
			}
		}
	}

	// Store user File Names and their values

	public void StoreUserData() {
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Takes the first slot whose value is 0; with all 20 in use nothing is written and no
		// toast shows.
		for (int i = 0; i < 20; i++) {
			int val = settings.getInt("value" + (i), 0);
			if (val == 0) {
				editor.putString("name" + (i), singleton.getStoreFileName());
				editor.putInt("value" + (i), singleton.getStoreFileValue());
				editor.commit();
				ShowToast("File saved successfuly:" + settings
						.getString("name" + (i), "nothing"));
				editor.commit();
				break;
			}
		}
	}

	public boolean DeleteFile() {
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Only the first slot whose value matches is freed: its name becomes "empty" and its value
		// 0, so StoreUserData can reuse it.
		for (int i = 0; i < 20; i++) {
			int val = settings.getInt("value" + (i), 0);
			if (val == singleton.GetDeleting_Value()) {
				editor.putString("name" + (i), "empty");
				editor.putInt("value" + (i), 0);
				editor.commit();
				break;
			}
		}
		return true;
	}

	public void GetFiles() {
		List<String> list_name = new ArrayList<String>();
		List<Integer> list_value = new ArrayList<Integer>();
		SharedPreferences prf = getPreferences(MODE_PRIVATE);
		FileNames = new String[20];
		FileValues = new int[20];
		int data = 0;
		for (int i = 0; i < 20; i++) {
			int val = prf.getInt("value" + (i), 0);
			if (val != 0) {
				list_name.add(prf.getString("name" + (i), "empty"));
				list_value.add(prf.getInt("value" + (i), 0));
				data++;
			}
		}
		// With no used slots the singleton keeps its previous list. With slots 2 and 5 in use,
		// both arrays have length 2, in slot order.
		if (data != 0) {
			FileNames = new String[list_name.size()];
			FileValues = new int[list_name.size()];
			list_name.toArray(FileNames);
			for (int i = 0; i < list_value.size(); i++) {
				FileValues[i] = list_value.get(i);

			}
			singleton.StoreVoiceList(FileNames, FileValues);
		}
	}

	public void ShowToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG)
				.show();
	}
}
