/*
 * Runs a mirror screen: a front-camera preview (or the default camera if no front camera opens) in
 * a SurfaceView, covered by a frame image and control icons. A Timer posts a tick every 4 s, and
 * two handlers close and reopen an eye icon. At start a background thread sends the device id to
 * the server, stores the login state and level in static fields, and ends the process when a
 * second endpoint returns open 0. The field num marks enlarged mode and nummber marks full-screen
 * mode: onClick sets both, the handlers read num to pick the eye images, and onTouch reads nummber
 * to choose which view takes a picture or restarts the preview. A wake lock is held between
 * onResume and onPause, and onDestroy releases the camera, stops the timer and sets
 * OtherActivity.MyBreak.
 */
package com.example.mojing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.utils.Httpurl;
import com.example.utils.MyHttpGet;
import com.example.utils.Wangluo;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	private static String TAG = "CAMERA";
	private SurfaceView mSurfaceView = null;
	private SurfaceHolder mSurfaceHolder = null;
	ImageView img_mojingshuo;
	ImageView jingzi_img;
	ImageView img_quanping;
	ImageView img_jingkuang;
	ImageView img_moban;
	FrameLayout paizhao;
	Timer mTimer1;
	Timer mTimer2;
	TimerTask task1;
	TimerTask task2;
	// 镜子
	private Bitmap bitmap;
	// 拍照相关
	private Camera mCamera = null;
	/**
	 * Counts the pictures that pictureCallback handled while external storage was mounted.
	 */
	private int whichPicture = 0;
	// 判断全屏
	int num = 0;
	/**
	 * 1 while full-screen mode hides the frame, 0 otherwise; entering full-screen also forces num
	 * to 1.
	 */
	int nummber = 0;
	private String result = "";
	String httpUrl;
	int info1;
	/**
	 * Holds the info value from the Huanxing response; "1" opens MojingXiu_Activity, and any other
	 * value, including the initial "", opens MojingSay_Activity.
	 */
	public static String info2 = "";// 存放返回的简介
	int isno;

	// 得到登陆信息
	public static String denglu;
	/**
	 * dj is the raw udengji string and dengji is its parsed int; imei is the telephony device id,
	 * or ANDROID_ID when that id is null.
	 */
	public static String dj;
	public static int dengji;
	public static String imei;

	// 判断是否运行
	boolean onSend = true;
	// 预览是否已停止
	boolean previewPaused = false;
	/**
	 * Flips on every timer tick, and the eye closes only on ticks where it was false, so it blinks
	 * every second tick (every 8 s).
	 */
	boolean zhayan = false;
	/**
	 * True while enlarged mode was chosen with the mirror button; leaving full-screen uses it to
	 * restore num.
	 */
	boolean jinkuang = false;
	SharedPreferences mSharedPreferences = null;
	SharedPreferences.Editor editor;
	// 持续保持连接
	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;

	// 页面创建执行处
	@SuppressLint("InvalidWakeLockTag")
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 保持连接
		powerManager = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		// SCREEN_DIM_WAKE_LOCK keeps the screen on, possibly dimmed, while held; onResume acquires
		// it and onPause releases it, so the two calls stay paired.
		wakeLock = this.powerManager.newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK, "My Lock");
		MyNetWork();
		// False while this screen is alive; onDestroy sets it back to true.
		OtherActivity.MyBreak = false;
		setContentView(R.layout.activity_main);
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		String myimei = tm.getDeviceId();
		if (myimei == null) {
			myimei = Settings.Secure.getString(this.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		imei = myimei;
		// Must run after setContentView, because init looks up views in that layout.
		init();
		mTimer1 = new Timer();
		// The task runs on the Timer's own thread, so it only posts a message and the handler
		// changes the views on the UI thread.
		task1 = new TimerTask() {
			public void run() {
				if (onSend) {
					handler.sendEmptyMessage(1);
				}
			}
		};
		// The first tick runs at once, then one every 4000 ms until onDestroy cancels the timer.
		mTimer1.schedule(task1, 0, 4000);
		if (OtherActivity.mengban == 1) {
			img_moban.setVisibility(View.VISIBLE);
		} else {
			img_moban.setVisibility(View.GONE);
		}
		// Stored in a field that the thread below reads.
		this.httpUrl = Httpurl.panduan + "?empId=" + imei;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread because it does network I/O. A JSONException from
				// either response ends the thread quietly, leaving denglu, dj and dengji as they
				// were.
				String result1 = MyHttpGet.HttpGet(MainActivity.this.httpUrl);
				try {
					JSONObject jsonObject = new JSONObject(result1);
					denglu = jsonObject.getString("islogin");
					dj = jsonObject.getString("udengji");
					dengji = Integer.parseInt(dj);
					String http = Httpurl.PATH + "api/index.php/Application/kaiguan";
					String res = MyHttpGet.HttpGet(http);
					// A second request reads the open flag; a value of 0 ends the whole process
					// with exit status 1.
					int rightOrWrong = new JSONObject(res).getInt("open");
					if (rightOrWrong == 0) {
						System.exit(1);
					}
				} catch (JSONException e) {
				}
			}
		});
		thread.start();
		// The camera is opened only once the surface exists, in
		// SurfaceHolderCallback.surfaceCreated.
		mSurfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(new SurfaceHolderCallback());
		// Push buffers is the surface type that camera previews needed on platform releases before
		// 3.0.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	protected void onResume() {
		super.onResume();
		// 持续保持连接
		wakeLock.acquire();
	}

	protected void onPause() {
		super.onPause();
		OtherActivity.MyBreak = false;
		// 持续保持连接
		wakeLock.release();
	}

	Runnable run = new Runnable() {
		public void run() {
			final String httpUrl = Httpurl.panduan + "?uuid=" + imei;
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					String result1 = MyHttpGet.HttpGet(httpUrl);
					// Drops the first and last characters, so a one-element array such as [{...}]
					// parses as a plain object.
					result1 = result1.substring(1, result1.length() - 1);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result1);
						String per = jsonObject.getString("suggest");

					} catch (JSONException e) {
					}
				}
			});
			thread.start();
		}
	};

	// 初始化
	public void init() {
		img_mojingshuo = (ImageView) findViewById(R.id.img_mojingshuo);
		jingzi_img = (ImageView) findViewById(R.id.jingzi_img);
		img_quanping = (ImageView) findViewById(R.id.img_quanping);
		img_jingkuang = (ImageView) findViewById(R.id.img_jingkuang);
		img_moban = (ImageView) findViewById(R.id.img_moban);
		paizhao = (FrameLayout) findViewById(R.id.paizhao);
		// The frame background must be a BitmapDrawable. onTouch reads it again, so the enlarged
		// frame set by setBackgroundResource is the one used for hit testing.
		bitmap = ((BitmapDrawable) img_jingkuang.getBackground()).getBitmap();
		img_mojingshuo.setOnClickListener(this);
		jingzi_img.setOnClickListener(this);
		img_quanping.setOnClickListener(this);
		paizhao.setOnTouchListener(this);
		img_jingkuang.setOnTouchListener(this);
		img_moban.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_mojingshuo:// 魔镜说
			// Checks the network before sending a request; without a network only a centered toast
			// is shown.
			if (Wangluo.isNetworkAvailable(this)) {
				httpUrl = Httpurl.Huanxing + "empId=" + imei;
				// A final local copy, so the thread reads the URL built here even if the field is
				// later replaced.
				final String httpUrl = this.httpUrl;
				new Thread(new Runnable() {
					public void run() {
						String res = MyHttpGet.HttpGet(httpUrl);
						try {
							info2 = new JSONObject(res).getString("info");
						} catch (JSONException e) {
						}
						// The choice of activity runs on the UI thread after the response is
						// parsed; if parsing failed, info2 keeps its previous value.
						runOnUiThread(new Runnable() {
							public void run() {
								if (info2.equals("1")) {
									Intent it1 = new Intent(MainActivity.this, MojingXiu_Activity.class);
									startActivity(it1);
								} else {
									Intent it = new Intent(MainActivity.this, MojingSay_Activity.class);
									startActivity(it);
								}
							}
						});
					}
				}).start();
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"当前没有可用网络,请链接网络！",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			break;
		case R.id.jingzi_img:
			// Enlarged mode shows the chenshui frame and sets the window brightness to 200/255
			// (about 0.78). The other branch restores chenshui_02 and hands brightness back to the
			// system with -1.
			if (num == 0) {// 点击进入放大模式
				img_jingkuang.setVisibility(View.VISIBLE);
				img_jingkuang.setBackgroundResource(R.drawable.chenshui);
				// 镜子
				jingzi_img.setImageResource(R.drawable.jingzi_dg_02);
				// 全屏
				img_quanping.setImageResource(R.drawable.jingzi_qp);
				// 眼睛
				img_mojingshuo.setImageResource(R.drawable.yanjing_02);
				changeAppBrightness(MainActivity.this, 200);
				jinkuang = true;
				num = 1;
			} else {// 点击进入缩小模式
				img_jingkuang.setVisibility(View.VISIBLE);
				img_jingkuang.setBackgroundResource(R.drawable.chenshui_02);
				// 镜子
				jingzi_img.setImageResource(R.drawable.jingzi_dg);
				// 全屏
				img_quanping.setImageResource(R.drawable.jingzi_qp02);
				// 眼睛
				img_mojingshuo.setImageResource(R.drawable.yanjing_01);
				jinkuang = false;
				changeAppBrightness(MainActivity.this, -1);
				num = 0;
			}
			break;
		// Full-screen hides the frame and sets num to 1 so the eye uses the _02 images. Leaving
		// full-screen sets num from jinkuang. For example, enlarged → full-screen → back gives num
		// 1, while normal → full-screen → back gives num 0.
		case R.id.img_quanping:
			if (nummber == 0) {// 全屏
				img_jingkuang.setVisibility(View.GONE);
				// 全屏
				img_quanping.setImageResource(R.drawable.jingzi_qp);
				// 镜子
				jingzi_img.setImageResource(R.drawable.jingzi_dg_02);
				// 眼睛
				img_mojingshuo.setImageResource(R.drawable.yanjing_02);
				if (num == 0) {
					// 全屏
					img_quanping.setImageResource(R.drawable.jingzi_qp);
					// 镜子
					jingzi_img.setImageResource(R.drawable.jingzi_dg_02);
					// 眼睛
					img_mojingshuo.setImageResource(R.drawable.yanjing_02);
					num = 1;
				}
				nummber = 1;
			} else {
				img_jingkuang.setVisibility(View.VISIBLE);
				// 全屏
				img_quanping.setImageResource(R.drawable.jingzi_qp02);
				// 镜子
				jingzi_img.setImageResource(R.drawable.jingzi_dg);
				// 眼睛
				img_mojingshuo.setImageResource(R.drawable.yanjing_01);
				num = 0;
				if (jinkuang == true) {
					// 全屏
					img_quanping.setImageResource(R.drawable.jingzi_qp);
					// 镜子
					jingzi_img.setImageResource(R.drawable.jingzi_dg_02);
					// 眼睛
					img_mojingshuo.setImageResource(R.drawable.yanjing_02);
					num = 1;
				}
				nummber = 0;
			}
			break;
		case R.id.img_moban:
			// Tapping the overlay hides it; onCreate shows it only when OtherActivity.mengban is
			// 1.
			img_moban.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * Created on the main thread, so it runs on the UI looper. On a closing tick it shows the
	 * closed-eye image for the current mode and asks mhandler to reopen the eye 200 ms later.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 眨眼
				if (zhayan == false) {
					if (num == 0) {
						img_mojingshuo.setImageResource(R.drawable.mojin_chenshui);
						mhandler.sendEmptyMessageDelayed(0, 200);
					} else {
						img_mojingshuo.setImageResource(R.drawable.mojin_chegnshui_02);
						mhandler.sendEmptyMessageDelayed(0, 200);
					}
				}
				zhayan = !zhayan;
				break;
			}
		}
	};
	/**
	 * Reopens the eye with the image for the current num. removeMessages drops any other reopen
	 * still queued, so stacked ticks cause only one reopen.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (num == 0) {
					img_mojingshuo.setImageResource(R.drawable.yanjing_01);
					mhandler.removeMessages(0);
				} else {
					img_mojingshuo.setImageResource(R.drawable.yanjing_02);
					mhandler.removeMessages(0);
				}
			}
		}
	};

	// 相机相关；
	public class SurfaceHolderCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			Log.i(TAG, "surface changed");

			Bitmap getpage = Bitmap.createBitmap(800, 380,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(getpage);
			canvas.drawColor(Color.LTGRAY);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Opens the first front-facing camera it finds. If the open throws, a toast asks for
			// permission and the loop still stops at that camera.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				int numCameras = Camera.getNumberOfCameras();
				for (int i = 0; i < numCameras; i++) {
					Camera.CameraInfo info = new Camera.CameraInfo();
					Camera.getCameraInfo(i, info);
					if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						try {
							mCamera = Camera.open(i);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(MainActivity.this,"摄像头打开失败，请开启权限",Toast.LENGTH_SHORT).show();
						}
						Log.i(TAG, "front camera opened");
						break;
					}
				}
			}

			// Used only when no front camera was opened; Camera.open() with no index opens the
			// first back-facing camera.
			if (mCamera == null) {
				try {
					mCamera = Camera.open();
				} catch (Exception e) {
					Toast.makeText(MainActivity.this,"摄像头打开失败，请开启权限",Toast.LENGTH_SHORT).show();
				}
				Log.i(TAG, "back camera opened");
			}

			// If both opens failed, mCamera is null and the NullPointerException lands in this
			// catch, which shows the same toast.
			try {
				mCamera.setPreviewDisplay(mSurfaceHolder);
				// Turns the preview 90 degrees so it appears upright on a portrait screen.
				mCamera.setDisplayOrientation(90);
				mCamera.reconnect();
				mCamera.startPreview();
				Log.i(TAG, "set preview display succeed");
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(MainActivity.this,"摄像头打开失败，请开启权限",Toast.LENGTH_SHORT).show();
			}
			Log.i(TAG, "start preview");
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Nulling the field lets a later surfaceCreated open the camera again and keeps
			// onDestroy from releasing it twice.
			if (mCamera != null) {
				try {
					mCamera.stopPreview();
					Log.i(TAG, "stop preview");
					mCamera.unlock();
					mCamera.release();
					mCamera = null;
					Log.i(TAG, "camera released");
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * With storage mounted, the callback stops the preview, picks a rotation of 90 or -90
	 * depending on whether any front camera exists, and counts the picture. The preview stays
	 * stopped until the next touch, which sees previewPaused true and calls startPreview.
	 */
	private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				mCamera.stopPreview();
				mCamera.unlock();
				Log.i(TAG, "stop preview");

				Matrix matrix = new Matrix();
				// 测试front camera 是否存在
				boolean isFrontCameraPresent = false;

				int numCameras = Camera.getNumberOfCameras();
				for (int i = 0; i < numCameras; i++) {
					Camera.CameraInfo info = new Camera.CameraInfo();
					Camera.getCameraInfo(i, info);
					if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						isFrontCameraPresent = true;
						break;

					}
				}
				if (!isFrontCameraPresent) {
					matrix.setRotate(90);
				} else {
					matrix.setRotate(-90);
				}

				Log.i(TAG, "bitmap created");
				whichPicture++;

			} else {
				Log.i(TAG, "sdcard not exists");
				displayToast("sdcard not exists");
			}

			try {
				mCamera.reconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	};

	// 点击放大界面进行拍照
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		// Only active in full-screen mode. A press alternates between taking a picture and
		// restarting the preview. Returning true for down and up consumes the gesture.
		case R.id.paizhao:
			if (nummber != 0) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					try {
						if (previewPaused) {
							mCamera.startPreview();
						} else {
							mCamera.takePicture(null, null, pictureCallback);
						}
						previewPaused = !previewPaused;
					} catch (Exception e) {

					}
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					return true;
				}
			}
			return false;
		// Only active outside full-screen mode. The frame bitmap is scaled to the view size so the
		// touch point maps onto it. For example, a 1080x1920 view over a 540x960 bitmap gives a
		// scale of 2, and a touch at (500,700) reads the scaled pixel there.
		case R.id.img_jingkuang:
			if (nummber != 1) {
				int x, y;
				x = (int) event.getX();
				y = (int) event.getY();
				int m_x = v.getWidth();
				int m_y = v.getHeight();
				bitmap = ((BitmapDrawable) v.getBackground()).getBitmap();
				int t_x = bitmap.getWidth();
				int t_y = bitmap.getHeight();
				float s_x = (float) m_x / t_x;
				float s_y = (float) m_y / t_y;
				Matrix matri = new Matrix();
				matri.postScale(s_x, s_y);
				Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), matri, true);
				int pixel = 0;
				// A point outside the scaled bitmap throws, and pixel stays 0, which equals
				// Color.TRANSPARENT, so the touch counts as a hit.
				try {
					pixel = bitmap2.getPixel(x, y);
				} catch (Exception e) {
				}
				// 只在镜框透明区域内拍照
				if (pixel == Color.TRANSPARENT) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						try {
							if (previewPaused) {
								mCamera.startPreview();
							} else {
								mCamera.takePicture(null, null,
										pictureCallback);
							}
							previewPaused = !previewPaused;
						} catch (Exception e) {

						}
						return true;
					}
					// Inside the transparent area the up event is also consumed; other actions
					// return false.
					return event.getAction() == MotionEvent.ACTION_UP;
				}
			}
			return false;
		}
		return false;
	}

	private void displayToast(String str) {
		Toast.makeText(MainActivity.this, str, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mCamera is non-null only if surfaceDestroyed has not already released it.
		if (mCamera != null) {
			mCamera.release();
		}
		mTimer1.cancel();
		OtherActivity.MyBreak = true;
	}

	// 设置亮度
	public void changeAppBrightness(Context context, int brightness) {
		Window window = ((Activity) context).getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		if (brightness == -1) {
			lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		} else {
			lp.screenBrightness = (brightness <= 0 ? 1 : brightness) / 255f;
		}
		window.setAttributes(lp);
	}

	/**
	 * The thread policy logs disk and network access on the main thread. The VM policy logs leaked
	 * SQLite cursors or closable objects and then kills the process.
	 */
	private void MyNetWork() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().penaltyDeath().build());
	}
}
