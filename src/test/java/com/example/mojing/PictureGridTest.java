package com.example.mojing;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.BitmapAjaxCallback;
import com.example.Grid.GridModel;
import com.example.pull.PullToRefreshView;
import com.example.utils.Httpurl;
import com.example.utils.MyHttpGet;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PictureGridTest {
	String phone = "phone-" + System.nanoTime();

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		MainActivity.imei = phone;
		// AQuery keeps its pending picture loads in a static map, which outlives each test's looper:
		// a load still pending when a test ended would hold back every later load of that picture.
		ReflectionHelpers.callStaticMethod(BitmapAjaxCallback.class, "clearTasks");
		// Frames wait for the clock: run at once, the grid's smooth scroll never lets the looper idle.
		ShadowChoreographer.setPaused(true);
	}

	static void touch(View v, int action, int y) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, y, 0));
	}

	// A drag from y 100 by dy, in two moves, then let go.
	static void pull(View v, int dy) {
		touch(v, MotionEvent.ACTION_DOWN, 100);
		touch(v, MotionEvent.ACTION_MOVE, 100 + dy);
		touch(v, MotionEvent.ACTION_MOVE, 100 + dy);
		touch(v, MotionEvent.ACTION_UP, 100 + dy);
	}

	// Lets the page's own smooth scroll end, then scrolls the grid by dy, as far as it goes.
	static void scroll(GridView grid, int dy) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		for (int i = 0; i < 8; i++) {
			grid.scrollListBy(dy / 8);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static void waitForCount(GridView grid, int count) throws Exception {
		StubServer.idleUntil(() -> grid.getAdapter().getCount() == count);
		assertEquals(count, grid.getAdapter().getCount());
	}

	static String text(View cell, int id) {
		return ((TextView) cell.findViewById(id)).getText().toString();
	}

	static String startedUrl(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getStringExtra("url");
	}

	static String page(int id) {
		return Httpurl.PATH + "page/" + id + ".html";
	}

	@Test
	public void picturesOpenOnTheFirstPageWithNamePricePictureAndBadge() throws Exception {
		MojingXiu_Activity activity = Robolectric.buildActivity(MojingXiu_Activity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridView);
		waitForCount(grid, 6);
		assertEquals(View.GONE, activity.findViewById(R.id.pb_loading).getVisibility());
		String[] badges = { "新款", "热门", null };
		int[] art = { R.drawable.shruk_01, R.drawable.shruk_02 };
		for (int i = 0; i < 3; i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			TextView badge = (TextView) cell.findViewById(R.id.img_changgui);
			if (badges[i] == null) {
				assertEquals(View.GONE, badge.getVisibility());
			} else {
				assertEquals(badges[i], badge.getText().toString());
				assertEquals(art[i], shadowOf(badge.getBackground()).getCreatedFromResId());
			}
		}
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("玫瑰花束", text(first, R.id.Text_name));
		assertEquals("￥199", text(first, R.id.text_jiage));
		ImageView picture = (ImageView) first.findViewById(R.id.imageView);
		StubServer.idleUntil(() -> picture.getDrawable() != null);
		assertNotNull(picture.getDrawable());
	}

	@Test
	public void aFailedPageStopsTheSpinnerAndTheNextPullAsksForItAgain() throws Exception {
		String mojinxiu = Httpurl.Mojinxiu;
		Httpurl.Mojinxiu = Httpurl.PATH + "missing?";
		MojingXiu_Activity activity;
		try {
			activity = Robolectric.buildActivity(MojingXiu_Activity.class).setup().get();
			View spinner = activity.findViewById(R.id.pb_loading);
			StubServer.idleUntil(() -> spinner.getVisibility() == View.GONE);
			assertEquals(View.GONE, spinner.getVisibility());
		} finally {
			Httpurl.Mojinxiu = mojinxiu;
		}
		GridView grid = (GridView) activity.findViewById(R.id.gridView);
		pull(activity.findViewById(R.id.main_pull_refresh_view), -300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitForCount(grid, 6);
		assertEquals("玫瑰花束", ((GridModel) grid.getAdapter().getItem(0)).name);
	}

	@Test
	public void openingTheGridsAgainStartsNoMoreRequestThreads() {
		Robolectric.buildActivity(MojingXiu_Activity.class).setup();
		long threads = volleyThreads();
		Robolectric.buildActivity(MojingXiu_Activity.class).setup();
		Robolectric.buildActivity(Mojinglove_Activity.class).setup();
		assertEquals(threads, volleyThreads());
	}

	static long volleyThreads() {
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getClass().getName().startsWith("com.android.volley.")).count();
	}

	@Test
	public void pullingUpAppendsTheNextPageAndPullingDownReloadsTheFirst() throws Exception {
		MojingXiu_Activity activity = Robolectric.buildActivity(MojingXiu_Activity.class).setup().get();
		PullToRefreshView view = (PullToRefreshView) activity.findViewById(R.id.main_pull_refresh_view);
		GridView grid = (GridView) activity.findViewById(R.id.gridView);
		waitForCount(grid, 6);
		scroll(grid, 1600);
		pull(view, -300);
		assertEquals("正在加载…", text(view, R.id.pull_to_load_text));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitForCount(grid, 12);
		assertEquals(View.GONE, ((View) view.findViewById(R.id.pull_to_load_text).getParent()).getVisibility());

		scroll(grid, -1600);
		touch(view, MotionEvent.ACTION_DOWN, 100);
		touch(view, MotionEvent.ACTION_MOVE, 120);
		touch(view, MotionEvent.ACTION_MOVE, 120);
		assertEquals(View.VISIBLE, view.findViewById(R.id.pull_to_refresh_header).getVisibility());
		assertEquals("下拉刷新", text(view, R.id.pull_to_refresh_text));
		touch(view, MotionEvent.ACTION_MOVE, 400);
		assertEquals("松开刷新", text(view, R.id.pull_to_refresh_text));
		touch(view, MotionEvent.ACTION_UP, 400);
		assertEquals("正在刷新…", text(view, R.id.pull_to_refresh_text));
		assertEquals(View.VISIBLE, view.findViewById(R.id.pull_to_refresh_progress).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, view.findViewById(R.id.pull_to_refresh_header).getVisibility());
		assertEquals("最近更新:01-23 12:01", text(view, R.id.pull_to_refresh_updated_at));
		waitForCount(grid, 6);
		assertEquals("玫瑰花束", ((GridModel) grid.getAdapter().getItem(0)).name);
	}

	@Test
	public void aShortPullLetsGoWithoutRefreshing() throws Exception {
		MojingXiu_Activity activity = Robolectric.buildActivity(MojingXiu_Activity.class).setup().get();
		PullToRefreshView view = (PullToRefreshView) activity.findViewById(R.id.main_pull_refresh_view);
		waitForCount((GridView) activity.findViewById(R.id.gridView), 6);
		pull(view, 30);
		assertEquals(View.GONE, view.findViewById(R.id.pull_to_refresh_header).getVisibility());
		assertEquals("下拉刷新", text(view, R.id.pull_to_refresh_text));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, view.findViewById(R.id.pull_to_refresh_updated_at).getVisibility());
	}

	@Test
	public void tappingAPictureRecordsTheLoveAndOpensItsPage() throws Exception {
		MojingXiu_Activity activity = Robolectric.buildActivity(MojingXiu_Activity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridView);
		waitForCount(grid, 6);
		grid.performItemClick(null, 3, 3);
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Web.class.getName(), web.getComponent().getClassName());
		assertEquals(page(3), web.getStringExtra("url"));
		String loved = Httpurl.ChaxunLove + "empId=" + phone + "&loadingPage=0";
		StubServer.idleUntil(() -> MyHttpGet.HttpGet(loved).contains(page(3)));
		assertTrue(MyHttpGet.HttpGet(loved).contains(page(3)));
	}

	@Test
	public void buttonsOpenTheLovedPicturesTheQuizAndTheMirror() {
		MojingXiu_Activity activity = Robolectric.buildActivity(MojingXiu_Activity.class).setup().get();
		String[] opened = { Mojinglove_Activity.class.getName(), MojingSay_Activity.class.getName(),
				MainActivity.class.getName() };
		int[] buttons = { R.id.img_love, R.id.xiu_linear_mjs, R.id.xiu_back };
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			assertEquals(opened[i], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		StubServer.disconnect();
		activity.findViewById(R.id.img_love).performClick();
		assertEquals("当前没有可用网络,请链接网络！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void lovedPicturesOpenTheirPagesAndBackCloses() throws Exception {
		for (int id : new int[] { 2, 5, 2 }) {
			MyHttpGet.HttpGet(Httpurl.Love + "picId=" + id + "&empId=" + phone);
		}
		Mojinglove_Activity activity = Robolectric.buildActivity(Mojinglove_Activity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridView_love);
		waitForCount(grid, 2);
		assertEquals("银项链", text(grid.getAdapter().getView(0, null, grid), R.id.Text_name));
		assertEquals("巧克力礼盒", text(grid.getAdapter().getView(1, null, grid), R.id.Text_name));
		grid.performItemClick(null, 1, 1);
		assertEquals(page(5), startedUrl(activity));
		activity.findViewById(R.id.love_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lovedPicturesLoadMoreAndRefresh() throws Exception {
		for (int id = 0; id < 8; id++) {
			MyHttpGet.HttpGet(Httpurl.Love + "picId=" + id + "&empId=" + phone);
		}
		Mojinglove_Activity activity = Robolectric.buildActivity(Mojinglove_Activity.class).setup().get();
		PullToRefreshView view = (PullToRefreshView) activity.findViewById(R.id.pull_refresh_view);
		GridView grid = (GridView) activity.findViewById(R.id.gridView_love);
		waitForCount(grid, 6);
		scroll(grid, 1600);
		pull(view, -300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitForCount(grid, 8);
		scroll(grid, -1600);
		pull(view, 300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitForCount(grid, 6);
	}

	@Test
	public void webShowsTheGivenPageAndBackCloses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Web.class).putExtra("url", page(1));
		Web web = Robolectric.buildActivity(Web.class, intent).setup().get();
		assertEquals(page(1), shadowOf((WebView) web.findViewById(R.id.word_web_view)).getLastLoadedUrl());
		web.findViewById(R.id.web_back).performClick();
		assertTrue(web.isFinishing());
	}
}
