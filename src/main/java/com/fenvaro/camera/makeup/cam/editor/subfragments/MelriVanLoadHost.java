package com.fenvaro.camera.makeup.cam.editor.subfragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0_2;

import com.fenvaro.camera.makeup.cam.subfragments.AspectRatioViewHolder;

/**
 * Fragment base with a lazy component manager and a context wrapper. Subclasses must be
 * MelriVanLoadFragment, or the cast in attach fails.
 */
public abstract class MelriVanLoadHost extends AspectRatioViewHolder implements ob.b_2 {
    public volatile mb.f componentManager;
    public final Object componentLock = new Object();
    public mb.h contextWrapper;
    public boolean hasBaseContext;
    public boolean injected = false;

    public MelriVanLoadHost() {
    }

    public final void initContextWrapper() {
        // The wrapper is created once, and hasBaseContext keeps the value it had at creation.
        if (contextWrapper == null) {
            Context context = super.Y();
            contextWrapper = new mb.h(context, this);
            hasBaseContext = x2.k_2.p(super.Y());
        }
    }

    @Override
    public final Context Y() {
        // Null only while the base context is missing and none has been recorded.
        if (super.Y() == null && !hasBaseContext) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final Object g() {
        // The volatile field plus componentLock guarantee a single manager instance.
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
        // Passes only with no existing wrapper, or with one whose context is this activity.
        javax.xml.bind.k_2.d(hiltContextWrapper == null || mb.f.b(hiltContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        // one-time injection for this instance
        if (!injected) {
            // The flag is raised before g() runs, so whichever attach path comes first does the
            // work once.
            injected = true;
            JsonLiteralSerializer jsonLiteralSerializer = (JsonLiteralSerializer) g();
            MelriVanLoadFragment fragment = (MelriVanLoadFragment) this;
            jsonLiteralSerializer.getClass();
        }
    }

    @Override
    public final void r0(Context context) {
        super.r0(context);
        initContextWrapper();
        // one-time injection for this instance
        if (!injected) {
            injected = true;
            JsonLiteralSerializer jsonLiteralSerializer = (JsonLiteralSerializer) g();
            MelriVanLoadFragment fragment = (MelriVanLoadFragment) this;
            jsonLiteralSerializer.getClass();
        }
    }

    @Override
    public final LayoutInflater x0(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.x0(bundle);
        // A cloned inflater, so that inflated views use a wrapper bound to this fragment.
        return onGetLayoutInflater.cloneInContext(new mb.h(onGetLayoutInflater, this));
    }

    @Override
    public final m0_2 t() {
        return Zb.d_2.j(this, super.t());
    }
}
