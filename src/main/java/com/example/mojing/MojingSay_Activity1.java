/*
 * Runs the 魔镜说 screen: a four-question quiz that sorts answers into the letters S, M, P, A and T,
 * a result page, and a feed of ideas from a server that the user can like, skip or answer with an
 * idea of their own. Each network call runs on a fresh worker thread. That thread stores the reply
 * in activity fields and then posts a numbered message to the handler or uses runOnUiThread, so
 * views change only on the main thread. httpUrl, parentId, suggestId, type and the answer letters
 * are shared by click handlers, worker threads and the handler. Later requests rely on earlier
 * replies: liking an idea or adding one uses the uuid of the idea fetched last. At launch,
 * panduan_st asks the server for a quiz flag for MainActivity.imei, and that flag decides what the
 * ask button opens.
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
import android.view.ViewTreeObserver;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes clicks on its own views and item clicks on the quiz list; both callbacks arrive on the
 * main thread.
 */
public class MojingSay_Activity1 extends Activity implements OnClickListener,
		OnItemClickListener {
	ImageView shuo_linear_mjx, mojing_img_cs, img_dianzan, img_touxiang,
			img_jianyi, img_suiji,img_mjsay_back;
	Button mojing_btn_wenwen, btn_xiayiti_1, btn_xiayiti_2, btn_xiayiti_3,next;
	TextView text_title, text_cyr_name, title_text, text_jieguo_title,
			text_jieguo_neirong, mj_text_dengji, cs_text_xiayibu, cs_text_cxcs,
			text_tqsh, text_jdqq, title, text_dianzanshu, jy_text_tqsh,
			jy_text_yes, jy_text_no, pop_text_dj, text_xiayiji,
			cs_text_yes, cs_text_no;
	EditText edit_nichen, edit_jdqq;
	LinearLayout mojing_linear_wenwen, mojing_linear_tqsh, mojing_linear_dier,
			mojing_linear_disi, mojing_linear_diyi, linear_jieguo,
			mojing_linear_disan, mj_linear_dengji;
	RelativeLayout relat_top;
	// PopupWindow
	private PopupWindow popwin;
	private PopupWindow popwin3;
	private View popview = null;
	private View popview2 = null;
	private View popview3 = null;

	private String result = "";
	/**
	 * Maps each answer text to its letter and each letter back to its round-two wording; ceshiti
	 * rebuilds it.
	 */
	HashMap<String, String> map;
	/**
	 * Letters chosen for questions one to four. The empty literal means not answered yet, and the
	 * next-question check compares against it by reference.
	 */
	String aa = "";
	String bb = "";
	String cc = "";
	String dd = "";
	/**
	 * List positions of the chosen answers, -1 when none has been picked.
	 */
	int aaa = -1;
	int bbb = -1;
	int ccc = -1;
	int ddd = -1;
	int cxcs = 0;

	ProgressBar progressBar1;
	/**
	 * Filled from server replies on worker threads. parentId and suggestId both take the uuid of
	 * the current idea, and httpUrl holds the last request a click built.
	 */
	String parentId, suggest, hobbies, succ, suggestId, info, cyr_name,
			empId, empId01, jy, s2, s3,httpUrl;
	TextView dj_gb;
	/**
	 * type is the category from the last idea reply and picks the avatar and result text;
	 * ceshiti_pd is the quiz flag from panduan_st and stays 0 until that reply arrives.
	 */
	int type,ceshiti_pd;
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there.
	 * Message 1 follows xiayibu, 2 follows a like and 3 follows a submitted idea.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A type outside 1 to 5 leaves the previous avatar in place.
			case 1:
				if (type == 1) {
					img_touxiang.setImageResource(R.drawable.kdyy);
				}
				if (type == 2) {
					img_touxiang.setImageResource(R.drawable.zxdpb);
				}
				if (type == 3) {
					img_touxiang.setImageResource(R.drawable.yxdlw);
				}
				if (type == 4) {
					img_touxiang.setImageResource(R.drawable.fwxd);
				}
				if (type == 5) {
					img_touxiang.setImageResource(R.drawable.stdjc);
				}
				text_tqsh.setText(suggest + "");
				text_jdqq.setText(hobbies + "");
				text_cyr_name.setText("创意人:" + cyr_name);
				// The result page follows the type of the reply, once it has come.
				cs_panduan();
				break;
			case 2:
				// The like thread sets dz to 2 just before it sends this message.
				if (dz == 2) {
					Toast t = Toast
							.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
				break;
			case 3:
				Toast t = Toast
						.makeText(getApplicationContext(), jy, Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
				// Closing clears both inputs, so the next idea starts empty.
				closePop();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Round-one answers. Their order follows no letter order, so each text is looked up in map
	 * rather than by position.
	 */
	String[] choicesRound1 = { "赞美的语言，鼓励的语言，或甜言蜜语",
			"陪你去做一些‘你喜欢的事’", "送你礼物，可以看出他为此花了心思",
			"帮你完成‘你希望他去做’的事", "牵手、拥抱、亲吻等亲密的身体接触" };
	String[] choicesRound2 = { "陪他一起做某事", "送他某件礼物", "赞美他，或鼓励他",
			"亲密的身体接触", "帮他做一些事情" };
	String[] choicesRound3 = { "你不愿意跟他亲密的身体接触", "你没有陪他一起做某个事情",
			"你没有或忘了送他礼物", "你没有帮他做一些事情", "你没有赞美他，或鼓励他" };
	/**
	 * Initial options for question four, overwritten at question three with the wordings of the
	 * three distinct letters picked so far.
	 */
	String[] choicesRound4 = { "陪他一起做某事", "亲密的身体接触", "赞美他，或鼓励他" };
	/**
	 * Indexed by line, the zero-based number of the current question.
	 */
	String strs[][] = new String[][] { choicesRound1, choicesRound2,
			choicesRound3, choicesRound4 };
	String[] strtitle = { "他最常用什么方式表达爱意？", "除了爱爱，他常向你提什么请求？",
			"他最常对你抱怨的事跟哪项有关？", "曾经你做了什么事，让他极其高兴？" };
	ListView list;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place, followed by
	 * notifyDataSetChanged.
	 */
	ArrayList<String> sss = null;
	MojingAdapter adapter = null;
	/**
	 * Current question index from 0 to 3; it stops at 3 instead of running past the arrays.
	 */
	int line = 0;
	int dengjinum = 0, dz;
	String re = "&result=";
	String uu = "uuid=";
	/**
	 * Selected position on the current question, -1 for none; being public and static, it can be
	 * read without an instance.
	 */
	public static int _line = -1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mojing_say);
		init();
		OtherActivity.mengban = 2;
		text_title.setText("魔镜说");
		// Sets only the level label, from the cached MainActivity.dengji; the level popup fetches
		// the live count later.
		dengji();
		// Starts the background query whose reply sets ceshiti_pd.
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
		img_mjsay_back = (ImageView) findViewById(R.id.img_mjsay_back);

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

		// Opens the idea-input overlay only after the ripple animation ends, and shows the current
		// idea text so the user can reply to it.
		RippleView rv_chuangyi = (RippleView) findViewById(R.id.rv_chuangyi);
		rv_chuangyi
				.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

					@Override
					public void onComplete(RippleView v) {
						Log.i("Sample", "Ripple completed");
						jy_text_tqsh.setText(suggest);
						popView.setVisibility(View.VISIBLE);
					}
				});

		// popView is an overlay inside this layout, not a PopupWindow; visibility shows and hides
		// it.
		popView = findViewById(R.id.layout_pop);

		jy_text_yes = (TextView) popView.findViewById(R.id.jy_text_yes);
		// Moves the overlay up when the keyboard covers its confirm button.
		controlKeyboardLayout(popView, jy_text_yes);
		// 初始化弹出布局控件
		initPop();
	}

	View popView;

	private void initPop() {

		jy_text_yes = (TextView) popView.findViewById(R.id.jy_text_yes);
		jy_text_no = (TextView) popView.findViewById(R.id.jy_text_no);
		jy_text_tqsh = (TextView) popView.findViewById(R.id.jy_text_tqsh);
		edit_nichen = (EditText) popView.findViewById(R.id.edit_nichen);
		edit_jdqq = (EditText) popView.findViewById(R.id.edit_jdqq);

		// Keeps the idea button drawn above its siblings in the top bar.
		relat_top.bringChildToFront(img_jianyi);

		jy_text_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				// Checks run in order: an empty idea, an idea over 320 characters, then a nickname
				// over 40. Each failure clears only the nickname and keeps the idea text.
				if (edit_jdqq.length() == 0) {
					Toast t = Toast.makeText(getApplicationContext(), "请输入你的创意",
							Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
					edit_nichen.setText(null);
					return;
				} else if (edit_jdqq.length() > 320) {
					Toast t = Toast.makeText(getApplicationContext(), "你输入的创意过长",
							Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
					edit_nichen.setText(null);
					return;
				} else if (edit_nichen.length() > 40) {
					Toast t = Toast.makeText(getApplicationContext(), "你输入的创意人过长",
							Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
					edit_nichen.setText(null);
					return;
				} else if (edit_nichen.length() == 0) {
					// An empty nickname becomes 佚名 before it is read below.
					edit_nichen.setText("佚名");
				}
				String jianyi = edit_jdqq.getText().toString();
				String nichen = edit_nichen.getText().toString();
				// UTF-8 percent-encoding keeps Chinese text and characters such as & from breaking
				// the query string.
				try {
					s2 = URLEncoder.encode(jianyi, "UTF-8");
					s3 = URLEncoder.encode(nichen, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				// parentId is the uuid of the idea last loaded by xiayibu, so the submitted idea
				// is attached to that idea.
				httpUrl = Httpurl.Jianyi + "empId=" + MainActivity.imei
						+ "&hobbies=" + s2 + "&parentId=" + parentId
						+ "&empName=" + s3;
				// The inner class needs a final copy, and the copy pins this URL even if a later
				// click changes the field.
				final String httpUrl = MojingSay_Activity1.this.httpUrl;
				Thread t5 = new Thread(new Runnable() {

					@Override
					public void run() {
						String json = MyHttpGet.HttpGet(httpUrl);

						try {
							JSONObject jb = new JSONObject(json);
							// If the reply is not JSON carrying info, jy keeps its earlier value.
							jy = jb.getString("info");
						} catch (JSONException e) {
						}
						// Sent whether or not parsing worked, so the overlay closes after every
						// attempt.
						handler.sendEmptyMessage(3);
					}
				});
				t5.start();
			}
		});
		// 提交创意的取消动作
		jy_text_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closePop();
			}
		});
	}

	// 关闭弹出布局
	private void closePop() {
		// Also reached from the handler after a submit, as well as from the cancel button.
		popView.setVisibility(View.GONE);
		edit_jdqq.setText("");
		edit_nichen.setText("");
		hideSoftInput();
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// ************************我要问问****************************
		case R.id.mojing_btn_wenwen:
			// ceshiti_pd 0 opens the quiz, 1 skips it and loads an idea at once, and any other
			// value changes no page. Before panduan_st's reply arrives the flag is 0, so an early
			// tap opens the quiz.
			if(Wangluo.isNetworkAvailable(this)){
			cxcs = 1;
			if (ceshiti_pd == 0) {
				mojing_linear_wenwen.setVisibility(View.GONE);
				mojing_linear_diyi.setVisibility(View.VISIBLE);
			} else if (ceshiti_pd == 1) {
				httpUrl = Httpurl.Jieguo + "&empId=" + MainActivity.imei;
				xiayibu();
				mojing_linear_wenwen.setVisibility(View.GONE);
				mojing_linear_tqsh.setVisibility(View.VISIBLE);
			}
			// Runs in both cases and resets the list to question one with a fresh map.
			ceshiti();
			}else{
				Toast t = Toast.makeText(getApplicationContext(), "当前没有可用网络,请链接网络！",
						Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
			}
			break;
		case R.id.btn_xiayiti_1:
			// Stays on the question while its answer is still the empty literal. && binds tighter
			// than ||, so each pair tests one question.
			if (line == 0 && aa == "" || line == 1 && bb == "" || line == 2
					&& cc == "" || line == 3 && dd == "") {
				break;
			}
			// At question three the flow branches on repeated letters. Letters come from map
			// values, so equal letters are the same string object and == matches them. For
			// example, S, M, S repeats a letter: the result page opens, result=SMS is sent and
			// line stays at 2.
			if (line == 2) {
				// 前三题有重复选项时直接出结果
				if (aa == bb || aa == cc || bb == cc) {
					mojing_linear_diyi.setVisibility(View.GONE);
					linear_jieguo.setVisibility(View.VISIBLE);
					if (aa == bb || aa == cc) {
						httpUrl = Httpurl.Ceshijg+"empId="
						+ MainActivity.imei+"&result="+aa+bb+cc;
						xiayibu();
					} else if (bb == cc || bb == aa) {
						httpUrl = Httpurl.Ceshijg+"empId="
						+ MainActivity.imei+"&result="+aa+bb+cc;
						xiayibu();
					} else if (cc == bb || cc == aa) {
						httpUrl = Httpurl.Ceshijg+"empId="
								+ MainActivity.imei+"&result="+aa+bb+cc;
								xiayibu();
					}
					break;
				}
				// With no repeat, question four offers only the three types picked, in their
				// round-two wording. For example, S, M, P gives 赞美他，或鼓励他, 陪他一起做某事 and 送他某件礼物,
				// whose keys map back to S, M and P.
				choicesRound4[0] = map.get(aa);
				choicesRound4[1] = map.get(bb);
				choicesRound4[2] = map.get(cc);
			}
			// Answering question four sends all four letters and opens the result page.
			if (line == 3) {
				mojing_linear_diyi.setVisibility(View.GONE);
				linear_jieguo.setVisibility(View.VISIBLE);
				httpUrl = Httpurl.Ceshijg+"empId="
					+ MainActivity.imei+"&result="+aa+bb+cc+dd;
					xiayibu();
			}

			// Moves to the next question, except at the last one, where the fourth list is
			// reloaded in place.
			if (line < strs.length) {
				if (line != strs.length - 1) {
					line += 1;
				}
				sss.clear();
				title_text.setText(strtitle[line]);
				for (int i = 0; i < strs[line].length; i++) {
					sss.add(strs[line][i]);
				}
				adapter.notifyDataSetChanged();

			}
			// Resets the selected position for the new list.
			_line = -1;
			break;
		// ****************************等级*****************************
		case R.id.mj_linear_dengji:
			// Each tap builds a new popup and new views, which dengji_pd fills later from its
			// worker thread.
			popview3 = LayoutInflater.from(MojingSay_Activity1.this).inflate(
					R.layout.activity_dj_popwin, null);
			dj_gb = (TextView) popview3.findViewById(R.id.dj_gb);
			pop_text_dj = (TextView) popview3.findViewById(R.id.pop_text_dj);
			text_xiayiji = (TextView) popview3.findViewById(R.id.text_xiayiji);
			progressBar1 = (ProgressBar) popview3
					.findViewById(R.id.progressBar1);
			text_dianzanshu = (TextView) popview3
					.findViewById(R.id.text_dianzanshu);
			dengji_pd();
			popwin3 = new PopupWindow(popview3, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			popwin3.update();
			// On older platform versions a background drawable is needed for outside touches to
			// dismiss the popup.
			popwin3.setBackgroundDrawable(new BitmapDrawable());

			popwin3.setOutsideTouchable(true);
			popwin3.setFocusable(true);
			// A window just created is not showing yet, so this branch shows it.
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
		// ****************************股神换一题********************************
		case R.id.img_suiji:
			// Fetches another idea; xiayibu refreshes the idea page through message 1.
			httpUrl = Httpurl.Jieguo+"&empId="+MainActivity.imei;
			xiayibu();
			break;
		// **************************点赞***************************************
		case R.id.img_dianzan:
			// 投票
			httpUrl = Httpurl.Dianzhan + "suggestId=" + suggestId
					+ "&empId=" + MainActivity.imei;
			// suggestId holds the uuid of the idea shown last, so the vote goes to that idea.
			final String url = httpUrl;
			Thread t1 = new Thread(new Runnable() {
				@Override
				public void run() {

					String json = MyHttpGet.HttpGet(url);
					try {
						JSONObject jb = new JSONObject(json);
						info = jb.getString("info");
					} catch (JSONException e) {
					}
					// dz is written before the message is sent, so the handler sees 2 and shows
					// the toast.
					dz = 2;
					handler.sendEmptyMessage(2);
				}
			});
			t1.start();
			break;
		// **************************重新测试*************************************
		case R.id.cs_text_cxcs:
			linear_jieguo.setVisibility(View.GONE);
			mojing_linear_diyi.setVisibility(View.VISIBLE);
			// Clears stored preferences through PreferenceUtils before restarting at question one.
			PreferenceUtils.clearPreference(MojingSay_Activity1.this);
			line = 0;
			// ceshiti builds a new list holding round one; the clear and refill below then leave
			// exactly one copy of it.
			ceshiti();
			sss.clear();

			// Answers and positions go back to their unanswered values, so the next-question check
			// blocks until a choice is made.
			aa = "";
			bb = "";
			cc = "";
			dd = "";
			aaa = -1;
			bbb = -1;
			ccc = -1;
			ddd = -1;
			_line = -1;
			for (int i = 0; i < choicesRound1.length; i++) {
				sss.add(choicesRound1[i]);
			}
			adapter.notifyDataSetChanged();
			break;
		// *******************************下一步*************************************
		case R.id.cs_text_xiayibu:
			linear_jieguo.setVisibility(View.GONE);
			mojing_linear_tqsh.setVisibility(View.VISIBLE);
			// After a repeat at question three dd is still empty, so only three letters are sent,
			// for example result=SMS.
			httpUrl = Httpurl.Ceshijg+"empId="
					+ MainActivity.imei+"&result="+aa+bb+cc+dd;
					xiayibu();
			break;
		// ****************************魔镜秀*******************************************
		case R.id.shuo_linear_mjx:
			if(Wangluo.isNetworkAvailable(this)){
			Intent it = new Intent(this, MojingXiu_Activity.class);
			startActivity(it);
			}else{
				Toast t = Toast.makeText(getApplicationContext(), "当前没有可用网络,请链接网络！",
						Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
			}
			break;
			
		// **********************返回***********************************************
		case R.id.img_mjsay_back:
			// Starts MainActivity as a new launch; this activity is not finished.
			Intent itback = new Intent(this, MainActivity.class);
			startActivity(itback);
			break;
		// ************************弹出测试ppwindows**************************************
		case R.id.mojing_img_cs:

			// Confirmation popup for retaking the quiz from the idea page.
			popview = LayoutInflater.from(MojingSay_Activity1.this).inflate(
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
					// Same reset as the retake link on the result page, except that the idea page
					// is hidden instead.
					mojing_linear_tqsh.setVisibility(View.GONE);
					mojing_linear_diyi.setVisibility(View.VISIBLE);
					PreferenceUtils
							.clearPreference(MojingSay_Activity1.this);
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
					ddd = -1;
					_line = -1;
					for (int i = 0; i < choicesRound1.length; i++) {
						sss.add(choicesRound1[i]);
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
     * 隐藏键盘
     */
    private void hideSoftInput() {
		// Uses the overlay's window token; the overlay is part of this activity's window, so this
		// hides the keyboard opened for its inputs.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(popView.getWindowToken(), 0);
	}
    
    /**
     * 控制键盘布局
     * @param root			最外层布局，需要调整的布局
     * @param scrollToView	被键盘遮挡的scrollToView,滚动root,使scrollToView在root可视区域的底部
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        // Runs on every layout pass, so it reacts when the keyboard opens and when it closes.
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        //获取root在窗体的可视区域
                        root.getWindowVisibleDisplayFrame(rect);
                        //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                        int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                        //若不可视区域高度大于100，则键盘显示
                        if (rootInvisibleHeight > 100) {
                            int[] location = new int[2];
                            //获取scrollToView在窗体的坐标
                            scrollToView.getLocationInWindow(location);
                            //计算root滚动高度，使scrollToView在可见区域
                            int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                            // For example, a root view 1920 tall with a visible bottom of 1100
                            // hides 820, which is over 100. A view at y 1200 with height 60 then
                            // gives 1260 - 1100 = 160, and root moves up 160 pixels.
                            root.offsetTopAndBottom(-srollHeight);
                        } else {
                            //键盘隐藏
                            root.scrollTo(0, 0);
                        }
                    }
                });
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println("qqqqqqqq " + map.get(strs[line][position]));
		// Stores the letter of the tapped text for the current question; another tap on the same
		// question overwrites it.
		if (line == 0) {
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
		// Records the tapped position for the list's selection state before redrawing.
		_line = position;
		adapter.notifyDataSetChanged();

		// 根据位置从适配器取得项id
		list.getItemIdAtPosition(position);
	}

	// ************************************判断结果*************************************
	public void cs_panduan() {
		// Types 1 to 5 pair with S, M, P, A and T, the same order as the avatars in the handler;
		// any other type leaves the result text unchanged.
		if (type == 1) {
			text_jieguo_title.setText("S:肯定的语言");
			text_jieguo_neirong.setText("人是渴望赞美的动物。马克.吐温说：“只凭一句赞美的话，我就可以多活两个月”。"
					+ "、它如同撩拨心口的羽毛，最触动心弦，最能柔软爱人心。一句简单的肯定，对享受这种爱意感知的伴侣来说，可能是你帮他洗一百次衣服也比不上的。");
		}
		if (type == 2) {
			text_jieguo_title.setText("M:专心的陪伴");
			text_jieguo_neirong.setText("专注地相处，彼此心的贴近。这个时光具体做什么是次要的，重要的是那种‘同在一起’的感觉。不是在吃饭、玩电脑时偶尔聊聊天，而是全心全意一起做些他喜欢的事。沉浸在两人的相处，喜欢他的喜欢。是的，这就是灵魂的交缠。");
		}
		if (type == 3) {
			text_jieguo_title.setText("P:用心的礼物");
			text_jieguo_neirong.setText("送他礼物代表“想着对方”。它不拘泥于形式，无关于价钱。伴侣在意的并不是礼物本身，而是你在上面花费的心思和用意。他需要通过这些视觉化的东西来感受他在你心中的重要性。你常常为他花费心思，他又怎会不感动，怎会不去珍惜？");
		}
		if (type == 4) {
			text_jieguo_title.setText("A:服务的行动");
			text_jieguo_neirong.setText("了解伴侣的期望，做他想要你去完成的事。哪怕是一些很简单的家务或者帮助，对他来说也意义重大，他会感觉被爱和幸福所包围。服务的行动是自由地给予和接受，你借着替他服务，来表达你的爱。因为他收获了欢愉，会让你也感觉幸福。");
		}
		if (type == 5) {
			text_jieguo_title.setText("T:身体的接触");
			text_jieguo_neirong.setText("牵手、抚摸、拥抱、亲吻、按摩……身体的接触总能让人兴奋又柔情。对于享受这种爱意方式的人，他的潜意识会认为：触摸他的身体就是触摸他的心灵。爱意就是在身体接触的一刻由你流向他，由他游向你，流进他的心灵，游向你的灵魂。");
		}
	}

	/**
	 * Local level from MainActivity.dengji, on the level popup's boundaries. The ranges are 0..9,
	 * 10..109, 110..1109, 1110..11109, 11110..111109, and above 111109. A negative value matches
	 * none of them and leaves the label unchanged.
	 */
	public void dengji() {
		// For example, a stored value of 150 falls in the third range, giving dengjinum 3 and the
		// label 浪漫精英.
		if (MainActivity.dengji >= 0 && MainActivity.dengji <= 9) {
			dengjinum = 1;
			mj_text_dengji.setText("浪漫菜鸟");
		}
		if (MainActivity.dengji > 9 && MainActivity.dengji <= 109) {
			dengjinum = 2;
			mj_text_dengji.setText("浪漫学徒");
		}
		if (MainActivity.dengji > 109 && MainActivity.dengji <= 1109) {
			dengjinum = 3;
			mj_text_dengji.setText("浪漫精英");
		}
		if (MainActivity.dengji > 1109 && MainActivity.dengji <= 11109) {
			dengjinum = 4;
			mj_text_dengji.setText("浪漫专家");
		}
		if (MainActivity.dengji > 11109 && MainActivity.dengji <= 111109) {
			dengjinum = 5;
			mj_text_dengji.setText("浪漫大师");
		}
		if (MainActivity.dengji > 111109) {
			dengjinum = 6;
			mj_text_dengji.setText("浪漫之王");
		}

	}

	// **************************ListView*********************************
	public void ceshiti() {

		// Each call replaces the list, the adapter and the map, so older references to sss or
		// adapter no longer drive the ListView.
		sss = new ArrayList<String>();

		for (int i = 0; i < choicesRound1.length; i++) {
			sss.add(choicesRound1[i]);
		}
		adapter = new MojingAdapter(MojingSay_Activity1.this, sss);
		// line is read here, so callers that restart set it to 0 first.
		title_text.setText(strtitle[line]);
		list.setAdapter(adapter);

		// *********************************map*******************************************
		map = new HashMap<String, String>();
		// Maps answer texts to letters for rounds one to three; the round-two texts also serve
		// round four, whose options are drawn from them.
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

		// Maps each letter back to its round-two wording, which is used to fill round four.
		map.put("M", "陪他一起做某事");
		map.put("T", "亲密的身体接触");
		map.put("S", "赞美他，或鼓励他");
		map.put("A", "帮他做一些事情");
		map.put("P", "送他某件礼物");
	}

	// *****************股神******************************************************************
	public void xiayibu() {
		// Snapshot of the field, so a later click that rebuilds httpUrl cannot change this
		// request.
		final String httpUrl = this.httpUrl;
		Thread t4 = new Thread(new Runnable() {
			@Override
			public void run() {
				String json = MyHttpGet.HttpGet(httpUrl);
				try {
					// Fields are read in this order. If one is missing, those before it are
					// already updated and the rest keep their older values.
					JSONObject jb = new JSONObject(json);
					suggest = jb.getString("suggest");
					parentId = jb.getString("uuid");
					hobbies = jb.getString("hobbies");
					cyr_name = jb.getString("empName");
					empId01 = jb.getString("empId");
					type = jb.getInt("type");
					suggestId = jb.getString("uuid");
				} catch (JSONException e) {
				}
				// Sent even when parsing fails, so the page redraws with whatever the fields hold.
				handler.sendEmptyMessage(1);
			}
		});
		t4.start();
	}

	// **********************等级判断****************************************************************************
	public void dengji_pd() {
		Thread t3 = new Thread(new Runnable() {
			@Override
			public void run() {
				// Queries the live like count instead of the cached level that dengji uses.
				String json = MyHttpGet.HttpGet(Httpurl.Jifen + "?empId="
						+ MainActivity.imei);
				// The response body is expected to be a bare integer count of likes. Anything
				// else, or a failed request, leaves the popup as it is.
				final int jifen;
				try {
					jifen = Integer.parseInt(json);
				} catch (NumberFormatException e) {
					return;
				}

				// The popup views belong to the main thread, so the updates are posted there.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Each tier shows progress within itself: the count minus the tier's
						// start, over the tier's width. For example, 250 falls in the third tier:
						// 250 - 110 = 140, shown as 140/1000.
						if (jifen <= 9) {
							text_dianzanshu.setText("获得点赞：" + jifen + "/" + 10);
							pop_text_dj.setText("浪漫菜鸟");
							text_xiayiji.setText("下一级：浪漫学徒");
							progressBar1.setMax(10);
							progressBar1.setProgress(jifen);
						} else if (jifen <= 109) {
							int j = jifen - 10;
							pop_text_dj.setText("浪漫学徒");
							text_xiayiji.setText("下一级：浪漫精英");
							progressBar1.setMax(100);
							text_dianzanshu.setText("获得点赞：" + j + "/" + 100);
							progressBar1.setProgress(j);
						} else if (jifen <= 1109) {
							int j = jifen - 110;
							pop_text_dj.setText("浪漫精英");
							text_xiayiji.setText("下一级：浪漫专家");
							progressBar1.setMax(1000);
							text_dianzanshu.setText("获得点赞：" + j + "/" + 1000);
							progressBar1.setProgress(j);
						} else if (jifen <= 11109) {
							int j = jifen - 1110;
							pop_text_dj.setText("浪漫专家");
							text_xiayiji.setText("下一级：浪漫大师");
							progressBar1.setMax(10000);
							text_dianzanshu.setText("获得点赞：" + j + "/" + 10000);
							progressBar1.setProgress(j);
						} else if (jifen <= 111109) {
							int j = jifen - 11110;
							pop_text_dj.setText("浪漫大师");
							text_xiayiji.setText("下一级：浪漫之王");
							progressBar1.setMax(100000);
							text_dianzanshu.setText("获得点赞：" + j + "/" + 100000);
							progressBar1.setProgress(j);
						} else if (jifen > 111109) {
							int j = jifen - 111110;
							pop_text_dj.setText("浪漫之王");
							text_xiayiji.setText("你成为了浪漫之王");
							progressBar1.setMax(1000000);
							text_dianzanshu.setText("获得点赞：" + j + "/" + 1000000);
							progressBar1.setProgress(j);
						}
					}
				});
			}
		});
		t3.start();
	}
	public void panduan_st(){
		// This URL is also left in the shared httpUrl field.
		httpUrl = Httpurl.Zuoti+"&empId="+MainActivity.imei;
		final String httpUrl = this.httpUrl;
		Thread t6 = new Thread(new Runnable() {
			
			@Override
			public void run() {
				String	json = MyHttpGet.HttpGet(httpUrl);
				try {
					JSONObject jb = new JSONObject(json);
					// No message is sent. The value is read later, when the ask button is tapped,
					// and a failed reply leaves it unchanged.
					ceshiti_pd = jb.getInt("info");
				} catch (JSONException e) {
				}
			}
		});
		t6.start();
}

}
