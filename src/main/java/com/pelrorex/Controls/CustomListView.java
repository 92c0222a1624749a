/*
 * Tracks a downward drag that begins while the first row is at the top and turns its length into a
 * header state. A pull shows PULL_TO_REFRESH, a pull past 120 px shows RELEASE_TO_REFRESH, and
 * lifting the finger in that state calls onRefresh and holds REFRESHING until onRefreshComplete.
 * The footer asks for the next page when clicked or scrolled into view; mCanLoadMore and
 * mLoadingMore allow one request at a time, and setCanLoadMore or onLoadMoreComplete ends it. The
 * header's height comes only from its padding.
 */
package com.pelrorex.Controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header (its one header row) and a load-more footer.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

	/** Pull distance (px) past which releasing refreshes. */
	private static final int PULL_DISTANCE = 120;

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private final TextView mHeadView;
	private final TextView mFootView;
	private int mHeadState = DONE;
	private boolean mCanLoadMore = false;
	private boolean mLoadingMore = false;
	/**
	 * Y of the finger-down point, or -1 when the drag did not start at the top and must be
	 * ignored.
	 */
	private float mStartY = -1;
	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;

	public CustomListView(Context context) {
		this(context, null);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mHeadView = row(context);
		mFootView = row(context);
		mFootView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				loadMore();
			}
		});
		// With null data and false, neither row is selectable as a list item.
		addHeaderView(mHeadView, null, false);
		addFooterView(mFootView, null, false);
		setHeadState(DONE, 0);
		setCanLoadMore(false);
		setOnScrollListener(this);
	}

	private static TextView row(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(0xff666666);
		return view;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	/** Also ends a load that is under way: the answer has come. */
	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		mLoadingMore = false;
		mFootView.setText(canLoadMore ? "加载更多" : "");
		// Padding of 30 gives the footer its height while loading is allowed; empty text and zero
		// padding collapse it otherwise.
		mFootView.setPadding(0, canLoadMore ? 30 : 0, 0, canLoadMore ? 30 : 0);
	}

	public void onRefreshComplete() {
		setHeadState(DONE, 0);
	}

	public void onLoadMoreComplete() {
		// Keeps mCanLoadMore as it is, only clearing mLoadingMore and restoring the footer text.
		setCanLoadMore(mCanLoadMore);
	}

	private void setHeadState(int state, int pull) {
		mHeadState = state;
		switch (state) {
		case PULL_TO_REFRESH:
			mHeadView.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			mHeadView.setText("松开刷新");
			break;
		case REFRESHING:
			mHeadView.setText("正在刷新...");
			// While refreshing, the header is fixed at a pull of 60, that is 30 px above and 30
			// below, whatever the finger did.
			pull = 60;
			break;
		default:
			mHeadView.setText("");
		}
		// A 100 px pull pads 50 above and 50 below, so the header grows with the finger.
		mHeadView.setPadding(0, pull / 2, 0, pull / 2);
	}

	private void loadMore() {
		// No load starts while one runs, while the header refreshes, or when no listener is set.
		if (mCanLoadMore && !mLoadingMore && mHeadState != REFRESHING
				&& mLoadMoreListener != null) {
			mLoadingMore = true;
			mFootView.setText("正在加载...");
			mLoadMoreListener.onLoadMore();
		}
	}

	/** Watches every touch, also those a header row (a banner pager) takes. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A drag counts only when position 0, the header, is the first visible position.
			mStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mStartY >= 0 && mHeadState != REFRESHING) {
				int pull = (int) (ev.getY() - mStartY);
				if (pull > 0) {
					// A pull of 150 exceeds 120 and gives RELEASE_TO_REFRESH; a pull of 80 gives
					// PULL_TO_REFRESH.
					setHeadState(pull > PULL_DISTANCE ? RELEASE_TO_REFRESH
							: PULL_TO_REFRESH, pull);
				} else {
					setHeadState(DONE, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mStartY = -1;
			// Releasing below the threshold resets the header, while a refresh under way is left
			// alone until onRefreshComplete.
			if (mHeadState == RELEASE_TO_REFRESH && mRefreshListener != null) {
				setHeadState(REFRESHING, 0);
				mRefreshListener.onRefresh();
			} else if (mHeadState != REFRESHING) {
				setHeadState(DONE, 0);
			}
			break;
		}
		// The event still goes on to normal handling, so the list scrolls as usual.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The footer coming into sight, below rows of the adapter, asks for the next page.
		if (visibleItemCount > 0
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// With one header, ten adapter rows and the footer, totalItemCount is 12, so loading
			// starts once the first visible index plus the visible count reaches 12. An empty
			// adapter gives 2, which the second test rejects.
			loadMore();
		}
	}
}
