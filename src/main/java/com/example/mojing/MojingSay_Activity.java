/*
 * Runs a four-question quiz about how a partner shows love. Each chosen option maps to one of five
 * letters (S, M, P, A, T), the result page shows the text for the letter chosen twice, and the
 * letters are sent to the server. Server calls run on background threads that write shared fields
 * (suggest, hobbies, parentId, suggestId, type, info, jy) and then post a numbered message to
 * handler, which updates the views on the main thread. panduan_st runs at creation and sets
 * ceshiti_pd, which decides whether the ask button starts the quiz or goes straight to a fetched
 * suggestion. Pop-ups collect a user idea, confirm a restart and show the points-based level.
 */
package com.example.mojing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.MojingAdapter;
import com.example.shareprefece.PreferenceUtils;
import com.example.utils.Httpurl;
import com.example.utils.MyHttpGet;
import com.example.utils.Wangluo;
import com.example.view.RippleView;
import com.example.view.RippleView.OnRippleCompleteListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the listener for every clickable view and for list taps; onClick
 * dispatches on the view id.
 */
public class MojingSay_Activity extends Activity implements OnClickListener,
		OnItemClickListener {
	LinearLayout mojing_linear_wenwen, mojing_linear_tqsh,
			mojing_linear_diyi, mojing_linear_disan, mojing_linear_dier,
			mojing_linear_disi, linear_jieguo, mj_linear_dengji;// 代表四个页面的当前UI及结果页
	ListView list;
	Button mojing_btn_wenwen, btn_xiayiti_1, btn_xiayiti_2, btn_xiayiti_3,
			next;// 问问UI的按钮和下一步按钮
	TextView text_title, text_tqsh, text_jdqq, title_text,text_jieguo_title, // 其他Ui的资料
			title, text_cyr_name,text_jieguo_neirong,mj_text_dengji,pop_text_dj,text_xiayiji,text_dianzanshu;
	EditText edit_nichen, edit_jdqq; // 意见框的编辑框
	TextView cs_text_xiayibu, cs_text_cxcs, // 按钮
			jy_text_yes, jy_text_no, jy_text_tqsh;// 意见框的按钮和文字
	ImageView shuo_linear_mjx;
	RelativeLayout relat_top;
	ImageView mojing_img_cs, img_jianyi, img_suiji, // 控件
			img_touxiang, img_dianzan,img_mjsay_back;
	/**
	 * The idea form is part of the activity layout and is shown or hidden through its visibility,
	 * not through a PopupWindow.
	 */
	View popView;// 提供弹出框的VIEW
	private View popview;
	private View popview2;
	private View popview3;
	
	/**
	 * popwin is the restart confirmation and popwin3 the level window; both are rebuilt on every
	 * tap that opens them.
	 */
	private PopupWindow popwin;
	private PopupWindow popwin3;
	
	private String result = "";
	
	
	 String s2, s3;
	 String httpUrl, info, suggestId;
	/**
	 * aa to dd hold the letters, taken from map, for questions 1 to 4; "" means the question is
	 * still unanswered, which is what the next-question button checks.
	 */
	String aa = "", bb = "", cc = "", dd = "",//存答案的字符串
			parentId, suggest, hobbies, succ, cyr_name,empId,empId01,jy;// 存服务器返回的数据
	 TextView cs_text_yes, cs_text_no, dj_gb;
	int dz,ceshiti_pd;//dz等于2时显示点赞结果
	
	/**
	 * aaa to ddd hold the list position of each chosen option, -1 while unanswered; type holds the
	 * server's suggestion type, and values 1 to 5 pick the avatar in handler.
	 */
	int type, aaa = -1, bbb = -1, ccc = -1, ddd = -1,dengjinum;//用来显示类型
	ProgressBar progressBar1;//进度条
	int cxcs = 0;// 判断是不是成功出示

	/**
	 * Position tapped on the current question, reset to -1 whenever the question changes or the
	 * quiz restarts.
	 */
	public static int _line = -1;// 全局
	// 试题选项
	String[] lineOptions0 = new String[] { "赞美的语言，鼓励的语言，或甜言蜜语",
			"陪你去做一些‘你喜欢的事’", "送你礼物，可以看出他为此花了心思", "帮你完成‘你希望他去做’的事",
			"牵手、拥抱、亲吻等亲密的身体接触" };
	String[] lineOptions1 = new String[] { "陪他一起做某事", "送他某件礼物", "赞美他，或鼓励他",
			"亲密的身体接触", "帮他做一些事情" };
	String[] lineOptions2 = new String[] { "你不愿意跟他亲密的身体接触", "你没有陪他一起做某个事情",
			"你没有或忘了送他礼物", "你没有帮他做一些事情", "你没有赞美他，或鼓励他" };
	String[] lineOptions3 = new String[] { "陪他一起做某事", "亲密的身体接触", "赞美他，或鼓励他" };
	/**
	 * strs holds references to the four arrays, so writing into lineOptions3 changes what question
	 * 4 lists.
	 */
	String[][] strs = { lineOptions0, lineOptions1, lineOptions2,
			lineOptions3 };
	String[] strtitle = new String[] { "他最常用什么方式表达爱意？", "除了爱爱，他常向你提什么请求？",
			"他最常对你抱怨的事跟哪项有关？", "曾经你做了什么事，让他极其高兴？" };

	/**
	 * Backing list of the current adapter; it is refilled in place and the adapter notified,
	 * except when ceshiti replaces both.
	 */
	ArrayList<String> sss = null;
	/**
	 * Index of the current question, 0 to 3, used to index strs and strtitle.
	 */
	int line = 0;
	/**
	 * Built in ceshiti: each option text maps to its letter, and each single letter maps back to
	 * the question-2 wording used to build question 4.
	 */
	HashMap<String, String> map;// 测试题

	String re = "&result=";
	String uu = "uuid=";
	MojingAdapter adapter = null;
	/**
	 * A Handler built without a Looper argument binds to the thread that creates the activity, the
	 * main thread, so the worker threads below route every view update through it. Message 1
	 * follows a suggestion fetch, 2 a like and 3 a submitted idea.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 成功

// Only type values 1 to 5 change the avatar; any other value keeps the previous image.
if(type==1){
	img_touxiang.setImageResource(R.drawable.kdyy);
}
if(type==2){
	img_touxiang.setImageResource(R.drawable.zxdpb);
}
if(type==3){
	img_touxiang.setImageResource(R.drawable.yxdlw);
}
if(type==4){
	img_touxiang.setImageResource(R.drawable.fwxd);
}
if(type==5){
	img_touxiang.setImageResource(R.drawable.stdjc);
}
				// Concatenating with "" turns a field that no response has set yet into the text
				// "null" instead of failing.
				text_tqsh.setText(suggest + "");
			
				text_jdqq.setText(hobbies + "");
				text_cyr_name.setText("创意人:" + cyr_name);
				break;
			
			case 2:

				if (dz == 2) {
					Toast toast = Toast.makeText(getApplicationContext(), info,
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

				break;
			case 3:// 意见提交后的提示
				Toast toast = Toast.makeText(getApplicationContext(), jy,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// The form closes only after the server reply arrives, and both inputs are cleared
				// at that point.
				closePop();
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mojing_say);
		
		// init must run first, because the title and dengji write to views that it looks up.
		init();
		OtherActivity.mengban = 2;
		text_title.setText("魔镜说");
		dengji();
		// panduan_st answers asynchronously; until it does, ceshiti_pd stays 0, so an early tap on
		// the ask button starts the quiz.
		panduan_st();
	}

	public void init() {
		relat_top = (RelativeLayout) findViewById(R.id.relat_top);
		shuo_linear_mjx = (ImageView) findViewById(R.id.shuo_linear_mjx);
		mojing_img_cs = (ImageView) findViewById(R.id.mojing_img_cs);
		img_dianzan = (ImageView) findViewById(R.id.img_dianzan);
		img_touxiang = (ImageView) findViewById(R.id.img_touxiang);
		img_jianyi = (ImageView) findViewById(R.id.img_jianyi);
		img_suiji = (ImageView) findViewById(R.id.img_suiji);
		mojing_btn_wenwen = (Button) findViewById(R.id.mojing_btn_wenwen);
		btn_xiayiti_1 = (Button) findViewById(R.id.btn_xiayiti_1);
		text_title = (TextView) findViewById(R.id.text_title);
		text_cyr_name = (TextView) findViewById(R.id.text_cyr_name);
		mojing_linear_wenwen = (LinearLayout) findViewById(R.id.mojing_linear_wenwen);
		mojing_linear_tqsh = (LinearLayout) findViewById(R.id.mojing_linear_tqsh);
		mj_linear_dengji = (LinearLayout) findViewById(R.id.mj_linear_dengji);
		mojing_linear_diyi = (LinearLayout) findViewById(R.id.mojing_linear_diyi);
		linear_jieguo = (LinearLayout) findViewById(R.id.linear_jieguo);
		title_text = (TextView) findViewById(R.id.title_text);
		text_jieguo_title = (TextView) findViewById(R.id.text_jieguo_title);
		text_jieguo_neirong = (TextView) findViewById(R.id.text_jieguo_neirong);
		mj_text_dengji = (TextView) findViewById(R.id.mj_text_dengji);

		cs_text_xiayibu = (TextView) findViewById(R.id.cs_text_xiayibu);
		cs_text_cxcs = (TextView) findViewById(R.id.cs_text_cxcs);
		text_tqsh = (TextView) findViewById(R.id.text_tqsh);
		text_jdqq = (TextView) findViewById(R.id.text_jdqq);
		list = (ListView) findViewById(R.id.list);
		img_mjsay_back=(ImageView) findViewById(R.id.img_mjsay_back);
		// 处理选项点击
		list.setOnItemClickListener(this);
		shuo_linear_mjx.setOnClickListener(this);
		mojing_img_cs.setOnClickListener(this);
		mojing_btn_wenwen.setOnClickListener(this);
		btn_xiayiti_1.setOnClickListener(this);
		cs_text_xiayibu.setOnClickListener(this);
		cs_text_cxcs.setOnClickListener(this);
		img_dianzan.setOnClickListener(this);
		img_jianyi.setOnClickListener(this);
		mj_linear_dengji.setOnClickListener(this);
		img_suiji.setOnClickListener(this);
		img_mjsay_back.setOnClickListener(this);
		
		// The ripple listener shows the idea form filled with the current suggestion; jy_text_tqsh
		// is assigned in initPop, which runs below before any ripple can finish.
		RippleView rv_chuangyi = (RippleView) findViewById(R.id.rv_chuangyi);
		rv_chuangyi
				.setOnRippleCompleteListener(new OnRippleCompleteListener() {

					@Override
					public void onComplete(RippleView rippleView) {
						Log.i("Sample", "Ripple completed");
						jy_text_tqsh.setText(suggest);
						popView.setVisibility(View.VISIBLE);
					}
				});
		popView = findViewById(R.id.layout_pop);
		jy_text_yes = (TextView) popView.findViewById(R.id.jy_text_yes);
		// Keeps the form's submit button above the soft keyboard while the keyboard is open.
		controlKeyboardLayout(popView, jy_text_yes);
		initPop();
	

	}

	private void initPop() {

		jy_text_yes = (TextView) popView.findViewById(R.id.jy_text_yes);
		jy_text_no = (TextView) popView.findViewById(R.id.jy_text_no);
		jy_text_tqsh = (TextView) popView.findViewById(R.id.jy_text_tqsh);
		edit_nichen = (EditText) popView.findViewById(R.id.edit_nichen);
		edit_jdqq = (EditText) popView.findViewById(R.id.edit_jdqq);

		// Raises img_jianyi to the top of relat_top's children so it draws over its siblings.
		relat_top.bringChildToFront(img_jianyi);
		// 提交意见
		jy_text_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSoftInput();
				// The checks run in order: empty idea, idea over 320 characters, nickname over 40
				// characters. Each failure clears only the nickname and keeps the form open, and
				// an empty nickname is replaced by "佚名" before sending.
				if (edit_jdqq.length() == 0) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"请输入你的创意", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					edit_nichen.setText(null);
					return;
				} else if (edit_jdqq.length() > 320) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"你输入的创意过长", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					edit_nichen.setText(null);
					return;
				}else
					if (edit_nichen.length() > 40) {
						Toast toast = Toast.makeText(getApplicationContext(),
								"你输入的创意人过长", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						edit_nichen.setText(null);
						return;
					} else
						if (edit_nichen.length() == 0) {
							edit_nichen.setText("佚名");
						}

				String jianyi = edit_jdqq.getText().toString();
				String nichen = edit_nichen.getText().toString();
				try {
					// Both values are URL-encoded as UTF-8 so that spaces, & and Chinese text
					// survive in the query string.
					s2 = URLEncoder.encode(jianyi, "UTF-8");
					s3 = URLEncoder.encode(nichen, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				// parentId is the uuid from the last suggestion response, so the new idea is
				// attached to the suggestion currently shown.
				httpUrl = Httpurl.Jianyi + "empId=" + MainActivity.imei
						+ "&hobbies=" + s2 + "&parentId=" + parentId
						+ "&empName=" + s3;

				final String httpUrl = MojingSay_Activity.this.httpUrl;
				Thread thread5 = new Thread(new Runnable() {
					@Override
					public void run() {
						String result = MyHttpGet.HttpGet(httpUrl);
						try {
							JSONObject object = new JSONObject(result);
							// On a missing or malformed reply, jy keeps its previous value and
							// message 3 is still sent, so the form closes either way.
							jy = object.getString("info");
						} catch (JSONException e) {

						}
						handler.sendEmptyMessage(3);

					}
				});
				thread5.start();
			

			}
		});
		jy_text_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closePop();

			}
		});
	}

	/**
	 * Hides the form and empties both fields so the next opening starts blank.
	 */
	private void closePop() {
		popView.setVisibility(View.GONE);
		edit_jdqq.setText("");
		edit_nichen.setText("");
		hideSoftInput();
	}

	@Override
	public void onClick(final View v) {

		switch (v.getId()) {
		// 开始问问
		case R.id.mojing_btn_wenwen:
			//如果网络没有问题
			if(Wangluo.isNetworkAvailable(MojingSay_Activity.this)){
			cxcs = 1;
		
			//如果测试题的判断是0就占到第一个UI去问问，等于1就直接跳转到第三个UI
			if(ceshiti_pd==0){
			mojing_linear_wenwen.setVisibility(View.GONE);
			mojing_linear_diyi.setVisibility(View.VISIBLE);}
			else{ 
				if(ceshiti_pd==1){
				// xiayibu hands httpUrl to its thread when called, so httpUrl must be set before
				// the call.
				httpUrl = Httpurl.Jieguo + "&empId=" + MainActivity.imei;
				xiayibu();
//判断后马上从服务器得到存字符串分数，然后马上进入结果页
				mojing_linear_wenwen.setVisibility(View.GONE);
				mojing_linear_tqsh.setVisibility(View.VISIBLE);
			}}
			// Rebuilds the option list and map in every network case, so the quiz page is also
			// ready on the direct path.
			ceshiti();
			}else{
				Toast toast = Toast.makeText(getApplicationContext(), "当前没有可用网络,请链接网络！",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			break;
		// 测试下一题
		case R.id.btn_xiayiti_1:
			// Nothing happens until the current question has an answer.
			if ((line == 0 && aa == "") || (line == 1 && bb == "")
					|| (line == 2 && cc == "") || (line == 3 && dd == "")) {

			} else {
				//line表示第几套，共有4套
				if (line == 2) {
					// On question 3, two equal letters are enough for a result. == compares
					// references, and these match because every letter comes from the same literal
					// values in map. Example: answers S, M, S show the result page, upload "SMS"
					// and display S.
					if (aa == bb || aa == cc || bb == cc) { // 转到结果页
						mojing_linear_diyi.setVisibility(View.GONE);
						linear_jieguo.setVisibility(View.VISIBLE);
						// 三个答案都不同
						if (aa != bb && aa != cc && bb != cc) {
							break;
						}
						//将三个答案上传服务器,并且马上显示结果
						httpUrl = Httpurl.Ceshijg + "empId="
								+ MainActivity.imei +re
								+ aa + bb + cc;
						xiayibu();
						// Picks the letter of the first matching pair; if neither aa==bb nor
						// aa==cc holds, the outer test guarantees bb==cc.
						if (aa == bb) {
							cs_panduan(bb);
						} else if (aa == cc) {
							cs_panduan(cc);
						} else {
							cs_panduan(cc);
						}
						// This break skips the advance below, so line stays at 2 while the result
						// page is shown.
						break;
					} else {
						// 三个答案都不同，作为第四题的选项
						lineOptions3[0] = map.get(aa);
						lineOptions3[1] = map.get(bb);
						lineOptions3[2] = map.get(cc);
					}

				}
				// Each question-4 option maps back to one of aa, bb or cc, and those three differ,
				// so exactly one of the last three tests matches dd. Example: S, M, P followed by
				// 陪他一起做某事 sets dd to M, uploads "SMPM" and shows M.
				if (line == 3) {

					mojing_linear_diyi.setVisibility(View.GONE);
					linear_jieguo.setVisibility(View.VISIBLE);//跳转到结果页
					httpUrl = Httpurl.Ceshijg + "empId=" + MainActivity.imei
							+ re + aa + bb
							+ cc + dd;
					xiayibu();//4个字母传到服务器
					//再拿这四个字符去交给结果页判断
					if (aa == bb) {
						cs_panduan(bb);
					} else if (aa == cc) {
						cs_panduan(cc);
					} else if (aa == dd) {
						cs_panduan(dd);
					} else if (bb == cc) {
						cs_panduan(cc);
					} else if (bb == dd) {
						cs_panduan(dd);
					} else if (cc == dd) {
						cs_panduan(dd);
					}

				}

				// Moves to the next question and reloads its options; on question 4 line stays at
				// 3 and the same options are reloaded.
				if (line < strs.length) {
					if (line != strs.length - 1)
						line = line + 1;

					sss.clear();
					title_text.setText(strtitle[line]);
					for (int i = 0; i < strs[line].length; i++) {
						sss.add(strs[line][i]);
					}
					adapter.notifyDataSetChanged();

				}
				_line = -1;
			}
			break;
			//点击等级
		case R.id.mj_linear_dengji:
			// A new window and new views are built on each tap; dengji_pd fills them later from
			// the server.
			popview3 = LayoutInflater.from(this).inflate(R.layout.activity_dj_popwin, null);
			dj_gb=(TextView) popview3.findViewById(R.id.dj_gb);
			pop_text_dj=(TextView) popview3.findViewById(R.id.pop_text_dj);
			text_xiayiji=(TextView) popview3.findViewById(R.id.text_xiayiji);
			progressBar1=(ProgressBar) popview3.findViewById(R.id.progressBar1);
			text_dianzanshu=(TextView) popview3.findViewById(R.id.text_dianzanshu);
			dengji_pd();
			
										popwin3 = new PopupWindow(popview3, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
										popwin3.update();
										// With a background set, outside touches allowed and focus
										// taken, a touch outside the window or the back key closes
										// it.
										popwin3.setBackgroundDrawable(new BitmapDrawable());
										popwin3.setOutsideTouchable(true);
										popwin3.setFocusable(true);
										if (!popwin3.isShowing()) {
											popwin3.showAtLocation(mj_linear_dengji, Gravity.CENTER, 0, 0);
										} else {
											popwin3.dismiss();
										}
										dj_gb.setOnClickListener(new OnClickListener() {
											
											@Override
											public void onClick(View v) {
												popwin3.dismiss();
												
											}
										});
	
			break;
			//重新随机
		case R.id.img_suiji:
				// Fetches another suggestion; handler message 1 then replaces the one on screen.
				httpUrl = Httpurl.Jieguo + "&empId=" + MainActivity.imei;
				xiayibu();

			break;
	
			
			//点击赞的次数判断
		case R.id.img_dianzan:
			// suggestId is the uuid of the last fetched suggestion, so the like goes to the
			// suggestion on screen.
			httpUrl = Httpurl.Dianzhan + "suggestId=" + suggestId
					+ "&empId=" + MainActivity.imei;

			final String url = httpUrl;
			Thread thread1 = new Thread(new Runnable() {

				public void run() {
					String result = MyHttpGet.HttpGet(url);
					try {

						JSONObject object = new JSONObject(result);

						info = object.getString("info");

					} catch (JSONException e) {
					}
					dz = 2;
					handler.sendEmptyMessage(2);

				}
			});
			thread1.start();

			break;
			// 点击重新测试
		case R.id.cs_text_cxcs:
			linear_jieguo.setVisibility(View.GONE);
			mojing_linear_diyi.setVisibility(View.VISIBLE);

			// Restart order: clear saved preferences, return to question 1, rebuild the option
			// list and map, then reset answers to "" and positions to -1.
			PreferenceUtils.clearPreference(this);
			line = 0;
			// ceshiti reads line for the title, so line has to be 0 before it runs.
			ceshiti();
			sss.clear();
			aa = "";
			bb = "";
			cc = "";
			dd = "";
			aaa = -1;
			bbb = -1;
			ccc = -1;
			ddd = -1;// 答案变量重新初始化

			_line = -1;
			for (int i = 0; i < lineOptions0.length; i++) {
				sss.add(lineOptions0[i]);
			}
			adapter.notifyDataSetChanged();
			break;
			// 测试结果页的下一步
		case R.id.cs_text_xiayibu:

			linear_jieguo.setVisibility(View.GONE);
			mojing_linear_tqsh.setVisibility(View.VISIBLE);

			// The answers are uploaded again when moving on; dd is still "" when the result came
			// from question 3, for example "SMS".
			httpUrl = Httpurl.Ceshijg + "empId=" + MainActivity.imei + re
					+ aa + bb + cc + dd;
			xiayibu();
			break;
			// 魔镜秀
		case R.id.shuo_linear_mjx:
			if(Wangluo.isNetworkAvailable(MojingSay_Activity.this)){
			Intent it = new Intent(this, MojingXiu_Activity.class);
			startActivity(it);
			}else{
				Toast toast = Toast.makeText(getApplicationContext(), "当前没有可用网络,请链接网络！",
                				Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
    			toast.show();
			}
			break;
			//返回页
		case R.id.img_mjsay_back:
			// Starts MainActivity as a new launch; this activity is not finished here.
			Intent itback = new Intent(this, MainActivity.class);
			startActivity(itback);
			
			break;
			//重新测试
		case R.id.mojing_img_cs:
			// Confirmation before a restart; yes runs the same reset as cs_text_cxcs but leaves
			// the suggestion page instead of the result page.
			popview = LayoutInflater.from(this).inflate(
					R.layout.activity_cs_popwin, null);
			cs_text_yes = (TextView) popview.findViewById(R.id.cs_text_yes);
			cs_text_no = (TextView) popview.findViewById(R.id.cs_text_no);
			popwin = new PopupWindow(popview, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			popwin.update();
			popwin.setBackgroundDrawable(new BitmapDrawable());
			popwin.setOutsideTouchable(true);
			popwin.setFocusable(true);
			if (!popwin.isShowing()) {
				popwin.showAtLocation(mojing_img_cs, Gravity.CENTER, 0, 0);
			} else {
				popwin.dismiss();
			}
			cs_text_yes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mojing_linear_tqsh.setVisibility(View.GONE);
					mojing_linear_diyi.setVisibility(View.VISIBLE);

					PreferenceUtils.clearPreference(MojingSay_Activity.this);
					// Reset before ceshiti for the same reason as above: it sets the title from
					// line.
					line = 0;
					ceshiti();
					sss.clear();
					aa = "";
					bb = "";
					cc = "";
					dd = "";
					aaa = -1;
					bbb = -1;
					ccc = -1;
					ddd = -1;// 答案变量重新初始化

					_line = -1;
					for (int i = 0; i < lineOptions0.length; i++) {
						sss.add(lineOptions0[i]);
					}
					adapter.notifyDataSetChanged();
					
					popwin.dismiss();
				}
			});
			cs_text_no.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popwin.dismiss();

				}
			});

			break;

		}
	}

	/**
	 * 监听键盘，让被键盘挡住的view上移
	 * 
	 * @param root
	 *            最外层的view
	 * @param scrollToView
	 *            被键盘挡住的view
	 */
	private void controlKeyboardLayout(final View root, final View scrollToView) {
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {

						Rect rect = new Rect();
						// 获取root在窗体的可视区域
						root.getWindowVisibleDisplayFrame(rect);
						// 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
						int rootInvisibleHeight = root.getRootView().getHeight()
								- rect.bottom;
						// 若不可视区域高度大于100，则键盘显示
						if (rootInvisibleHeight > 100) {
							int[] location = new int[2];
							// 获取scrollToView在窗体的坐标
							scrollToView.getLocationInWindow(location);
							// 计算root滚动高度，使scrollToView在可见区域的最底部

							int srollHeight = (location[1] + scrollToView
									.getHeight()) - rect.bottom;
							// Example: a root view 1920 pixels high with the visible frame ending
							// at 1100 leaves 820 hidden, so the keyboard counts as shown. A button
							// at y 1500 that is 100 high gives 500, and popView moves up 500
							// pixels so the button's bottom meets the keyboard's top.
							root.offsetTopAndBottom(-srollHeight);

						} else {
							// 键盘隐藏
							root.scrollTo(0, 0);

						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println("qqqqqqqq " + map.get(strs[line][position]));
		// 选择项存到全局变量aa等，aaa等存选中的位置
		if (line == 0) {
			// position indexes strs[line], the same array the list shows, so map.get returns the
			// letter of the tapped option.
			aa = map.get(strs[line][position]);
			aaa = position;
		} else if (line == 1) {
			bb = map.get(strs[line][position]);
			bbb = position;
		} else if (line == 2) {
			cc = map.get(strs[line][position]);
			ccc = position;
		} else if (line == 3) {
			dd = map.get(strs[line][position]);
			ddd = position;
		}

		_line = position;
		// Redraws the list so the adapter can reflect the new selection.
		adapter.notifyDataSetChanged();
		list.getItemIdAtPosition(position);

	}

	/**
	 * Fills the result page for one letter; any other value leaves the previous texts in place.
	 * Only the S text is passed through ToDBC.
	 */
	public void cs_panduan(String type) {
		if (type.equals("S")) {
			text_jieguo_title.setText("S:肯定的语言");
			text_jieguo_neirong.setText(ToDBC("人是渴望赞美的动物。马克.吐温说：“只凭一句赞美的话，我就可以多活两个月”。它如同撩拨心口的羽毛，最触动心弦，最能柔软爱人心。一句简单的肯定，对享受这种爱意感知的伴侣来说，可能是你帮他洗一百次衣服也比不上的。"));
		} else if (type.equals("M")) {
			text_jieguo_title.setText("M:专心的陪伴");
			text_jieguo_neirong.setText("专注地相处，彼此心的贴近。这个时光具体做什么是次要的，重要的是那种‘同在一起’的感觉。不是在吃饭、玩电脑时偶尔聊聊天，而是全心全意一起做些他喜欢的事。沉浸在两人的相处，喜欢他的喜欢。是的，这就是灵魂的交缠。");
		} else if (type.equals("P")) {
			text_jieguo_title.setText("P:用心的礼物");
			text_jieguo_neirong.setText("送他礼物代表“想着对方”。它不拘泥于形式，无关于价钱。伴侣在意的并不是礼物本身，而是你在上面花费的心思和用意。他需要通过这些视觉化的东西来感受他在你心中的重要性。你常常为他花费心思，他又怎会不感动，怎会不去珍惜？");
		} else if (type.equals("A")) {
			text_jieguo_title.setText("A:服务的行动");
			text_jieguo_neirong.setText("了解伴侣的期望，做他想要你去完成的事。哪怕是一些很简单的家务或者帮助，对他来说也意义重大，他会感觉被爱和幸福所包围。服务的行动是自由地给予和接受，你借着替他服务，来表达你的爱。因为他收获了欢愉，会让你也感觉幸福。");
		} else if (type.equals("T")) {
			text_jieguo_title.setText("T:身体的接触");
			text_jieguo_neirong.setText("牵手、抚摸、拥抱、亲吻、按摩……身体的接触总能让人兴奋又柔情。对于享受这种爱意方式的人，他的潜意识会认为：触摸他的身体就是触摸他的心灵。爱意就是在身体接触的一刻由你流向他，由他游向你，流进他的心灵，游向你的灵魂。");
		}
		
		
	}
	
	// 全角字符转半角
	public static String ToDBC(String input) { 
		char[] chars = input.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// 12288 (U+3000, ideographic space) becomes an ASCII space, and 65281 to 65374 (U+FF01
			// to U+FF5E) shift down by 65248 to 33 to 126. Example: the full-width comma 65292
			// becomes 44, ','. Chinese characters and other symbols are left unchanged.
			if (chars[i] == 12288) { 
				chars[i] = (char) 32;
			} else if (chars[i] > 65280 && chars[i] < 65375) { 
				chars[i] = (char) (chars[i] - 65248);
			}
		}
		return new String(chars);
	}

	public void dengji(){
		// Level from MainActivity.dengji, on the level popup's boundaries: 0–9 is 1, 10–109 is 2,
		// 110–1109 is 3, up to 6 above 111109. A negative value leaves dengjinum and the label
		// unchanged.
		if(MainActivity.dengji>=0 && MainActivity.dengji<=9){
			dengjinum=1;
			mj_text_dengji.setText("浪漫菜鸟");
		}
		if(MainActivity.dengji>9 && MainActivity.dengji<=109){
			dengjinum=2;
			mj_text_dengji.setText("浪漫学徒");
		}
		if(MainActivity.dengji>109 && MainActivity.dengji<=1109){
			dengjinum=3;
			mj_text_dengji.setText("浪漫精英");
		}
		if(MainActivity.dengji>1109 && MainActivity.dengji<=11109){
			dengjinum=4;
			mj_text_dengji.setText("浪漫专家");
		}
		if(MainActivity.dengji>11109 && MainActivity.dengji<=111109){
			dengjinum=5;
			mj_text_dengji.setText("浪漫大师");
		}
		if(MainActivity.dengji>111109){
			dengjinum=6;
			mj_text_dengji.setText("浪漫之王");
		}
	}
	
	public void ceshiti() {
		// A new list and adapter replace the old ones. They always start with the question-1
		// options, while the title follows the current value of line.
		sss = new ArrayList<String>();
		for (int i = 0; i < lineOptions0.length; i++) {
			sss.add(lineOptions0[i]);
		}
		adapter = new MojingAdapter(this, sss);
		title_text.setText(strtitle[line]);
		list.setAdapter(adapter);

		// Every key is unique: the option texts of questions 1 to 3 map to letters, and the five
		// single letters map back to the question-2 wording.
		map = new HashMap<String, String>();

		map.put("赞美的语言，鼓励的语言，或甜言蜜语", "S");
		map.put("陪你去做一些‘你喜欢的事’", "M");
		map.put("送你礼物，可以看出他为此花了心思", "P");
		map.put("帮你完成‘你希望他去做’的事", "A");
		map.put("牵手、拥抱、亲吻等亲密的身体接触", "T");

		map.put("陪他一起做某事", "M");
		map.put("送他某件礼物", "P");
		map.put("赞美他，或鼓励他", "S");
		map.put("亲密的身体接触", "T");
		map.put("帮他做一些事情", "A");

		map.put("你不愿意跟他亲密的身体接触", "T");
		map.put("你没有陪他一起做某个事情", "M");
		map.put("你没有或忘了送他礼物", "P");
		map.put("你没有帮他做一些事情", "A");
		map.put("你没有赞美他，或鼓励他", "S");

		map.put("M", "陪他一起做某事");
		map.put("T", "亲密的身体接触");
		map.put("S", "赞美他，或鼓励他");
		map.put("A", "帮他做一些事情");
		map.put("P", "送他某件礼物");

	}

	public void xiayibu() {
		// Copies httpUrl at call time, so a caller can reassign the field right afterwards without
		// changing this request.
		final String httpUrl = this.httpUrl;
		Thread thread = new Thread(new Runnable() {

			public void run() {
				String result = MyHttpGet.HttpGet(httpUrl);
				try {
					JSONObject object = new JSONObject(result);
					// uuid fills both parentId, used by the idea submit, and suggestId, used by
					// the like. On a JSON error, fields read before the failing key keep their new
					// values and the rest keep their old ones; message 1 is sent either way.
					suggest = object.getString("suggest");
					parentId = object.getString("uuid");
					hobbies = object.getString("hobbies");
					cyr_name = object.getString("empName");
					empId01=object.getString("empId");
					type=object.getInt("type");
					suggestId = object.getString("uuid");

				} catch (JSONException e) {

				}
				handler.sendEmptyMessage(1);
			}
		});
		thread.start();
	}
	
	public void dengji_pd() {
		Thread thread = new Thread(new Runnable() {

			public void run() {
				String result = MyHttpGet.HttpGet(Httpurl.Jifen+"?empId="+MainActivity.imei);
				// The response body must be a plain decimal integer. Anything else, or a failed
				// request, leaves the popup as it is.
				final int jifen;
				try {
					jifen = Integer.parseInt(result);
				} catch (NumberFormatException e) {
					return;
				}
				
				// Views may only be changed on the main thread, so the parsed count is posted back
				// before the window is filled.
				runOnUiThread(new Runnable() { //runUi线程

					@Override
					public void run() {
				// Tiers start at 0, 10, 110, 1110, 11110 and 111110, and each spans ten times the
				// previous one; j is the progress within the tier. Example: 250 falls in 110 to
				// 1109, so j is 140 and the bar shows 140 of 1000.
				if(jifen<=9){
			//显示本级已获得的点赞数、等级名称、下一级名称和进度条
						text_dianzanshu.setText("获得点赞："+jifen+"/10");
					pop_text_dj.setText("浪漫菜鸟");
				text_xiayiji.setText("下一级：浪漫学徒");		
					progressBar1.setMax(10);
				progressBar1.setProgress(jifen);			
				}
				else if (jifen <= 109) {
					
					int j=jifen-10;
					pop_text_dj.setText("浪漫学徒");
					text_xiayiji.setText("下一级：浪漫精英");
					progressBar1.setMax(100);
					text_dianzanshu.setText("获得点赞："+j+"/100");
				progressBar1.setProgress(j);
				} else if (jifen <= 1109) {
					
					int j=jifen-110;	
					pop_text_dj.setText("浪漫精英");
					text_xiayiji.setText("下一级：浪漫专家");
					progressBar1.setMax(1000);
					text_dianzanshu.setText("获得点赞："+j+"/1000");
				progressBar1.setProgress(j);
				} else if (jifen <= 11109) {
					
					int j=jifen-1110;
					pop_text_dj.setText("浪漫专家");
					text_xiayiji.setText("下一级：浪漫大师");
					progressBar1.setMax(10000);
					text_dianzanshu.setText("获得点赞："+j+"/10000");
				progressBar1.setProgress(j);
				} else if (jifen <= 111109) {
					
					
					int j=jifen-11110;
					pop_text_dj.setText("浪漫大师");
					text_xiayiji.setText("下一级：浪漫之王");
					progressBar1.setMax(100000);
					text_dianzanshu.setText("获得点赞："+j+"/100000");
				progressBar1.setProgress(j);
				} else if (jifen> 111109) {
					
					int j=jifen-111110;
					pop_text_dj.setText("浪漫之王");
					text_xiayiji.setText("你成为了浪漫之王");
					progressBar1.setMax(1000000);
					text_dianzanshu.setText("获得点赞："+j+"/1000000");
				progressBar1.setProgress(j);
				}
				}});
				
			}
		});
		thread.start();
	}
	public void panduan_st() {
		// Asks the server whether the quiz was already done and stores info in ceshiti_pd. A reply
		// that is not JSON with an integer info leaves the field as it was. No message is posted;
		// onClick reads the field later.
		httpUrl = Httpurl.Zuoti + "&empId=" + MainActivity.imei;
		final String httpUrl = this.httpUrl;
		Thread thread1 = new Thread(new Runnable() {

			public void run() {
				String result = MyHttpGet.HttpGet(httpUrl);
				try {
					JSONObject object = new JSONObject(result);
					ceshiti_pd = object.getInt("info");
				} catch (JSONException e) {

				}
				
			}
		});
		thread1.start();
	}
	/**
	 * 强制隐藏输入法键盘
	 */
	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// popView belongs to the activity layout, so its token identifies the activity window, and
		// the keyboard is hidden for that window.
		imm.hideSoftInputFromWindow(popView.getWindowToken(), 0);
	}

}
