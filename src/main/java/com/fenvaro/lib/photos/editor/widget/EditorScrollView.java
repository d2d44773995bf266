/*
 * A ScrollView whose touch handling can be switched off. Scroll changes record the new offset, and
 * the first change after settling queues message 1 on the handler after IDLE_DELAY ms.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import app.camera.gesture.EditorHandler;

/**
 * The editor's scroll view (splicing layouts scroll vertically). While it scrolls, its handler
 * polls the offset every IDLE_DELAY ms and tells the listener when the offset stops changing.
 */
public class EditorScrollView extends ScrollView {
    public static int IDLE_DELAY = 200;

    public Object listener;
    public Handler scrollHandler;
    public boolean settling = true;
    public int currentOffset;
    public int lastOffset;
    public boolean scrollLocked;
    public boolean canScroll = true;

    public EditorScrollView(Context context) {
        super(context);
        this.scrollHandler = new EditorHandler(this);
    }

    public EditorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scrollHandler = new EditorHandler(this);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        this.currentOffset = t;
        // Only the first change after settling schedules a check. Clearing settling makes later
        // changes just update currentOffset until something sets it true again. removeMessages
        // keeps at most one message 1 queued.
        if (this.settling && this.scrollHandler != null) {
            this.settling = false;
            this.scrollHandler.removeMessages(1);
            this.scrollHandler.sendEmptyMessageDelayed(1, IDLE_DELAY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With canScroll off, false is returned without calling super, so the view neither steals
        // nor consumes touches and does not scroll.
        return this.canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.canScroll && super.onTouchEvent(ev);
    }
}
