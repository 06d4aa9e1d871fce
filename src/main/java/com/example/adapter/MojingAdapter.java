/*
 * Shows a list of strings as rows and highlights the row whose position equals
 * MojingSay_Activity._line with green text and a selected marker; every other row gets white text
 * and an unselected marker. Row views are recycled, with their child views cached in a ViewHolder
 * stored in the view's tag. updateListView swaps the backing list and calls notifyDataSetChanged.
 * The highlight is read from the static field each time a row is bound, so a change to it shows
 * only once rows are rebound.
 */
package com.example.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mojing.MojingSay_Activity;
import com.example.mojing.R;

import java.util.ArrayList;

public class MojingAdapter extends BaseAdapter {
	/**
	 * Text color for the highlighted row; color3 is used for every other row.
	 */
	int color = Color.parseColor("#77DCA2");
	int color3 = Color.parseColor("#ffffff");
	private ArrayList<String> list = new ArrayList<String>();
	private Context context;
	public MojingAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}
	/**
	 * Keeps the caller's list by reference, so later changes the caller makes to it are seen on
	 * the next rebind.
	 */
	public void updateListView(ArrayList<String> list2) {
		list = list2;
		notifyDataSetChanged();
	}
	public int getCount() {
		return list.size();
	}
	public Object getItem(int position) {
		return list.get(position);

	}
	public long getItemId(int position) {
		// The id is the position, so ids change whenever items are inserted or removed.
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mh = null;
		if (convertView == null) {
			mh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_cs_item, null);
			mh.text_bh = (TextView) convertView.findViewById(R.id.text_bh);
			mh.img = (ImageView) convertView.findViewById(R.id.img_xuanzhong);
			convertView.setTag(mh);
		} else {
			mh = (ViewHolder) convertView.getTag();
		}
		// Both branches set the color and the marker, because a recycled row keeps whatever the
		// previous row set.
		if (position == MojingSay_Activity._line) {
			mh.text_bh.setTextColor(color);
			mh.img.setBackgroundResource(R.drawable.xuanzhong);
		} else {
			mh.text_bh.setTextColor(color3);
			mh.img.setBackgroundResource(R.drawable.weixuanzhong);
		}
		mh.text_bh.setText(list.get(position));
		return convertView;
	}
	public class ViewHolder {
		private TextView text_bh;
		private ImageView img;
	}
}
