package com.fenvaro.camera.makeup.cam.editor.subfragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0_2;

import com.fenvaro.camera.makeup.cam.subfragments.FragmentHost;

/**
 * Fragment base with a lazy component manager and a context wrapper. Subclasses must be
 * MelriVanPreviewFragment, as attach casts this.
 */
public abstract class MelriVanPreviewHost extends FragmentHost implements ob.b_2 {
    public volatile mb.f componentManager;
    public final Object componentLock = new Object();
    public mb.h contextWrapper;
    public boolean hasBaseContext;
    public boolean injected = false;

    public MelriVanPreviewHost() {
    }

    public final void initContextWrapper() {
        // The first call builds the wrapper. Later calls leave it and hasBaseContext unchanged.
        if (contextWrapper == null) {
            Context context = super.Y();
            contextWrapper = new mb.h(context, this);
            hasBaseContext = x2.k_2.p(super.Y());
        }
    }

    @Override
    public final Context Y() {
        // Null only if the base context is absent and hasBaseContext was never set.
        if (super.Y() == null && !hasBaseContext) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final Object g() {
        // The volatile field and the lock ensure that exactly one manager gets built.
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
        // A second attach must supply the activity that the current wrapper was made from.
        javax.xml.bind.k_2.d(hiltContextWrapper == null || mb.f.b(hiltContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        // one-time injection for this instance
        if (!injected) {
            // The flag is set before the lookup, so only the first attach path runs this block.
            injected = true;
            MeasureHeightsTask measureHeightsTask = (MeasureHeightsTask) g();
            MelriVanPreviewFragment fragment = (MelriVanPreviewFragment) this;
            measureHeightsTask.getClass();
        }
    }

    @Override
    public final void r0(Context context) {
        super.r0(context);
        initContextWrapper();
        // one-time injection for this instance
        if (!injected) {
            injected = true;
            MeasureHeightsTask measureHeightsTask = (MeasureHeightsTask) g();
            MelriVanPreviewFragment fragment = (MelriVanPreviewFragment) this;
            measureHeightsTask.getClass();
        }
    }

    @Override
    public final LayoutInflater x0(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.x0(bundle);
        // Inflated views receive a wrapper around this fragment's inflater.
        return onGetLayoutInflater.cloneInContext(new mb.h(onGetLayoutInflater, this));
    }

    @Override
    public final m0_2 t() {
        return Zb.d_2.j(this, super.t());
    }
}
