package com.fenvaro.camera.makeup.cam.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import editor.layer.PosterBackgroundLayer;

/**
 * Start and end of an editor animation; kind selects which one. Kind 4: the blink of a poster
 * background's editable texts, which outlines them while it runs.
 */
public final class AnimatorStateListener extends AnimatorListenerAdapter {
    public final Object target;
    public final int kind;

    public AnimatorStateListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (kind == 4) {
            PosterBackgroundLayer layer = (PosterBackgroundLayer) target;
            layer.blinkRunning = true;
            layer.borderVisible = true;
            layer.onChanged();
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (kind == 4) {
            PosterBackgroundLayer layer = (PosterBackgroundLayer) target;
            layer.blinkRunning = false;
            layer.borderVisible = false;
            layer.onChanged();
        }
    }
}
