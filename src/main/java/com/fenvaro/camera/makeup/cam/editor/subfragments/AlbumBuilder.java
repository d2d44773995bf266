package com.fenvaro.camera.makeup.cam.editor.subfragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0_2;

import com.fenvaro.camera.makeup.cam.subfragments.Hilt_TabFragment;

/**
 * Tab fragment base holding a lazy component manager and a context wrapper. Subclasses must be
 * AlbumBuilderFragment, or the attach cast fails.
 */
public abstract class AlbumBuilder extends Hilt_TabFragment implements ob.b_2 {
    public volatile mb.f componentManager;
    public final Object componentLock = new Object();
    public mb.h contextWrapper;
    public boolean hasBaseContext;
    public boolean injected = false;

    public AlbumBuilder() {
    }

    public final void initContextWrapper() {
        // The wrapper is created once, and hasBaseContext is captured at that same moment.
        if (contextWrapper == null) {
            Context context = super.Y();
            contextWrapper = new mb.h(context, this);
            hasBaseContext = x2.k_2.p(super.Y());
        }
    }

    @Override
    public final Context Y() {
        // Gives null only when the base context is missing and none was seen before.
        if (super.Y() == null && !hasBaseContext) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final Object g() {
        // The volatile field plus the lock means only one manager is ever created.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new mb.f(this);
                }
            }
        }
        return componentManager.g();
    }

    @Override
    public final void q0(Activity activity) {
        G = true;
        mb.h hiltContextWrapper = contextWrapper;
        // Re-attaching is accepted only with the activity that the existing wrapper came from.
        javax.xml.bind.k_2.d(hiltContextWrapper == null || mb.f.b(hiltContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        // one-time injection for this instance
        if (!injected) {
            // The flag is raised before g() is resolved, so attaching through either path runs
            // this once.
            injected = true;
            OrderComparator orderComparator = (OrderComparator) g();
            AlbumBuilderFragment fragment = (AlbumBuilderFragment) this;
            orderComparator.getClass();
        }
    }

    @Override
    public final void r0(Context context) {
        super.r0(context);
        initContextWrapper();
        // one-time injection for this instance
        if (!injected) {
            injected = true;
            OrderComparator orderComparator = (OrderComparator) g();
            AlbumBuilderFragment fragment = (AlbumBuilderFragment) this;
            orderComparator.getClass();
        }
    }

    @Override
    public final LayoutInflater x0(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.x0(bundle);
        // A cloned inflater, so inflated views see the wrapped context.
        return onGetLayoutInflater.cloneInContext(new mb.h(onGetLayoutInflater, this));
    }

    @Override
    public final m0_2 t() {
        return Zb.d_2.j(this, super.t());
    }
}
