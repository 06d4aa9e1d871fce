/*
 * Robolectric tests of the mirror screen against StubServer. They cover camera start-up, login and
 * the first-use overlay, the eye image's blink and its Timer thread, the mirror-size and
 * fullscreen toggles, taking pictures by tapping, and where a tap on the eye leads. setUp
 * registers a front camera as id 0 and gives each test a fresh device id, so data stored on the
 * server under one test's phone stays out of the others. Each test must launch the activity,
 * because tearDown cancels its timer.
 */
package com.example.mojing;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.utils.Httpurl;
import com.example.utils.MyHttpGet;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	String phone = "phone-" + System.nanoTime();
	MainActivity activity;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, front);
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(phone);
	}

	@After
	public void tearDown() {
		// Cancels the activity's timer so that its thread does not outlive the test.
		activity.mTimer1.cancel();
	}

	void launch() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static int shown(ImageView v) {
		// Resource id the image's drawable was inflated from, so tests can compare it with
		// R.drawable values.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	static int frame(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	// The phone's surface comes up: the host calls the holder's callbacks.
	Camera createSurface() {
		SurfaceView surface = (SurfaceView) activity.findViewById(R.id.surfaceview);
		// Calls surfaceCreated on every registered callback, as a real surface would, then reads
		// the private mCamera field back.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return ReflectionHelpers.getField(activity, "mCamera");
	}

	// The eye's tap returns at once; the screen that it opens comes with the server's answer.
	String opened() throws Exception {
		assertNull(shadowOf(activity).peekNextStartedActivity());
		StubServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	static Set<Thread> timers() {
		Set<Thread> timers = new HashSet<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// java.util.Timer names its thread "Timer-" plus a counter, so this picks out the
			// timers alive at the call.
			if (t.getName().startsWith("Timer-")) {
				timers.add(t);
			}
		}
		return timers;
	}

	boolean tap(View v, float x, float y) {
		return v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void startOpensFrontCameraLogsInAndShowsOverlayOnce() throws Exception {
		// seed01 wrote idea1: a like on it shows in the login reply's udengji.
		MyHttpGet.HttpGet(Httpurl.Dianzhan + "suggestId=idea1&empId=" + phone);
		// A like from this test's fresh id cannot be a repeat, so seed01's count read back must be
		// positive.
		int likes = Integer.parseInt(MyHttpGet.HttpGet(Httpurl.Jifen + "?empId=seed01"));
		assertTrue(likes > 0);
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("seed01");
		// Since likes is positive, -1 never equals it, so the wait below passes only after login
		// has set dengji.
		MainActivity.dengji = -1;
		OtherActivity.mengban = 1;
		launch();
		assertEquals("seed01", MainActivity.imei);
		Camera camera = createSurface();
		// Id 0 is the front camera registered in setUp.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(90, shadowOf(camera).getDisplayOrientation());
		StubServer.idleUntil(() -> MainActivity.dengji == likes);
		assertEquals(likes, MainActivity.dengji);
		assertEquals(View.VISIBLE, activity.img_moban.getVisibility());
		activity.img_moban.performClick();
		assertEquals(View.GONE, activity.img_moban.getVisibility());
	}

	@Test
	public void overlayStaysHiddenAfterAnotherScreen() {
		OtherActivity.mengban = 2;
		launch();
		assertEquals(View.GONE, activity.img_moban.getVisibility());
	}

	@Test
	public void eyeBlinksClosedThenOpensInItsMode() throws Exception {
		launch();
		// Right after launch the eye shows the closed image; 200 ms of main-looper time later it
		// has opened again.
		StubServer.idleUntil(() -> shown(activity.img_mojingshuo) == R.drawable.mojin_chenshui);
		assertEquals(R.drawable.mojin_chenshui, shown(activity.img_mojingshuo));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(R.drawable.yanjing_01, shown(activity.img_mojingshuo));
	}

	@Test
	public void leavingTheMirrorStopsTheBlinkTimer() throws Exception {
		Set<Thread> before = timers();
		ActivityController<MainActivity> mirror = Robolectric.buildActivity(MainActivity.class).setup();
		activity = mirror.get();
		// Diffing the thread sets isolates the timers this launch created; exactly one is
		// expected.
		Set<Thread> timer = timers();
		timer.removeAll(before);
		assertEquals(1, timer.size());
		mirror.pause().stop().destroy();
		for (Thread t : timer) {
			// Waits up to 2 seconds for each such thread to end after destroy.
			t.join(2000);
			assertFalse(t.isAlive());
		}
	}

	@Test
	public void mirrorSizeSwitchesFrameImagesAndBrightness() {
		launch();
		activity.jingzi_img.performClick();
		assertEquals(R.drawable.chenshui, frame(activity.img_jingkuang));
		assertEquals(R.drawable.jingzi_dg_02, shown(activity.jingzi_img));
		assertEquals(R.drawable.jingzi_qp, shown(activity.img_quanping));
		assertEquals(R.drawable.yanjing_02, shown(activity.img_mojingshuo));
		// First click: enlarged frame images, and brightness pinned at 200 of 255, about 0.784.
		assertEquals(200 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001);
		activity.jingzi_img.performClick();
		assertEquals(R.drawable.chenshui_02, frame(activity.img_jingkuang));
		assertEquals(R.drawable.jingzi_dg, shown(activity.jingzi_img));
		assertEquals(R.drawable.jingzi_qp02, shown(activity.img_quanping));
		assertEquals(R.drawable.yanjing_01, shown(activity.img_mojingshuo));
		// The second click restores everything, including handing brightness back to the system
		// with BRIGHTNESS_OVERRIDE_NONE.
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE,
				activity.getWindow().getAttributes().screenBrightness, 0.001);
	}

	@Test
	public void fullscreenHidesFrameAndRestoresTheMode() {
		launch();
		activity.img_quanping.performClick();
		assertEquals(View.GONE, activity.img_jingkuang.getVisibility());
		// The test expects num to be 1 while fullscreen and 0 once back in the normal mode.
		assertEquals(1, activity.num);
		activity.img_quanping.performClick();
		assertEquals(View.VISIBLE, activity.img_jingkuang.getVisibility());
		assertEquals(0, activity.num);
		assertEquals(R.drawable.jingzi_dg, shown(activity.jingzi_img));
		// Enlarged before fullscreen: leaving it goes back to the enlarged mode.
		activity.jingzi_img.performClick();
		activity.img_quanping.performClick();
		activity.img_quanping.performClick();
		assertEquals(1, activity.num);
		assertEquals(R.drawable.jingzi_dg_02, shown(activity.jingzi_img));
	}

	@Test
	public void tapTakesPictureAndNextResumesPreview() {
		// Picture taking is expected to need mounted external storage, so the shadow reports it as
		// mounted first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		launch();
		Camera camera = createSurface();
		// x = 2 lands on the frame's ring, which does not consume the touch, so the preview keeps
		// running.
		View frame = activity.img_jingkuang;
		// A tap on the ring of the frame does nothing, one on its transparent middle takes a picture.
		assertFalse(tap(frame, 2, frame.getHeight() / 2f));
		assertTrue(shadowOf(camera).isPreviewing());
		assertTrue(tap(frame, frame.getWidth() / 2f, frame.getHeight() / 2f));
		assertFalse(shadowOf(camera).isPreviewing());
		// A second tap on the middle restarts the preview after the picture.
		assertTrue(tap(frame, frame.getWidth() / 2f, frame.getHeight() / 2f));
		assertTrue(shadowOf(camera).isPreviewing());
		// In fullscreen the whole screen takes pictures, and the frame no longer does.
		activity.img_quanping.performClick();
		// In fullscreen the paizhao view handles taps, even at its corner (2, 2).
		assertTrue(tap(activity.paizhao, 2, 2));
		assertFalse(shadowOf(camera).isPreviewing());
		assertTrue(tap(activity.paizhao, 2, 2));
		assertTrue(shadowOf(camera).isPreviewing());
	}

	@Test
	public void eyeOpensTheQuizOrThePicturesAndNeedsNetwork() throws Exception {
		launch();
		activity.img_mojingshuo.performClick();
		assertEquals(MojingSay_Activity.class.getName(), opened());
		// Storing a test result for this phone makes the next tap go to the pictures screen
		// instead of the quiz.
		MyHttpGet.HttpGet(Httpurl.Ceshijg + "empId=" + phone + "&result=SSM");
		activity.img_mojingshuo.performClick();
		assertEquals(MojingXiu_Activity.class.getName(), opened());
		// With the server cut off, the tap only shows the no-network toast and starts nothing.
		StubServer.disconnect();
		activity.img_mojingshuo.performClick();
		assertEquals("当前没有可用网络,请链接网络！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
