/*
 * Shows GridModel items as rows with a name, a price after a yuan sign, an image loaded from a
 * URL, and a badge taken from the item's favorite field. Row views are recycled, with their child
 * views cached in a ViewHolder stored in the view's tag. updateListView swaps the backing list and
 * calls notifyDataSetChanged. The constructor creates a static Volley RequestQueue only when none
 * exists yet, so every adapter instance shares one queue.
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

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.androidquery.AQuery;
import com.example.Grid.GridModel;
import com.example.mojing.R;

import java.util.ArrayList;

public class MyAdapter extends BaseAdapter {
	int color = Color.parseColor("#B15BFF");
	int color2 = Color.parseColor("#ff7575");
	private ArrayList<GridModel> list = new ArrayList<GridModel>();
	private Context context;
	// One queue for the whole app: each queue starts its own dispatcher threads.
	private static RequestQueue requestQueue;
	/**
	 * Kept as a field, but it only holds the parsed favorite of the row currently being bound.
	 */
	int favoriteState;
	public MyAdapter(Context context, ArrayList<GridModel> list) {
		this.context = context;
		this.list = list;
		// Only the first adapter built creates the queue. It uses the application context so the
		// static field does not keep the passed-in activity alive.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
	}
	public void updateListView(ArrayList<GridModel> list2) {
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
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mh = null;
		if (convertView == null) {
			mh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item,
					null);
			mh.Text_name = (TextView) convertView.findViewById(R.id.Text_name);
			mh.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			mh.text_jiage = (TextView) convertView
					.findViewById(R.id.text_jiage);
			mh.img_changgui = (TextView) convertView
					.findViewById(R.id.img_changgui);
			convertView.setTag(mh);
		} else {
			mh = (ViewHolder) convertView.getTag();
		}
		mh.Text_name.setText(list.get(position).name);
		mh.text_jiage.setText("￥" + list.get(position).price);
		// A new AQuery is bound to this row view on every bind. image(url, false, true) skips the
		// memory cache but uses the file cache.
		AQuery aq = new AQuery(convertView);
		aq.id(R.id.imageView).image(list.get(position).picUrl, false, true);
		// A missing or non-numeric favorite throws NumberFormatException out of getView.
		favoriteState = Integer.parseInt(list.get(position).favorite);
		// Every branch sets visibility because a recycled row may still carry the badge or the
		// GONE state of an earlier item. For example, favorite "1" gives 新款 with shruk_01, "0"
		// gives 热门 with shruk_02, and "2" hides the badge.
		if (favoriteState == 1) {
			mh.img_changgui.setVisibility(View.VISIBLE);
			mh.img_changgui.setText("新款");
			mh.img_changgui.setBackgroundResource(R.drawable.shruk_01);
		} else if (favoriteState == 0) {
			mh.img_changgui.setVisibility(View.VISIBLE);
			mh.img_changgui.setText("热门");
			mh.img_changgui.setBackgroundResource(R.drawable.shruk_02);
		} else {
			mh.img_changgui.setVisibility(View.GONE);
		}
		return convertView;
	}
	public class ViewHolder {
		private TextView text_jiage;
		private TextView Text_name;
		private ImageView imageView;
		private TextView img_changgui;
	}
}
