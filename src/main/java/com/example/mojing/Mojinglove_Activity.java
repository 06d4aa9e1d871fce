/*
 * Shows a second paged grid, filled from the ChaxunLove query, with the same pull-to-refresh
 * paging as the picture screen but with lovepage as its page counter. shuju runs the request and
 * parse on a worker thread and posts the list to handler, which appends it to list_goods and
 * refreshes the adapter on the main thread. Tapping an item opens Web with its source link, and
 * the back image finishes the activity.
 */
package com.example.mojing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.Grid.GridModel;
import com.example.adapter.MyAdapter;
import com.example.pull.PullToRefreshView;
import com.example.utils.Httpurl;
import com.example.utils.MyHttpGet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mojinglove_Activity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	
	ArrayList<GridModel> list_goods;
	 PullToRefreshView mPullToRefreshView;
	 private GridView gridView_love;
	private MyAdapter adapter;
	ImageView love_back;
	/**
	 * Zero-based page counter shared by the refresh callbacks, the handler and shuju, which reads
	 * it directly.
	 */
	int lovepage=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mojing_love);
		init();
	}
	
	public void init(){
		list_goods=new ArrayList<GridModel>();
		gridView_love=(GridView)findViewById(R.id.gridView_love);
		love_back=(ImageView)findViewById(R.id.love_back);
		 mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		love_back.setOnClickListener(this);
		gridView_love.setOnItemClickListener(this);
		 mPullToRefreshView.setOnHeaderRefreshListener(this);
	        mPullToRefreshView.setOnFooterRefreshListener(this);
		adapter =new MyAdapter(Mojinglove_Activity.this,list_goods);
		gridView_love.setAdapter(adapter);
		shuju(lovepage);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(Mojinglove_Activity.this, Web.class);
		intent.putExtra("url", list_goods.get(position).getSource());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.love_back:
			// Finishing returns to whichever screen started this one instead of launching a new
			// one.
			Mojinglove_Activity.this.finish();
			break;
		}
		
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
				// After a one-second delay lovepage is advanced and that page requested; the
				// footer closes before the fetch returns.
				adapter.notifyDataSetChanged();
				lovepage++;
				shuju(lovepage);
                // 刷新完成调用该方法
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 下拉刷新操作
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 刷新完成调用该方法
                mPullToRefreshView.onHeaderRefreshComplete("最近更新:" + "01-23 12:01");
                // Reset to page 0 and clear, so the grid is empty until the first page's message
                // is handled.
                lovepage=0;
				list_goods.clear();
                shuju(lovepage);
				adapter.notifyDataSetChanged();
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
	}

	 String httpurl;
	 /**
	  * Runs on the main thread; unlike the picture screen it has no progress bar to hide and does
	  * not scroll after appending.
	  */
	 private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<GridModel> list = (List<GridModel>) msg.obj;
				list_goods.addAll(list);
				adapter.updateListView(list_goods);
				break;
			case 2:// 加载失败，下次仍取这一页
				// Steps back so the next pull-up asks for the same page again.
				lovepage--;
				break;
			default:
				break;
			}
		}
	};

	public void shuju(int page) {
		httpurl=Httpurl.ChaxunLove;
		// The URL is built from the field lovepage, not from the page parameter, so lovepage must
		// hold the wanted page before the call; each caller here passes lovepage itself.
		httpurl+="empId="+MainActivity.imei+"&loadingPage="+lovepage;		
		final String httpurl = this.httpurl;
		 Thread thread1 = new Thread(new Runnable() {
			 @Override
			 public void run() {
				 String result = MyHttpGet.HttpGet(httpurl);
				 try {
				 JSONArray array = new JSONObject(result).getJSONArray("aaData");//得到数组
				 Gson gson = new Gson(); //Gson对象
				 List<GridModel> list_items = gson.fromJson(array.toString(), new TypeToken<List<GridModel>>() {}.getType());
				 	Message message = new Message();
					message.what = 1;
					message.obj = list_items;
					handler.sendMessage(message);
				 }
				 catch (Exception e) {
					 handler.sendEmptyMessage(2);
				}
			 }
		 });
		 thread1.start();
	}

}
