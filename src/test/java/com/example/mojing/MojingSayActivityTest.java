/*
 * Robolectric tests of the quiz screen against StubServer. They cover the level label and its
 * popup, the three- or four-question quiz and the type it yields, and the idea page with its like,
 * random pick and long-text scrolling. They also cover the idea form behind the ripple, the retest
 * popup and the bottom-bar links. setUp stores a fresh phone in MainActivity.imei, so each test's
 * answers, results and likes are its own on the server. Many waits clear text_cyr_name first, so
 * that waitForIdea returns only once a new idea has arrived.
 */
package com.example.mojing;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.shareprefece.PreferenceUtils;
import com.example.utils.Httpurl;
import com.example.utils.MyHttpGet;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MojingSayActivityTest {
	/**
	 * Title of the first quiz question; tests compare against it to see that the quiz restarted or
	 * did not move on.
	 */
	static final String Q1 = "他最常用什么方式表达爱意？";
	String phone = "phone-" + System.nanoTime();
	MojingSay_Activity activity;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		MainActivity.imei = phone;
		// Zero likes unless a test sets MainActivity.dengji itself.
		MainActivity.dengji = 0;
	}

	void launch() {
		activity = Robolectric.buildActivity(MojingSay_Activity.class).setup().get();
	}

	// A phone that took the test before: the screen learns it from isResult.
	void launchTested(String result) throws Exception {
		MyHttpGet.HttpGet(Httpurl.Ceshijg + "empId=" + phone + "&result=" + result);
		launch();
		// ceshiti_pd becomes 1 once the screen has seen a stored result for the phone.
		StubServer.idleUntil(() -> activity.ceshiti_pd == 1);
	}

	void answer(int... positions) {
		for (int position : positions) {
			// Clicks the row at that position, then Next, once for each position.
			activity.list.performItemClick(null, position, position);
			activity.btn_xiayiti_1.performClick();
		}
	}

	void waitForIdea() throws Exception {
		// Returns once the creator line is non-empty; callers clear it first when an idea is
		// already showing.
		StubServer.idleUntil(() -> activity.text_cyr_name.getText().length() > 0);
	}

	void waitForToast(String text) throws Exception {
		StubServer.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	static void tap(View v, int x, int y) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// A full tap: down and up 50 ms apart at the same point, after which the looper runs the
		// posted work.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	void swipeUp() {
		View root = activity.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 400, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves of 30 px each drag the finger from y=400 to y=100, 300 px in all; a second
			// of looper time then lets the scrolling settle.
			root.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 50, MotionEvent.ACTION_MOVE, 160, 400 - i * 30, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, 160, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static boolean shownWhole(View v) {
		Rect r = new Rect();
		// True only when the on-screen part is as tall as the view, so a partly clipped view
		// fails.
		return v.getGlobalVisibleRect(r) && r.height() == v.getHeight();
	}

	// Runs the tap and waits for the threads that it starts: what they throw would end the app.
	static List<Throwable> thrownBy(Runnable tap) throws InterruptedException {
		List<Throwable> thrown = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Every thread without its own handler reports to this one, so exceptions from worker
		// threads are collected here.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		tap.run();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Unnamed threads get default names starting with "Thread-", so this joins the new
			// worker threads, waiting up to 5 seconds for each.
			if (!before.contains(t) && t.getName().startsWith("Thread-")) {
				t.join(5000);
			}
		}
		Thread.setDefaultUncaughtExceptionHandler(handler);
		return thrown;
	}

	static String text(TextView v) {
		return v.getText().toString();
	}

	static int avatar(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	static String stored(String empId) {
		// Asks the server what it stored for that phone's quiz.
		return MyHttpGet.HttpGet(Httpurl.Zuoti + "&empId=" + empId);
	}

	@Test
	public void openingShowsTheLevelAndChecksForAResult() throws Exception {
		MainActivity.dengji = 250;
		// A stored result puts the screen in its tested state; 250 likes show 浪漫精英, and opening
		// the screen sets mengban to 2, so the mirror's overlay stays hidden.
		launchTested("MMS");
		assertEquals("魔镜说", text(activity.text_title));
		assertEquals("浪漫精英", text(activity.mj_text_dengji));
		assertEquals(1, activity.ceshiti_pd);
		assertEquals(2, OtherActivity.mengban);
	}

	@Test
	public void levelLabelFollowsTheLikes() {
		launch();
		// Values on each side of the boundaries: 9 and 10, 1109 and 1110; 11110 and 111110 each
		// start the next label.
		int[] likes = { 9, 10, 1109, 1110, 11110, 111110 };
		String[] labels = { "浪漫菜鸟", "浪漫学徒", "浪漫精英", "浪漫专家", "浪漫大师", "浪漫之王" };
		for (int i = 0; i < likes.length; i++) {
			MainActivity.dengji = likes[i];
			activity.dengji();
			assertEquals(labels[i], text(activity.mj_text_dengji));
		}
	}

	@Test
	public void askOpensTheQuizOrTheIdeaAndNeedsNetwork() throws Exception {
		launch();
		activity.mojing_btn_wenwen.performClick();
		assertEquals(View.GONE, activity.mojing_linear_wenwen.getVisibility());
		assertEquals(View.VISIBLE, activity.mojing_linear_diyi.getVisibility());
		assertEquals(Q1, text(activity.title_text));
		// Not yet tested: the quiz opens on Q1 with five answers.
		assertEquals(5, activity.list.getAdapter().getCount());

		// Relaunches with a stored result, which sends the same button straight to the idea page.
		launchTested("PPA");
		activity.mojing_btn_wenwen.performClick();
		assertEquals(View.VISIBLE, activity.mojing_linear_tqsh.getVisibility());
		waitForIdea();
		assertEquals("他喜欢用心的礼物", text(activity.text_tqsh));

		launch();
		// Offline, the button shows the toast and the start panel stays.
		StubServer.disconnect();
		activity.mojing_btn_wenwen.performClick();
		assertEquals("当前没有可用网络,请链接网络！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.mojing_linear_wenwen.getVisibility());
	}

	@Test
	public void aPickMarksItsRowAndNextWaitsForAPick() {
		launch();
		activity.mojing_btn_wenwen.performClick();
		// Next without a pick keeps Q1.
		activity.btn_xiayiti_1.performClick();
		assertEquals(Q1, text(activity.title_text));
		activity.list.performItemClick(null, 2, 2);
		// Fresh rows from the adapter show the picked row marked and the others unmarked.
		View picked = activity.adapter.getView(2, null, activity.list);
		View other = activity.adapter.getView(0, null, activity.list);
		assertEquals(R.drawable.xuanzhong, shadowOf(picked.findViewById(R.id.img_xuanzhong)
				.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.weixuanzhong, shadowOf(other.findViewById(R.id.img_xuanzhong)
				.getBackground()).getCreatedFromResId());
		activity.btn_xiayiti_1.performClick();
		assertEquals("除了爱爱，他常向你提什么请求？", text(activity.title_text));
	}

	@Test
	public void threeAnswersWithARepeatGiveTheRepeatedTypeAndSendIt() throws Exception {
		launch();
		activity.mojing_btn_wenwen.performClick();
		// After three answers a repeated type wins; the server then holds info 1 for this phone.
		answer(0, 2, 1); // S, S, M
		assertEquals(View.GONE, activity.mojing_linear_diyi.getVisibility());
		assertEquals(View.VISIBLE, activity.linear_jieguo.getVisibility());
		assertEquals("S:肯定的语言", text(activity.text_jieguo_title));
		waitForIdea();
		assertEquals("他喜欢听你的赞美", text(activity.text_tqsh));
		assertEquals("{\"info\":1}", stored(phone));
	}

	@Test
	public void threeDifferentAnswersAskAFourthQuestionOfThoseTypes() throws Exception {
		launch();
		activity.mojing_btn_wenwen.performClick();
		// Three different types lead to a fourth question offering just those three, while the
		// server still reports info 0.
		answer(0, 0, 2); // S, M, P
		assertEquals("曾经你做了什么事，让他极其高兴？", text(activity.title_text));
		assertEquals("赞美他，或鼓励他", activity.list.getAdapter().getItem(0));
		assertEquals("陪他一起做某事", activity.list.getAdapter().getItem(1));
		assertEquals("送他某件礼物", activity.list.getAdapter().getItem(2));
		assertEquals("{\"info\":0}", stored(phone));
		answer(1); // M
		assertEquals(View.VISIBLE, activity.linear_jieguo.getVisibility());
		assertEquals("M:专心的陪伴", text(activity.text_jieguo_title));
		waitForIdea();
		assertEquals("他喜欢你专心陪着他", text(activity.text_tqsh));
	}

	@Test
	public void resultPageRetestsOrGoesOnToTheIdea() throws Exception {
		launch();
		activity.mojing_btn_wenwen.performClick();
		answer(0, 2, 1);
		waitForIdea();
		PreferenceUtils.setPrefString(activity, "saved", "yes");
		// Retest clears the stored preferences, shown by "saved" falling back to its default.
		activity.cs_text_cxcs.performClick();
		assertEquals("none", PreferenceUtils.getPrefString(activity, "saved", "none"));
		assertEquals(View.GONE, activity.linear_jieguo.getVisibility());
		assertEquals(View.VISIBLE, activity.mojing_linear_diyi.getVisibility());
		assertEquals(Q1, text(activity.title_text));
		assertEquals(5, activity.list.getAdapter().getCount());

		activity.text_cyr_name.setText("");
		// Three T answers give the T result; the next step then leads to the idea page with the
		// matching avatar.
		answer(4, 3, 0); // T, T, T
		assertEquals("T:身体的接触", text(activity.text_jieguo_title));
		waitForIdea();
		activity.text_cyr_name.setText("");
		activity.cs_text_xiayibu.performClick();
		assertEquals(View.VISIBLE, activity.mojing_linear_tqsh.getVisibility());
		waitForIdea();
		assertEquals("他喜欢亲密的接触", text(activity.text_tqsh));
		assertEquals(R.drawable.stdjc, avatar(activity.img_touxiang));
	}

	@Test
	public void ideaPageShowsTheIdeaTakesAnotherAndLikesIt() throws Exception {
		launchTested("AAS");
		activity.mojing_btn_wenwen.performClick();
		waitForIdea();
		// The seed idea on the page: its author is the one shown.
		String name = null;
		// Columns 2 and 3 of each line hold an idea's text and its author; the author kept is the
		// one whose text is on screen.
		for (String line : Files.readAllLines(Path.of("stubs/ideas.tsv"))) {
			String[] f = line.split("\t");
			name = text(activity.text_jdqq).equals(f[2]) ? f[3] : name;
		}
		assertNotNull(name);
		assertEquals("他喜欢你为他做事", text(activity.text_tqsh));
		assertEquals("创意人:" + name, text(activity.text_cyr_name));
		assertEquals(R.drawable.fwxd, avatar(activity.img_touxiang));

		activity.text_cyr_name.setText("");
		activity.img_suiji.performClick();
		waitForIdea();
		assertTrue(text(activity.text_cyr_name).startsWith("创意人:"));

		// A second like on the same idea is refused with its own toast.
		activity.img_dianzan.performClick();
		waitForToast("点赞成功");
		activity.img_dianzan.performClick();
		waitForToast("你已经赞过了");

		// An idea as long as the form allows (320 characters in 20 lines): swipes bring the author and
		// the buttons on screen.
		activity.text_jdqq.setText(new String(new char[20]).replace("\0", "每天早上给他一个拥抱再出门上班\n"));
		// Twenty copies of a 15-character line plus its newline make 320 characters, which push
		// the creator line below the screen; three swipes then bring every view listed below fully
		// into view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View[] below = { activity.text_cyr_name, activity.img_suiji, activity.img_dianzan,
				activity.findViewById(R.id.rv_chuangyi), activity.mojing_img_cs };
		assertFalse(shownWhole(activity.text_cyr_name));
		for (int i = 0; i < 3; i++) {
			swipeUp();
		}
		for (View v : below) {
			assertTrue(shownWhole(v));
		}
	}

	@Test
	public void ideaFormOpensWithTheRippleChecksItsFieldsAndSends() throws Exception {
		launchTested("SSM");
		activity.mojing_btn_wenwen.performClick();
		waitForIdea();
		// Right after the tap the form is still hidden; it shows once a second of looper time lets
		// RippleView's 400 ms animation finish.
		tap(activity.findViewById(R.id.rv_chuangyi), 5, 5);
		assertEquals(View.GONE, activity.popView.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, activity.popView.getVisibility());
		assertEquals("他喜欢听你的赞美", text(activity.jy_text_tqsh));

		activity.jy_text_yes.performClick();
		assertEquals("请输入你的创意", ShadowToast.getTextOfLatestToast());
		// 321 characters is one over the limit, so 320 is the longest idea accepted.
		activity.edit_jdqq.setText(new String(new char[321]).replace('\0', '爱'));
		activity.jy_text_yes.performClick();
		assertEquals("你输入的创意过长", ShadowToast.getTextOfLatestToast());
		activity.edit_jdqq.setText("每天说一句早安");
		// A 41-character name is refused and the field is emptied.
		activity.edit_nichen.setText(new String(new char[41]).replace('\0', '名'));
		activity.jy_text_yes.performClick();
		assertEquals("你输入的创意人过长", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(activity.edit_nichen));

		// An empty name is replaced by 佚名 and the idea is sent.
		activity.jy_text_yes.performClick();
		assertEquals("佚名", text(activity.edit_nichen));
		waitForToast("提交成功");
		assertEquals(View.GONE, activity.popView.getVisibility());

		// A tap on the open form's bottom margin, over 换一个, starts nothing behind the form.
		activity.popView.setVisibility(View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idle();
		int[] at = new int[2];
		activity.img_suiji.getLocationInWindow(at);
		int x = at[0] + activity.img_suiji.getWidth() / 2;
		activity.popView.getLocationInWindow(at);
		// The tap lands 2 px above the form's bottom edge, in line with 换一个; httpUrl still holding
		// the submission address shows that no new idea was fetched.
		tap(activity.getWindow().getDecorView(), x, at[1] + activity.popView.getHeight() - 2);
		assertTrue(activity.httpUrl.startsWith(Httpurl.Jianyi));
		activity.jy_text_no.performClick();
		assertEquals(View.GONE, activity.popView.getVisibility());
	}

	@Test
	public void levelPopupShowsTheLevelTheNextOneAndTheProgress() throws Exception {
		// 250 likes on an idea of this phone's.
		MyHttpGet.HttpGet(Httpurl.Jianyi + "empId=" + phone + "&hobbies=x&parentId=idea13&empName=y");
		// An idea by this phone; a second phone with a result asks for ideas until the server
		// returns one of this phone's, and that idea's uuid then gets 250 likes from distinct ids.
		String asker = phone + "-asker";
		MyHttpGet.HttpGet(Httpurl.Ceshijg + "empId=" + asker + "&result=TTS");
		String uuid = null;
		// Keeps asking, at most 1000 times, until the returned idea's empId is this phone.
		for (int i = 0; i < 1000 && uuid == null; i++) {
			JSONObject idea = new JSONObject(MyHttpGet.HttpGet(Httpurl.Jieguo + "&empId=" + asker));
			uuid = phone.equals(idea.getString("empId")) ? idea.getString("uuid") : null;
		}
		for (int i = 0; i < 250; i++) {
			MyHttpGet.HttpGet(Httpurl.Dianzhan + "suggestId=" + uuid + "&empId=fan" + i);
		}
		launch();
		activity.mj_linear_dengji.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		StubServer.idleUntil(() -> activity.text_dianzanshu.getText().length() > 0);
		assertEquals("浪漫精英", text(activity.pop_text_dj));
		assertEquals("下一级：浪漫专家", text(activity.text_xiayiji));
		// The numbers fit a level that starts at 110 with the next at 1110: 250 − 110 = 140 out of
		// 1110 − 110 = 1000.
		assertEquals("获得点赞：140/1000", text(activity.text_dianzanshu));
		assertEquals(1000, activity.progressBar1.getMax());
		assertEquals(140, activity.progressBar1.getProgress());
		activity.dj_gb.performClick();
		assertFalse(popup.isShowing());

		// No likes to be had from the server: the popup opens empty and the app goes on.
		String jifen = Httpurl.Jifen;
		// Points the likes request at an address the server lacks; the popup must still open, no
		// worker thread may throw, and the count stays empty.
		Httpurl.Jifen = Httpurl.PATH + "missing";
		try {
			assertEquals(new ArrayList<Throwable>(), thrownBy(() -> activity.mj_linear_dengji.performClick()));
		} finally {
			// Restored in finally because Httpurl.Jifen is static and shared by later tests.
			Httpurl.Jifen = jifen;
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertEquals("", text(activity.text_dianzanshu));
	}

	@Test
	public void retestPopupStartsAgainOrCloses() throws Exception {
		launch();
		// The retest button stays hidden through the quiz and result pages and appears on the idea
		// page.
		assertFalse(activity.mojing_img_cs.isShown());
		activity.mojing_btn_wenwen.performClick();
		answer(0, 2, 1);
		assertFalse(activity.mojing_img_cs.isShown());
		waitForIdea();
		activity.text_cyr_name.setText("");
		activity.cs_text_xiayibu.performClick();
		waitForIdea();
		assertTrue(activity.mojing_img_cs.isShown());
		PreferenceUtils.setPrefString(activity, "saved", "yes");
		activity.mojing_img_cs.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// cs_text_no closes the popup and leaves the idea page; cs_text_yes below clears
		// preferences and restarts the quiz at Q1.
		activity.cs_text_no.performClick();
		assertFalse(popup.isShowing());
		assertEquals(View.VISIBLE, activity.mojing_linear_tqsh.getVisibility());

		activity.mojing_img_cs.performClick();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		activity.cs_text_yes.performClick();
		assertFalse(popup.isShowing());
		assertEquals("none", PreferenceUtils.getPrefString(activity, "saved", "none"));
		assertEquals(View.GONE, activity.mojing_linear_tqsh.getVisibility());
		assertEquals(View.VISIBLE, activity.mojing_linear_diyi.getVisibility());
		assertFalse(activity.mojing_img_cs.isShown());
		assertEquals(Q1, text(activity.title_text));
	}

	@Test
	public void bottomBarOpensThePicturesAndBackOpensTheMirror() {
		launch();
		activity.shuo_linear_mjx.performClick();
		assertEquals(MojingXiu_Activity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The back image starts MainActivity.
		activity.img_mjsay_back.performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Offline, the pictures link only shows the toast.
		StubServer.disconnect();
		activity.shuo_linear_mjx.performClick();
		assertEquals("当前没有可用网络,请链接网络！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
