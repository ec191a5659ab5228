/*
 * Binds a list of voice-name strings to list rows, inflating the simplerow layout and keeping its
 * text view and container in a holder stored as the row's tag. Each row's text gets a bold font
 * loaded from the app assets. Each of the first nine positions gets its own background drawable.
 * The adapter reports two view types split by position parity, so a recycled row only returns to a
 * position of the same parity.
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

/* adapter class for shwoing change voice list in list view (ChangeVoiceList class )
 * 
 * 
 * 
 */


@SuppressLint("ViewHolder")
public class Adapter_Show_Change_Voice_list_Adapter extends ArrayAdapter<String> {
	
	private Context context;
	String mUrl;
	ArrayList<String> voices_lst = new ArrayList<String>();
	
	
	SingletonClass singleton = SingletonClass.getInstance();
	int selected_pos = 0;
	
	
	// adapter constructr
	public Adapter_Show_Change_Voice_list_Adapter(Context context, int pos,ArrayList<String> item_lst) {
		
		// The pos argument reaches ArrayAdapter as its layout resource and is also kept in
		// selected_pos; the getView below inflates its own layout.
		super(context, pos, item_lst);
		this.context = context;
		selected_pos=pos;
		voices_lst =item_lst;
	}

	// main main method of adapter for shwoing list
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		ViewHolderItem viewHolder;
		// A null convertView means there is no row to recycle, so one is inflated and its holder
		// attached; otherwise the holder set on that row earlier is reused.
		if (rowView == null) {

			LayoutInflater inflater = (LayoutInflater) context	.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.simplerow, parent, false);
			// configure view holder
			viewHolder = new ViewHolderItem();
			viewHolder.itemTV = (TextView) rowView.findViewById(R.id.TextView01);
		    viewHolder.rel = (RelativeLayout) rowView.findViewById(R.id.relMainnnn22);
			rowView.setTag(viewHolder);
		}

		// fill data
		else
			viewHolder = (ViewHolderItem) convertView.getTag();
		
		Typeface font = Typeface.createFromAsset(context.getAssets(), "quick_bold_style.otf");
		viewHolder.itemTV.setTypeface(font);
		viewHolder.itemTV.setText(voices_lst.get(position) + "");
		
		// sets background of list
		switch (position) {
        case 0:
        	viewHolder.rel.setBackgroundResource(R.drawable.layout_back_style_1);
             break;
        case 1:
        	viewHolder.rel.setBackgroundResource(R.drawable.layout_back_style_2);
        	 break;
        case 2:
        	viewHolder.rel.setBackgroundResource(R.drawable.layout_back_style_3);
            break;
        case 3:
        	viewHolder.rel.setBackgroundResource(R.drawable.layout_back_style_4);
        	 break;
        case 4:
        	viewHolder.rel.setBackgroundResource(R.drawable.layout_back_style_5);
           break;
        case 5:
        	viewHolder.rel.setBackgroundResource(R.drawable.layout_back_style_7);
        	 break;
        case 6:
        	viewHolder.rel.setBackgroundResource(R.drawable.layout_back_style_8);
        	break;
        case 7:
        	viewHolder.rel.setBackgroundResource(R.drawable.layout_back_style_9);
            break;
        case 8:
        	viewHolder.rel.setBackgroundResource(R.drawable.layout_back_style_10);
           break;


			
		}
		
		
		
		return rowView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Even positions give type 0 and odd positions give type 1, e.g. position 3 is type 1,
		// matching the two types declared above.
		return position % 2;
	}



	public void showtoast(String str) {

		Toast.makeText(context, str, Toast.LENGTH_LONG).show();
		
	
	
	}
	
	// view class of list
	static class ViewHolderItem {
		TextView itemTV;
		RelativeLayout rel;
	}

}
