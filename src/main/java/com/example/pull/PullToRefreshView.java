/*
 * A vertical LinearLayout that puts a header above its AdapterView child and a footer below it,
 * and lets the user drag either one into view. onInterceptTouchEvent measures moves from the down
 * point and takes over the gesture only once startPull sees a pull at the list's top or end.
 * onTouchEvent then flips the arrow and label when the drag passes the header or footer height. On
 * release it either shows the progress state and calls the matching listener, or hides the view
 * again. The caller ends a refresh with onHeaderRefreshComplete or onFooterRefreshComplete.
 */
package com.example.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.mojing.R;

/**
 * 包住一个 AdapterView：在顶部下拉显示头部并刷新，在底部上拉显示尾部并加载更多。头部和尾部平时隐藏。
 */
public class PullToRefreshView extends LinearLayout {
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	private View mHeaderView, mFooterView;
	private ImageView mHeaderImageView, mFooterImageView;
	private ProgressBar mHeaderProgressBar, mFooterProgressBar;
	private TextView mHeaderTextView, mFooterTextView, mHeaderUpdateTextView;
	private AdapterView<?> mAdapterView;
	private int mHeaderHeight, mFooterHeight;
	/**
	 * Raw screen Y of the last ACTION_DOWN; every deltaY is measured from it, not from the
	 * previous move.
	 */
	private int mLastMotionY;
	/**
	 * Minimum movement before a drag counts as a pull, so taps and small jitter still reach the
	 * list.
	 */
	private int mTouchSlop;
	// 当前拖动的方向，0 表示没有拖动
	private int mPullState;
	// 拖动距离是否已超过头部（尾部）高度，松开即刷新
	private boolean mRelease;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// If there are several AdapterView children the last one wins; isAtTop and isAtEnd
		// dereference it, so the layout needs one.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				mAdapterView = (AdapterView<?>) getChildAt(i);
			}
		}
		LayoutInflater inflater = LayoutInflater.from(getContext());
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mFooterView = inflater.inflate(R.layout.refresh_footer, this, false);
		mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		// Measuring with spec 0 (unspecified) gives the natural height before any layout pass;
		// these heights become the release thresholds.
		mHeaderView.measure(0, 0);
		mHeaderHeight = mHeaderView.getMeasuredHeight();
		mFooterView.measure(0, 0);
		mFooterHeight = mFooterView.getMeasuredHeight();
		// Index 0 puts the header above the content, and the footer goes after the last child;
		// both start hidden.
		addView(mHeaderView, 0);
		addView(mFooterView);
		onHeaderRefreshComplete();
		onFooterRefreshComplete();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mLastMotionY = (int) e.getRawY();
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			// Returning true takes the rest of the gesture from the list, so later moves and the
			// up arrive in onTouchEvent.
			return startPull((int) e.getRawY() - mLastMotionY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int deltaY = (int) e.getRawY() - mLastMotionY;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = (int) e.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (startPull(deltaY)) {
				if (mPullState == PULL_DOWN) {
					// With a 120 px header, a 130 px drag sets mRelease and shows the up arrow;
					// dragging back to 100 clears it again.
					mRelease = deltaY >= mHeaderHeight;
					mHeaderImageView.setImageResource(mRelease ? R.drawable.ic_pulltorefresh_arrow_up
							: R.drawable.ic_pulltorefresh_arrow);
					mHeaderTextView.setText(mRelease ? R.string.pull_to_refresh_release_label
							: R.string.pull_to_refresh_pull_label);
				} else {
					// Upward drags give a negative deltaY, hence the sign flip before comparing
					// with the footer height.
					mRelease = -deltaY >= mFooterHeight;
					mFooterImageView.setImageResource(mRelease ? R.drawable.ic_pulltorefresh_arrow
							: R.drawable.ic_pulltorefresh_arrow_up);
					mFooterTextView.setText(mRelease ? R.string.pull_to_refresh_footer_release_label
							: R.string.pull_to_refresh_footer_pull_label);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Released past the threshold: the header or footer stays visible in its progress
			// state until the caller calls the matching complete method.
			if (mPullState == PULL_DOWN && mRelease) {
				refreshing(mHeaderImageView, mHeaderProgressBar, mHeaderTextView,
						R.string.pull_to_refresh_refreshing_label);
				if (mOnHeaderRefreshListener != null) {
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				}
			} else if (mPullState == PULL_UP && mRelease) {
				refreshing(mFooterImageView, mFooterProgressBar, mFooterTextView,
						R.string.pull_to_refresh_footer_refreshing_label);
				if (mOnFooterRefreshListener != null) {
					mOnFooterRefreshListener.onFooterRefresh(this);
				}
			} else if (mPullState == PULL_DOWN) {
				onHeaderRefreshComplete();
			} else if (mPullState == PULL_UP) {
				onFooterRefreshComplete();
			}
			mPullState = 0;
			mRelease = false;
			return true;
		}
		return false;
	}

	// 在列表顶部下拉或在列表底部上拉时开始拖动，显示头部或尾部
	private boolean startPull(int deltaY) {
		// Once a pull has started it stays on for the whole gesture, even if the finger moves
		// back.
		if (mPullState != 0) {
			return true;
		}
		// With a slop of 8, a 10 px downward move at the top starts PULL_DOWN; a move of 8 px or
		// less starts nothing.
		if (deltaY > mTouchSlop && isAtTop()) {
			mPullState = PULL_DOWN;
			mHeaderView.setVisibility(View.VISIBLE);
		} else if (deltaY < -mTouchSlop && isAtEnd()) {
			mPullState = PULL_UP;
			mFooterView.setVisibility(View.VISIBLE);
		}
		return mPullState != 0;
	}

	private boolean isAtTop() {
		View first = mAdapterView.getChildAt(0);
		// An empty list (no child views) counts as at the top; otherwise the first item must be
		// showing, with its top not above the padding.
		return first == null || (mAdapterView.getFirstVisiblePosition() == 0
				&& first.getTop() >= mAdapterView.getPaddingTop());
	}

	private boolean isAtEnd() {
		View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
		// An empty list also counts as at the end; otherwise the last adapter item must be
		// visible, with its bottom inside the bottom padding.
		return last == null || (mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
				&& last.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom());
	}

	private void refreshing(ImageView image, ProgressBar progress, TextView text, int label) {
		image.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
		text.setText(label);
	}

	private void reset(View view, ImageView image, ProgressBar progress, TextView text,
			int arrow, int label) {
		view.setVisibility(View.GONE);
		image.setImageResource(arrow);
		image.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
		text.setText(label);
	}

	public void onHeaderRefreshComplete() {
		reset(mHeaderView, mHeaderImageView, mHeaderProgressBar, mHeaderTextView,
				R.drawable.ic_pulltorefresh_arrow, R.string.pull_to_refresh_pull_label);
	}

	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		// The timestamp line is only shown through this overload and stays visible afterwards.
		mHeaderUpdateTextView.setText(lastUpdated);
		mHeaderUpdateTextView.setVisibility(View.VISIBLE);
		onHeaderRefreshComplete();
	}

	public void onFooterRefreshComplete() {
		reset(mFooterView, mFooterImageView, mFooterProgressBar, mFooterTextView,
				R.drawable.ic_pulltorefresh_arrow_up, R.string.pull_to_refresh_footer_pull_label);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
