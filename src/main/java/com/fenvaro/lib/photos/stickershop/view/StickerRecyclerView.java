/*
 * A RecyclerView that adds no behaviour: its three constructors pass straight to RecyclerView, so
 * code and XML layouts can create it under this name.
 */
package com.fenvaro.lib.photos.stickershop.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The RecyclerView of the sticker shop lists and grids. */
public class StickerRecyclerView extends RecyclerView {
    public StickerRecyclerView(Context context) {
        super(context);
    }

    public StickerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
