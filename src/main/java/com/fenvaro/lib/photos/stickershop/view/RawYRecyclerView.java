package com.fenvaro.lib.photos.stickershop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView of the shop pages inside the vertical pager. With setLocation on, a touch sequence
 * keeps the list while it can still scroll in the direction of the finger, so the pager only
 * takes vertical swipes at the ends of the list.
 */
public class RawYRecyclerView extends RecyclerView {
    private boolean setLocation;
    private float lastRawY;

    public RawYRecyclerView(Context context) {
        super(context);
    }

    public RawYRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RawYRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSetLocation(boolean setLocation) {
        this.setLocation = setLocation;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (setLocation) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastRawY = event.getRawY();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = event.getRawY() - lastRawY;
                    lastRawY = event.getRawY();
                    // A finger moving down scrolls towards the top (-1), moving up towards the end (1).
                    int direction = dy > 0 ? -1 : 1;
                    getParent().requestDisallowInterceptTouchEvent(canScrollVertically(direction));
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
