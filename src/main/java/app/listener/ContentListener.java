/*
 * Callback interface; implementers receive bind, start, stop, frame change, resize and detach
 * events.
 */
package app.listener;

import com.google.android.material.internal.b_2;

import render.frame.FrameInfo;
import render.frame.FrameParams;

public interface ContentListener {
    void onBind(b_2 callbacks, FrameParams values);
    void onDetach();
    void onStart();
    void onChange(FrameInfo paths);
    void onStop();
    void onResize(int orient,int displayTop);
}
