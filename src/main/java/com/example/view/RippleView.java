/*
 * A RelativeLayout that draws a translucent white circle growing from the point where the finger
 * lifted. A Runnable reposted every 10 ms advances a frame counter and redraws, and draw turns the
 * counter into a radius. Touches during a running ripple are ignored, and the listener fires once
 * the counter covers the 400 ms.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 点击时从触点画出一圈逐渐扩大的水波，水波结束后回调 OnRippleCompleteListener。
 */
public class RippleView extends RelativeLayout {
	// 水波持续时间与每帧间隔，单位毫秒
	private static final int DURATION = 400;
	private static final int FRAME_RATE = 10;
	private int timer = 0;
	private float x, y;
	private boolean animationRunning = false;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnRippleCompleteListener onCompletionListener;

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Layouts skip draw by default; without this call the circle drawn in the override would
		// never appear.
		setWillNotDraw(false);
		paint.setColor(Color.argb(90, 255, 255, 255));
	}

	private Runnable frame = new Runnable() {
		@Override
		public void run() {
			timer++;
			invalidate();
			if (timer * FRAME_RATE < DURATION) {
				postDelayed(this, FRAME_RATE);
				return;
			}
			animationRunning = false;
			timer = 0;
			if (onCompletionListener != null) {
				onCompletionListener.onComplete(RippleView.this);
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && !animationRunning) {
			x = event.getX();
			y = event.getY();
			animationRunning = true;
			postDelayed(frame, FRAME_RATE);
		}
		return true;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (animationRunning) {
			// The radius grows linearly to the larger side: on a 400×200 view at timer 20,
			// 400·20·10/400 = 200 px.
			float radius = Math.max(getWidth(), getHeight()) * timer * FRAME_RATE
					/ (float) DURATION;
			canvas.drawCircle(x, y, radius, paint);
		}
	}

	public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
		onCompletionListener = listener;
	}

	public interface OnRippleCompleteListener {
		void onComplete(RippleView rippleView);
	}
}
