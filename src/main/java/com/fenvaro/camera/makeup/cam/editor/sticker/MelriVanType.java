package com.fenvaro.camera.makeup.cam.editor.sticker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0_2;

import com.fenvaro.camera.makeup.app.FragmentComponentImpl;
import com.fenvaro.camera.makeup.core.CoreService;
import com.fenvaro.camera.makeup.sticker.Hilt_StickerFragment2;

/**
 * Fragment base that owns a lazily built component manager and a context wrapper. Subclasses must
 * be MelriVanTypeFragment, because attach casts this to it.
 */
public abstract class MelriVanType extends Hilt_StickerFragment2 implements ob.b_2 {
    public volatile mb.f componentManager;
    public final Object componentLock = new Object();
    public mb.h contextWrapper;
    public boolean hasBaseContext;
    public boolean injected = false;

    public MelriVanType() {
    }

    public final void initContextWrapper() {
        // The wrapper is built at most once, so later calls keep the first wrapper and the first
        // hasBaseContext value.
        if (contextWrapper == null) {
            Context context = super.Y();
            contextWrapper = new mb.h(context, this);
            hasBaseContext = x2.k_2.p(super.Y());
        }
    }

    @Override
    public final Context Y() {
        // Returns null only when there is no base context now and none was recorded earlier.
        if (super.Y() == null && !hasBaseContext) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final Object g() {
        // Double-checked creation. The field is volatile, so other threads see the finished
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
        // Passes only if no wrapper exists yet or the wrapper's context is this same activity.
        javax.xml.bind.k_2.d(hiltContextWrapper == null || mb.f.b(hiltContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        // one-time injection for this instance
        if (!injected) {
            // The flag is set first, so only one of the two attach paths runs this block.
            injected = true;
            AlbumBuilder albumBuilder = (AlbumBuilder) g();
            MelriVanTypeFragment fragment = (MelriVanTypeFragment) this;
            CoreService coreService = (CoreService) ((FragmentComponentImpl) albumBuilder).singletonComponent.coreServiceProvider.get();
        }
    }

    @Override
    public final void r0(Context context) {
        super.r0(context);
        initContextWrapper();
        // one-time injection for this instance
        if (!injected) {
            injected = true;
            AlbumBuilder albumBuilder = (AlbumBuilder) g();
            MelriVanTypeFragment fragment = (MelriVanTypeFragment) this;
            CoreService coreService = (CoreService) ((FragmentComponentImpl) albumBuilder).singletonComponent.coreServiceProvider.get();
        }
    }

    @Override
    public final LayoutInflater x0(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.x0(bundle);
        // Views inflated here get a wrapper that is tied to this fragment.
        return onGetLayoutInflater.cloneInContext(new mb.h(onGetLayoutInflater, this));
    }

    @Override
    public final m0_2 t() {
        return Zb.d_2.j(this, super.t());
    }
}
