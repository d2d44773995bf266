package com.fenvaro.camera.makeup.cam.editor.subfragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0_2;

import com.fenvaro.camera.makeup.cam.subfragments.Hilt_FilterTabFragment;

/**
 * Filter tab fragment base with a lazy component manager and a context wrapper. Subclasses must be
 * MakeupSetterFragment, since attach casts this to it.
 */
public abstract class MakeupSetter extends Hilt_FilterTabFragment implements ob.b_2 {
    public volatile mb.f componentManager;
    public final Object componentLock = new Object();
    public mb.h contextWrapper;
    public boolean hasBaseContext;
    public boolean injected = false;

    public MakeupSetter() {
    }

    public final void initContextWrapper() {
        // The wrapper is built only once, and hasBaseContext is fixed when it is built.
        if (contextWrapper == null) {
            Context context = super.Y();
            contextWrapper = new mb.h(context, this);
            hasBaseContext = x2.k_2.p(super.Y());
        }
    }

    @Override
    public final Context Y() {
        // Null only when no base context exists now and none was recorded before.
        if (super.Y() == null && !hasBaseContext) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final Object g() {
        // Double-checked creation under componentLock. The volatile field publishes the finished
        // manager.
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
        // The condition holds only when there is no wrapper yet or it wraps this activity.
        javax.xml.bind.k_2.d(hiltContextWrapper == null || mb.f.b(hiltContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        // one-time injection for this instance
        if (!injected) {
            // The flag is marked first, so q0 and r0 together run this block once.
            injected = true;
            AspectRatioListFragment aspectRatioListFragment = (AspectRatioListFragment) g();
            MakeupSetterFragment fragment = (MakeupSetterFragment) this;
            aspectRatioListFragment.getClass();
        }
    }

    @Override
    public final void r0(Context context) {
        super.r0(context);
        initContextWrapper();
        // one-time injection for this instance
        if (!injected) {
            injected = true;
            AspectRatioListFragment aspectRatioListFragment = (AspectRatioListFragment) g();
            MakeupSetterFragment fragment = (MakeupSetterFragment) this;
            aspectRatioListFragment.getClass();
        }
    }

    @Override
    public final LayoutInflater x0(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.x0(bundle);
        // Clones the inflater so that views get a wrapper bound to this fragment.
        return onGetLayoutInflater.cloneInContext(new mb.h(onGetLayoutInflater, this));
    }

    @Override
    public final m0_2 t() {
        return Zb.d_2.j(this, super.t());
    }
}
