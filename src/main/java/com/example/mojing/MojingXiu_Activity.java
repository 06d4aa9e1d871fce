/*
 * Shows a paged grid of picture items fetched from the server, with pull-down to reload from page
 * 0 and pull-up to append the next page. Every load goes through shuju, which builds a URL from
 * the page number and MainActivity.imei, fetches and parses on a worker thread, and posts the
 * result to handler, the only place where new items are appended to list_goods. The page field is
 * shared by the refresh callbacks and the handler: the callbacks move it before a request, and a
 * failed parse moves it back by one. Tapping an item sends a background request carrying its id,
 * then opens Web with the item's source link.
 */
package com.example.mojing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.Grid.GridModel;
import com.example.adapter.MyAdapter;
import com.example.pull.PullToRefreshView;
import com.example.utils.Httpurl;
import com.example.utils.MyHttpGet;
import com.example.utils.Wangluo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MojingXiu_Activity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	
	private LayoutInflater inflater;
	/**
	 * Handed to the adapter at construction and again through updateListView; it grows by one page
	 * per successful load and is emptied only by a pull-down refresh.
	 */
	ArrayList<GridModel> list_goods;
	 PullToRefreshView mPullToRefreshView;
	 private GridView gridView;
	private MyAdapter adapter;
	ImageView xiu_back,img_love,xiu_linear_mjs;
	/**
	 * Zero-based index of the last page requested, sent as loadingPage.
	 */
	int page=0;
	private ProgressBar pb_loading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mojing_xiu);
		init();
		OtherActivity.mengban=2;
	}
	
	public void init(){
		list_goods=new ArrayList<GridModel>();
		gridView=(GridView)findViewById(R.id.gridView);
		xiu_back=(ImageView)findViewById(R.id.xiu_back);
		img_love=(ImageView)findViewById(R.id.img_love);
		pb_loading=(ProgressBar)findViewById(R.id.pb_loading);//进度条
		 mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		 xiu_linear_mjs=(ImageView)findViewById(R.id.xiu_linear_mjs);
		xiu_back.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
		img_love.setOnClickListener(this);
		xiu_linear_mjs.setOnClickListener(this);
		 mPullToRefreshView.setOnHeaderRefreshListener(this);
	        mPullToRefreshView.setOnFooterRefreshListener(this);
		adapter =new MyAdapter(MojingXiu_Activity.this,list_goods);
		gridView.setAdapter(adapter);
		// The first load asks for page 0 only after the adapter is attached, because the handler
		// updates that adapter when the result arrives.
		shuju(page);
		
		
		// This listener only logs scroll state and positions; paging is driven by the pull view's
		// footer callback, not by scrolling.
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				System.out.println("xxxxxxx scrollState="+scrollState);
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				System.out.println("xxxxxxxxxxfirstVisibleItem="+firstVisibleItem+";visibleItemCount="+visibleItemCount+";totalItemCount="+totalItemCount);
			}
		});
		
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Records the tap against the picture id and the device id; the response is ignored and
		// the thread is not awaited, so the web page opens at once.
		httpurl =Httpurl.Love+"picId="+list_goods.get(position).id+"&empId="+MainActivity.imei;
		// The anonymous Runnable needs a final local, and the copy also keeps a later write to the
		// field from changing the URL this thread sends.
		final String httpurl = this.httpurl;
		 Thread thread1 = new Thread(new Runnable() {
			 @Override
			 public void run() {
				 MyHttpGet.HttpGet(httpurl);
			 }
		 });
		 thread1.start();
		Intent intent = new Intent(MojingXiu_Activity.this, Web.class);
		intent.putExtra("url", list_goods.get(position).getSource());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xiu_back:
			Intent itback =new Intent(MojingXiu_Activity.this, MainActivity.class);
			startActivity(itback);
			break;
		case R.id.img_love:
			 // The next screen opens only with a network connection; otherwise a short centred
			 // toast is shown and nothing else happens.
			 if(Wangluo.isNetworkAvailable(this)){
				 Intent it = new Intent( MojingXiu_Activity.this, Mojinglove_Activity.class);
					startActivity(it);
			 }else {
					Toast toast = Toast.makeText(getApplicationContext(), "当前没有可用网络,请链接网络！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
			}
			break;
		case R.id.xiu_linear_mjs:
			Intent it2 = new Intent( MojingXiu_Activity.this,MojingSay_Activity.class);
			startActivity(it2);
			break;
		}	
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
				// After a one-second delay the page is advanced and requested, e.g. with page 2
				// loaded a pull-up asks for loadingPage=3; the footer is closed right away, and
				// the items appear later when the handler runs.
				adapter.notifyDataSetChanged();
				page++;
				shuju(page);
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
                page=0;
				// Clearing and notifying empties the grid at once; page 0 reappears only when its
				// what=1 message arrives.
				list_goods.clear();
                shuju(page);
				adapter.notifyDataSetChanged();
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
	}
	
	
	
	 String httpurl;
	 /**
	  * Created during field initialisation on the main thread, so its messages run there and may
	  * touch the views and list_goods.
	  */
	 private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				pb_loading.setVisibility(View. GONE);
				List<GridModel> list = (List<GridModel>) msg.obj;
				list_goods.addAll(list);
				adapter.updateListView(list_goods);
				// Scrolls so that the item just past the last visible one moves up, using the
				// grid's current vertical scroll offset as the distance from the top; e.g. with
				// positions up to 11 visible, it scrolls to position 12.
				int y = gridView.getScrollY();
				int position=gridView.getLastVisiblePosition();
				gridView.smoothScrollToPositionFromTop(position+1,y);
				break;
			case 2:// 加载失败：停止进度条，下次仍取这一页
				pb_loading.setVisibility(View.GONE);
				// This acts on the field, not on shuju's parameter, which shadows it.
				page--;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds the request from the page parameter, then fetches and parses on a new thread. The
	 * parsed list is handed to the handler as a what=1 message, so the grid is only touched on the
	 * main thread. On a JSONException a what=2 message stops the progress bar and steps page back,
	 * so the grid keeps its current items and the next pull asks for the same page again.
	 */
	public void shuju(final int page) {
		httpurl=Httpurl.Mojinxiu;
		// loadingPage comes from the parameter, which shadows the field of the same name.
		httpurl+="empId="+MainActivity.imei+"&loadingPage="+page;	
		final String httpurl = this.httpurl;
		 Thread thread1 = new Thread(new Runnable() {
			 @Override
			 public void run() {
				 String result = MyHttpGet.HttpGet(httpurl);
				 try {
					 // Expects a JSON object whose "aaData" array holds the items, each mapped
					 // onto GridModel by Gson; only a JSONException leads to the what=2 message.
					 JSONArray array = new JSONObject(result).getJSONArray("aaData");
						 Gson gson = new Gson(); 
						 List<GridModel> list_items = gson.fromJson(array.toString(), new TypeToken<List<GridModel>>() {}.getType());
						 	Message message = new Message();
							message.what = 1;
							message.obj = list_items;
							handler.sendMessage(message);
				 } catch (JSONException e) {
					 handler.sendEmptyMessage(2);
				}
			 }
		 });
		 thread1.start();
	}

}
