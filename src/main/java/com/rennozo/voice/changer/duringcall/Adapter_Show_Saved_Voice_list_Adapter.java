/*
 * Shows saved voice names as list rows from the simplerow2 layout, reusing a holder kept in each
 * row's tag and setting a bold asset font on the text. Unlike the change-voice list, its rows get
 * no per-position background. View types again split by position parity, so a recycled row only
 * returns to a position of the same parity.
 */
package com.rennozo.voice.changer.duringcall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

@SuppressLint("ViewHolder")
public class Adapter_Show_Saved_Voice_list_Adapter extends
		ArrayAdapter<String> {

	private Context context;
	String mUrl;
	ArrayList<String> voices_lst = new ArrayList<String>();

	SingletonClass singleton = SingletonClass.getInstance();
	int selected_pos = 0;

	// adappter constructor
	public Adapter_Show_Saved_Voice_list_Adapter(Context context, int pos,
			ArrayList<String> item_lst) {

		// pos is handed to ArrayAdapter as its layout resource and is also kept in selected_pos.
		super(context, pos, item_lst);
		this.context = context;
		selected_pos = pos;
		voices_lst = item_lst;
	}

	// main getview method for implementing adapter
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		ViewHolderItem viewHolder;
		if (rowView == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.simplerow2, parent, false);
			// configure view holder
			viewHolder = new ViewHolderItem();
			viewHolder.itemTV = (TextView) rowView
					.findViewById(R.id.TextView01);
			 viewHolder.rel = (RelativeLayout) rowView.findViewById(R.id.rel88);
			rowView.setTag(viewHolder);
		}

		// fill data
		else
			viewHolder = (ViewHolderItem) convertView
					.getTag();

		Typeface font = Typeface.createFromAsset(context.getAssets(),
				"quick_bold_style.otf");
		viewHolder.itemTV.setTypeface(font);
		// Appending an empty string turns a null entry into the text "null" instead of throwing.
		viewHolder.itemTV.setText(voices_lst.get(position) + "");

		return rowView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Even positions are type 0 and odd positions are type 1, within the two types declared
		// above.
		return position % 2;
	}

	public void showtoast(String str) {

		Toast.makeText(context, str, Toast.LENGTH_LONG).show();

	}

	// view class
	static class ViewHolderItem {
		TextView itemTV;
		RelativeLayout rel;
	}

}
