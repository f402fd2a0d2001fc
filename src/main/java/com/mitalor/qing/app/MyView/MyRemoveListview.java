package com.mitalor.qing.app.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows are removed by a sideways swipe: the swipe tells the RemoveListener which row
 * and which way.
 */
public class MyRemoveListview extends ListView {

	public enum RemoveDirection {
		RIGHT, LEFT
	}

	public interface RemoveListener {
		void removeItem(RemoveDirection direction, int position);
	}

	private RemoveListener removeListener;
	private final int touchSlop;
	private float downX, downY;
	private int downPosition = INVALID_POSITION;

	public MyRemoveListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRemoveListener(RemoveListener removeListener) {
		this.removeListener = removeListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			// a swipe at least a quarter of the width, more sideways than down
			if (downPosition != INVALID_POSITION && removeListener != null && Math.abs(dx) > Math.abs(dy)
					&& Math.abs(dx) > Math.max(touchSlop, getWidth() / 4)) {
				int position = downPosition;
				downPosition = INVALID_POSITION;
				removeListener.removeItem(dx > 0 ? RemoveDirection.RIGHT : RemoveDirection.LEFT, position);
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
