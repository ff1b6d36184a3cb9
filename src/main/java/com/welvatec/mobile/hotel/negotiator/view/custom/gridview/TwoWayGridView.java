package com.welvatec.mobile.hotel.negotiator.view.custom.gridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A one-row grid of adapter columns that scrolls horizontally by dragging. Only the columns on
 * screen exist as children, so child index = position - first visible position. A column is bound
 * when it comes on screen, and all on-screen columns are bound again at the next layout after the
 * adapter's data changes or after setSelection. Columns take their own width (all columns are taken
 * to be as wide as the first) and the grid's full height.
 */
public class TwoWayGridView extends ViewGroup {

	private ListAdapter adapter;
	private int firstPosition;
	// Pixels of the first column scrolled out on the left.
	private int offset;
	private int nextSelection = -1;
	private boolean dataChanged;
	private int touchSlop;
	private boolean dragging;
	private float downX, downY, lastX;

	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public TwoWayGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		firstPosition = 0;
		offset = 0;
		dataChanged = true;
		requestLayout();
	}

	/** Scrolls so that the position is the first column, at the next layout. */
	public void setSelection(int position) {
		nextSelection = position;
		requestLayout();
	}

	public int getFirstVisiblePosition() {
		return firstPosition;
	}

	public int getLastVisiblePosition() {
		return firstPosition + getChildCount() - 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		fill();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		trackDrag(ev);
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackDrag(ev);
		if (dragging && ev.getAction() == MotionEvent.ACTION_MOVE) {
			int dx = (int) (lastX - ev.getX());
			lastX -= dx;
			offset += dx;
			fill();
			invalidate();
		}
		return true;
	}

	private void trackDrag(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
				dragging = true;
				lastX = ev.getX();
				if (getParent() != null)
					getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
	}

	/**
	 * Brings the children in line with the scroll state: drops the columns that left the screen,
	 * binds the ones that came on it, and lays them out from the left.
	 */
	private void fill() {
		int count = adapter == null ? 0 : adapter.getCount();
		if (dataChanged || nextSelection >= 0) {
			removeAllViewsInLayout();
			if (nextSelection >= 0) {
				firstPosition = nextSelection;
				offset = 0;
			}
			dataChanged = false;
			nextSelection = -1;
		}
		if (count == 0) {
			removeAllViewsInLayout();
			firstPosition = 0;
			offset = 0;
			return;
		}
		if (getChildCount() == 0) {
			firstPosition = Math.min(firstPosition, count - 1);
			addColumn(firstPosition, 0);
		}

		View firstChild = getChildAt(0);
		measureColumn(firstChild);
		int columnWidth = firstChild.getMeasuredWidth();
		if (columnWidth > 0) {
			int visibleWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			int scroll = Math.min(firstPosition * columnWidth + offset, count * columnWidth - visibleWidth);
			scroll = Math.max(scroll, 0);
			int first = scroll / columnWidth;
			offset = scroll % columnWidth;
			while (firstPosition < first && getChildCount() > 0) {
				removeViewsInLayout(0, 1);
				firstPosition++;
			}
			if (getChildCount() == 0)
				firstPosition = first;
			while (firstPosition > first) {
				firstPosition--;
				addColumn(firstPosition, 0);
			}
		}

		int x = getPaddingLeft() - offset;
		int right = getWidth() - getPaddingRight();
		int index = 0;
		for (int position = firstPosition; position < count && x < right; position++, index++) {
			View child = index < getChildCount() ? getChildAt(index) : addColumn(position, index);
			measureColumn(child);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		if (index < getChildCount())
			removeViewsInLayout(index, getChildCount() - index);
	}

	private View addColumn(int position, int index) {
		View child = adapter.getView(position, null, this);
		LayoutParams lp = child.getLayoutParams();
		if (lp == null)
			lp = generateDefaultLayoutParams();
		addViewInLayout(child, index, lp, true);
		measureColumn(child);
		return child;
	}

	private void measureColumn(View child) {
		LayoutParams lp = child.getLayoutParams();
		int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY),
				getPaddingTop() + getPaddingBottom(), lp.height);
		child.measure(widthSpec, heightSpec);
	}
}
