package com.welvatec.mobile.hotel.negotiator.view.custom.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A wheel of adapter items. It shows the current item in the middle with two items on each side,
 * stacked top to bottom, and turns item by item while it is dragged up or down. A cyclic wheel
 * wraps around its ends; otherwise the ends show the adapter's empty items. The item views sit in
 * a LinearLayout that is not attached to the window and is drawn by hand.
 */
public abstract class AbstractWheel extends View {

	private static final int ITEMS_AROUND = 2;

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private boolean cyclic;
	private LinearLayout itemsLayout;
	private boolean itemsChanged = true;
	// Pixels the items are dragged down (positive) or up (negative) from their rest place.
	private int scrollingOffset;
	private float lastTouchY;

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		itemsChanged();
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0)
			return;
		if (cyclic)
			index = (index % count + count) % count;
		else if (index < 0 || index >= count)
			return;
		currentItem = index;
		itemsChanged();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		itemsChanged();
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void itemsChanged() {
		itemsChanged = true;
		requestLayout();
		invalidate();
	}

	/** Moves the current item one step down (+1) or up (-1) the adapter; false at an end. */
	private boolean turn(int step) {
		int count = getItemsCount();
		int next = currentItem + step;
		if (cyclic)
			next = (next % count + count) % count;
		else if (next < 0 || next >= count)
			return false;
		currentItem = next;
		itemsChanged = true;
		return true;
	}

	private void buildItems() {
		if (!itemsChanged)
			return;
		itemsChanged = false;
		itemsLayout.removeAllViews();
		int count = getItemsCount();
		if (count == 0)
			return;
		for (int i = currentItem - ITEMS_AROUND; i <= currentItem + ITEMS_AROUND; i++) {
			int index = cyclic ? (i % count + count) % count : i;
			if (index >= 0 && index < count)
				itemsLayout.addView(viewAdapter.getItem(index, null, itemsLayout));
			else
				itemsLayout.addView(viewAdapter.getEmptyItem(null, itemsLayout));
		}
	}

	private void measureItems(int width) {
		int widthSpec = width > 0
				? MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
	}

	private int getItemHeight() {
		int children = itemsLayout.getChildCount();
		return children == 0 ? 0 : itemsLayout.getMeasuredHeight() / children;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		buildItems();
		measureItems(0);
		int width = itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
		int height = itemsLayout.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		buildItems();
		measureItems(getWidth());
		canvas.save();
		canvas.translate(getPaddingLeft(), (getHeight() - itemsLayout.getMeasuredHeight()) / 2 + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0)
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollingOffset += (int) (event.getY() - lastTouchY);
			lastTouchY = event.getY();
			int itemHeight = getItemHeight();
			// Dragging down brings the items above into the middle.
			while (scrollingOffset > itemHeight / 2 && turn(-1))
				scrollingOffset -= itemHeight;
			while (scrollingOffset < -itemHeight / 2 && turn(1))
				scrollingOffset += itemHeight;
			if (!cyclic)
				scrollingOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, scrollingOffset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scrollingOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
