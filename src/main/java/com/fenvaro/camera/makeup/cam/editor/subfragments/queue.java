package com.fenvaro.camera.makeup.cam.editor.subfragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0_2;

import com.fenvaro.camera.makeup.cam.subfragments.JsonPrimitive;

/**
 * Fragment base with a lazy component manager and a context wrapper. Subclasses must be
 * QueueFragment, because attach casts this to it.
 */
public abstract class queue extends JsonPrimitive implements ob.b_2 {
    public volatile mb.f componentManager;
    public final Object componentLock = new Object();
    public mb.h contextWrapper;
    public boolean hasBaseContext;
    public boolean injected = false;

    public queue() {
    }

    public final void initContextWrapper() {
        // The wrapper is built at most once, and hasBaseContext is recorded alongside it.
        if (contextWrapper == null) {
            Context context = super.Y();
            contextWrapper = new mb.h(context, this);
            hasBaseContext = x2.k_2.p(super.Y());
        }
    }

    @Override
    public final Context Y() {
        // Returns null only when there is no base context and none was ever recorded.
        if (super.Y() == null && !hasBaseContext) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final Object g() {
        // Double-checked locking. The volatile field makes sure readers see a fully built manager.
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
        // This holds only when no wrapper exists yet or the wrapper came from this activity.
        javax.xml.bind.k_2.d(hiltContextWrapper == null || mb.f.b(hiltContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        // one-time injection for this instance
        if (!injected) {
            // The flag is set first, so the two attach paths run this block once between them.
            injected = true;
            HeightUpdateListener heightUpdateListener = (HeightUpdateListener) g();
            QueueFragment fragment = (QueueFragment) this;
            heightUpdateListener.getClass();
        }
    }

    @Override
    public final void r0(Context context) {
        super.r0(context);
        initContextWrapper();
        // one-time injection for this instance
        if (!injected) {
            injected = true;
            HeightUpdateListener heightUpdateListener = (HeightUpdateListener) g();
            QueueFragment fragment = (QueueFragment) this;
            heightUpdateListener.getClass();
        }
    }

    @Override
    public final LayoutInflater x0(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.x0(bundle);
        // Views inflated through this inflater get a wrapper tied to this fragment.
        return onGetLayoutInflater.cloneInContext(new mb.h(onGetLayoutInflater, this));
    }

    @Override
    public final m0_2 t() {
        return Zb.d_2.j(this, super.t());
    }
}
