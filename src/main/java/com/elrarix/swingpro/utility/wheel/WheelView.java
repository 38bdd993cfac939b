/*
 * Draws the adapter's items around the current one and tracks a drag as a pixel offset, m_fScroll,
 * without changing the current item. On release the offset is turned into a whole number of items
 * and passed to setCurrentItem, which alone updates the item and tells the listeners. onMeasure
 * sizes the view to the widest item and five rows, and onDraw places each item from the current
 * index and the offset.
 */
package com.elrarix.swingpro.utility.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Vertical wheel of text items. The current item sits in the highlighted middle row with two
 * items above and below it. Dragging moves the items; on release the wheel snaps to the item
 * nearest the middle and makes it current. Sizes are in pixels and may be changed before layout.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	public int ADDITIONAL_ITEM_HEIGHT = 15;
	public int TEXT_SIZE = 24;
	/**
	 * Set once from the starting TEXT_SIZE, 24 / 5 = 4; a later TEXT_SIZE change does not update
	 * it.
	 */
	public int ITEM_OFFSET = TEXT_SIZE / 5;

	private ArrayWheelAdapter<?> m_Adapter = null;
	private int m_nCurrentItem = 0;
	private ArrayList<OnWheelChangedListener> m_arrListeners = new ArrayList<OnWheelChangedListener>();

	private Paint m_Paint = new Paint();
	private float m_fLastY = 0;
	/**
	 * Positive values move the items down, bringing earlier items toward the middle.
	 */
	private float m_fScroll = 0;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context) {
		super(context);
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		m_Adapter = adapter;
		m_fScroll = 0;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		m_arrListeners.add(listener);
	}

	public int getCurrentItem() {
		return m_nCurrentItem;
	}

	/**
	 * Makes index current and tells the listeners, if it is an item and differs from the current one.
	 */
	public void setCurrentItem(int index) {
		// An index out of range or equal to the current one changes nothing and calls no listener,
		// so a drag that ends on the same item is silent.
		if (m_Adapter == null || index < 0 || index >= m_Adapter.getItemsCount() || index == m_nCurrentItem)
			return;
		int old = m_nCurrentItem;
		m_nCurrentItem = index;
		for (OnWheelChangedListener listener : m_arrListeners)
			listener.onChanged(this, old, index);
		invalidate();
	}

	private int getItemHeight() {
		return TEXT_SIZE + ADDITIONAL_ITEM_HEIGHT;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		m_Paint.setTextSize(TEXT_SIZE);
		float fWidth = 0;
		for (int i = 0; m_Adapter != null && i < m_Adapter.getItemsCount(); i++)
			fWidth = Math.max(fWidth, m_Paint.measureText(m_Adapter.getItem(i)));
		// The width is the widest item plus one text size on each side; by default the height is 5
		// * (24 + 15) = 195 px.
		setMeasuredDimension(resolveSize((int) fWidth + 2 * TEXT_SIZE, widthMeasureSpec),
				resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int nItemHeight = getItemHeight();
		float fCenterY = getHeight() / 2.0f;

		m_Paint.setAntiAlias(true);
		m_Paint.setStyle(Paint.Style.FILL);
		m_Paint.setColor(0x5536DEE1);
		// The highlight band is one row tall and centred, drawn even with no adapter.
		canvas.drawRect(0, fCenterY - nItemHeight / 2.0f, getWidth(), fCenterY + nItemHeight / 2.0f, m_Paint);

		if (m_Adapter == null)
			return;
		m_Paint.setTextSize(TEXT_SIZE);
		m_Paint.setTextAlign(Paint.Align.CENTER);
		// The range grows with the drag so rows scrolled in from further away are drawn; e.g.
		// scroll 100 with rows of 39 gives 2 + 1 + 2 = 5.
		int nRange = VISIBLE_ITEMS / 2 + 1 + (int) Math.abs(m_fScroll / nItemHeight);
		for (int i = m_nCurrentItem - nRange; i <= m_nCurrentItem + nRange; i++) {
			if (i < 0 || i >= m_Adapter.getItemsCount())
				continue;
			float fY = fCenterY + (i - m_nCurrentItem) * nItemHeight + m_fScroll;
			boolean bCenter = Math.abs(fY - fCenterY) < nItemHeight / 2.0f;
			m_Paint.setColor(bCenter ? 0xFFFFFFFF : 0xFF888888);
			m_Paint.setFakeBoldText(bCenter);
			// The baseline is put TEXT_SIZE/2 - ITEM_OFFSET below the row's centre, 12 - 4 = 8 px
			// by default.
			canvas.drawText(m_Adapter.getItem(i), getWidth() / 2.0f, fY + TEXT_SIZE / 2.0f - ITEM_OFFSET, m_Paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (m_Adapter == null)
			return false;
		int nItemHeight = getItemHeight();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				m_fLastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Dragging down brings the earlier items to the middle; the first and last item
				// cannot leave the middle row.
				m_fScroll += event.getY() - m_fLastY;
				m_fLastY = event.getY();
				// The clamps keep item 0 from passing below the middle and the last item from
				// passing above it; e.g. 10 items, current 3, rows of 39 allow -234 to 117.
				m_fScroll = Math.min(m_fScroll, m_nCurrentItem * nItemHeight);
				m_fScroll = Math.max(m_fScroll, (m_nCurrentItem - m_Adapter.getItemsCount() + 1) * nItemHeight);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Example: scroll 50 with rows of 39 rounds 1.28 to 1, so the item before the
				// current one is chosen; the clamps keep nItem within the list.
				int nItem = m_nCurrentItem - Math.round(m_fScroll / nItemHeight);
				m_fScroll = 0;
				setCurrentItem(nItem);
				invalidate();
				break;
		}
		// Every event is consumed so this view receives the whole drag.
		return true;
	}
}
