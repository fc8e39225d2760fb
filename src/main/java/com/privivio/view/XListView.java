/*
 * Turns vertical drags on the list into pull-to-refresh and pull-to-load-more gestures.
 * onTouchEvent tracks the finger's raw Y. While position 0 is visible, a downward drag grows the
 * header's container height. While the last position is visible, an upward drag grows the footer's
 * bottom margin. On release, a header pulled past its content's height starts a refresh and a
 * footer margin past pullLoadMoreDelta starts a load; then the shared Scroller springs the height
 * or margin back, and computeScroll applies each frame to whichever view scrollBack names. The
 * pullRefreshing and pullLoading flags block a second request until stopRefresh or stopLoadMore
 * clears them.
 */
package com.privivio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.selmenix.android.energycar.R;

/**
 * A ListView that refreshes when pulled down at its top and loads more when pulled up at its end
 * (or when its footer is tapped), telling an IXListViewListener. The list always holds a header
 * (position 0) and a footer (position getCount() - 1, after the rows); the header shows only while
 * pulled or refreshing and the footer only while loading more is enabled. The screen ends a
 * refresh with stopRefresh and a load with stopLoadMore, and may show when it last refreshed with
 * setRefreshTime.
 */
public class XListView extends ListView {

	/**
	 * Told when the user asks for fresh rows (onRefresh) or for more rows (onLoadMore).
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int SCROLL_BACK_HEADER = 0;
	private static final int SCROLL_BACK_FOOTER = 1;
	/**
	 * Length in milliseconds of every spring-back that resetHeaderHeight and resetFooterHeight
	 * start.
	 */
	private static final int SCROLL_DURATION = 400;
	/** How far, in dp, the end has to be pulled up before letting go loads more. */
	private static final int PULL_LOAD_MORE_DELTA_DP = 50;
	/** The list follows the finger at this fraction of its move, so pulling feels stiff. */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * Raw screen Y of the previous touch event, or -1 between gestures; -1 makes the next event
	 * take its own Y as the start, so the first move it measures has a delta of 0.
	 */
	private float lastY = -1;
	/**
	 * One Scroller serves both ends: a new startScroll replaces any animation still running, and
	 * scrollBack then names the new target.
	 */
	private Scroller scroller;
	private int scrollBack;
	private IXListViewListener listViewListener;

	private HeaderView headerView;
	private boolean enablePullRefresh = true;
	private boolean pullRefreshing = false;

	private FooterView footerView;
	private boolean footerAdded = false;
	private boolean enablePullLoad = false;
	private boolean pullLoading = false;
	/**
	 * The 50 dp threshold in pixels, compared against the footer's bottom margin; e.g. at density
	 * 2.0 it is 100 px.
	 */
	private int pullLoadMoreDelta;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// The int cast truncates, so at density 1.5 the threshold is 75 px.
		pullLoadMoreDelta = (int) (PULL_LOAD_MORE_DELTA_DP * context.getResources().getDisplayMetrics().density);
		headerView = new HeaderView(context);
		// Added before any adapter, the header is position 0, so getFirstVisiblePosition() == 0
		// means it is on screen; its container starts at height 0 and takes no space.
		addHeaderView(headerView);
		footerView = new FooterView(context);
		// The footer's content stays hidden until setPullLoadEnable(true); the footer itself only
		// joins the list in setAdapter.
		footerView.hide();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, before the first adapter, so it stays after every row.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		listViewListener = listener;
	}

	/**
	 * Whether pulling the top down refreshes. Off, the header stays closed.
	 */
	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		// Only the content is hidden; with the flag off, onTouchEvent no longer grows the header,
		// so it stays closed.
		headerView.content.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Whether the footer offers to load more. Off, the footer is hidden and a load under way is
	 * forgotten.
	 */
	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		// Both branches clear pullLoading, so a load the listener is still running no longer
		// blocks startLoadMore, and its later stopLoadMore does nothing.
		if (!enable) {
			pullLoading = false;
			footerView.hide();
			footerView.setOnClickListener(null);
		} else {
			pullLoading = false;
			footerView.show();
			footerView.setState(FooterView.STATE_NORMAL);
			// A tap on the footer loads more without a pull; startLoadMore ignores taps while a
			// load is running or loading is off.
			footerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * Ends a refresh: the header closes. Nothing happens when no refresh is under way.
	 */
	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
			headerView.setState(HeaderView.STATE_NORMAL);
			// The flag is cleared first, so resetHeaderHeight animates the header down to 0
			// instead of holding it at the content's height.
			resetHeaderHeight();
		}
	}

	/**
	 * Ends a load of more rows: the footer offers to load more again.
	 */
	public void stopLoadMore() {
		// With no load under way (including after setPullLoadEnable reset the flag), the footer's
		// state is left alone.
		if (pullLoading) {
			pullLoading = false;
			footerView.setState(FooterView.STATE_NORMAL);
		}
	}

	/**
	 * The text shown under the header's hint as the last refresh time, e.g. "刚刚".
	 */
	public void setRefreshTime(String time) {
		headerView.timeTxt.setText(time);
	}

	private void startRefresh() {
		// The flag is set before the listener runs, so a stopRefresh called from inside onRefresh
		// finds it true and closes the header.
		pullRefreshing = true;
		headerView.setState(HeaderView.STATE_REFRESHING);
		if (listViewListener != null) {
			listViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!enablePullLoad || pullLoading) {
			return;
		}
		// Set before onLoadMore for the same reason: a stopLoadMore made from inside the listener
		// still resets the footer.
		pullLoading = true;
		footerView.setState(FooterView.STATE_LOADING);
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	private void updateHeaderHeight(float delta) {
		// The delta adds to the current height and setVisibleHeight clamps at 0, so pushing back
		// up closes the header without going negative. E.g. content 60, height 50, delta +18 gives
		// 68 > 60, so READY; a refreshing header keeps its spinner however it is dragged.
		headerView.setVisibleHeight((int) delta + headerView.getVisibleHeight());
		if (!pullRefreshing) {
			headerView.setState(headerView.getVisibleHeight() > headerView.contentHeight ? HeaderView.STATE_READY
					: HeaderView.STATE_NORMAL);
		}
		// Keeping the list at its top makes the growing header push the rows down rather than
		// letting the list scroll under the finger.
		setSelection(0);
	}

	/**
	 * Closes the header, or while refreshing brings it back to the content's height.
	 */
	private void resetHeaderHeight() {
		int height = headerView.getVisibleHeight();
		if (height == 0) {
			return;
		}
		// A refreshing header at or below its content's height stays put so the spinner remains
		// visible.
		if (pullRefreshing && height <= headerView.contentHeight) {
			return;
		}
		// E.g. refreshing at height 100 with content 60 scrolls by -40 to settle at 60; not
		// refreshing, it scrolls all the way to 0.
		int finalHeight = pullRefreshing ? headerView.contentHeight : 0;
		scrollBack = SCROLL_BACK_HEADER;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		// The redraw calls computeScroll, which drives the animation frame by frame.
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// The delta arrives already negated, so an upward finger move grows the margin. With a 100
		// px threshold, 90 + 15 = 105 shows READY; setBottomMargin clamps the stored margin at 0.
		int margin = footerView.getBottomMargin() + (int) delta;
		if (enablePullLoad && !pullLoading) {
			footerView.setState(margin > pullLoadMoreDelta ? FooterView.STATE_READY : FooterView.STATE_NORMAL);
		}
		footerView.setBottomMargin(margin);
	}

	private void resetFooterHeight() {
		int bottomMargin = footerView.getBottomMargin();
		// A zero margin needs no animation; otherwise the margin scrolls from its current value
		// down to 0.
		if (bottomMargin > 0) {
			scrollBack = SCROLL_BACK_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a move that arrives without a down having been seen here.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive deltaY means the finger moved down since the last event.
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header branch wins when both ends are on screen, so one move changes only one of
			// them. The height > 0 clause lets an upward move shrink an open header. E.g. a 36 px
			// move down grows it by 20.
			if (enablePullRefresh && getFirstVisiblePosition() == 0
					&& (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (enablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Up or cancel: a pull far enough starts its action, and the list springs back.
			lastY = -1;
			// A refresh starts only from a header pulled past its content's height and never while
			// one runs; resetHeaderHeight then closes the header or settles it at content height.
			if (getFirstVisiblePosition() == 0) {
				if (enablePullRefresh && !pullRefreshing
						&& headerView.getVisibleHeight() > headerView.contentHeight) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				// startLoadMore itself refuses while a load is running, so no pullLoading check is
				// needed here.
				if (enablePullLoad && footerView.getBottomMargin() > pullLoadMoreDelta) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// Every event still reaches ListView, so ordinary scrolling and item clicks keep working
		// alongside the pull handling.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// True while the animation runs. Each frame writes the scroller's current Y as the header
		// height or footer margin named by scrollBack, and postInvalidate asks for the next frame.
		if (scroller.computeScrollOffset()) {
			if (scrollBack == SCROLL_BACK_HEADER) {
				headerView.setVisibleHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * The header: its height follows the pull; its content says whether letting go refreshes.
	 */
	private static class HeaderView extends LinearLayout {

		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_REFRESHING = 2;

		/**
		 * Its layout height is the header's visible height; it is added with height 0, so the
		 * header is closed until pulled.
		 */
		final View container;
		final View content;
		final TextView hintTxt;
		final TextView timeTxt;
		final ProgressBar progressBar;
		/**
		 * The content's layout height as inflated. A header must be pulled beyond it to be READY,
		 * and a refreshing header settles at it.
		 */
		final int contentHeight;
		/**
		 * -1 matches no state, so the constructor's setState(STATE_NORMAL) is not skipped by the
		 * equality check.
		 */
		private int state = -1;

		HeaderView(Context context) {
			super(context);
			container = LayoutInflater.from(context).inflate(R.layout.xlistview_header, this, false);
			addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
			content = container.findViewById(R.id.xlistview_header_content);
			hintTxt = (TextView) container.findViewById(R.id.xlistview_header_hint_textview);
			timeTxt = (TextView) container.findViewById(R.id.xlistview_header_time);
			progressBar = (ProgressBar) container.findViewById(R.id.xlistview_header_progressbar);
			contentHeight = content.getLayoutParams().height;
			setState(STATE_NORMAL);
		}

		void setState(int newState) {
			// Move events call this constantly; repeated states return early instead of resetting
			// the text each time.
			if (newState == state) {
				return;
			}
			state = newState;
			progressBar.setVisibility(newState == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
			if (newState == STATE_READY) {
				hintTxt.setText("松开刷新数据");
			} else if (newState == STATE_REFRESHING) {
				hintTxt.setText("正在加载...");
			} else {
				hintTxt.setText("下拉刷新");
			}
		}

		void setVisibleHeight(int height) {
			ViewGroup.LayoutParams lp = container.getLayoutParams();
			lp.height = Math.max(0, height);
			container.setLayoutParams(lp);
		}

		int getVisibleHeight() {
			return container.getLayoutParams().height;
		}
	}

	/**
	 * The footer: offers to load more, says when letting go will, and shows the load under way.
	 */
	private static class FooterView extends LinearLayout {

		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_LOADING = 2;

		/**
		 * Its bottom margin is how far the footer is pulled up. hide and show toggle only the
		 * content inside it, so the footer keeps its place in the list while hidden.
		 */
		final View root;
		final View content;
		final TextView hintTxt;
		final ProgressBar progressBar;

		FooterView(Context context) {
			super(context);
			root = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
			addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			content = root.findViewById(R.id.xlistview_footer_content);
			hintTxt = (TextView) root.findViewById(R.id.xlistview_footer_hint_textview);
			progressBar = (ProgressBar) root.findViewById(R.id.xlistview_footer_progressbar);
			setState(STATE_NORMAL);
		}

		void setState(int state) {
			// Unlike the header, there is no early return. While loading, the hint gives way to
			// the progress bar; in READY it says that letting go loads more.
			progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
			hintTxt.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
			hintTxt.setText(state == STATE_READY ? "松开载入更多" : "查看更多");
		}

		void setBottomMargin(int margin) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) root.getLayoutParams();
			lp.bottomMargin = Math.max(0, margin);
			root.setLayoutParams(lp);
		}

		int getBottomMargin() {
			return ((LinearLayout.LayoutParams) root.getLayoutParams()).bottomMargin;
		}

		void hide() {
			content.setVisibility(View.GONE);
		}

		void show() {
			content.setVisibility(View.VISIBLE);
		}
	}
}
