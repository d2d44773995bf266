/*
 * Gives a fragment Hilt plumbing: a context wrapper built on first use, a component manager
 * created once per instance, and an injection step run by whichever onAttach overload fires first.
 * getContext returns null while the superclass has no context and hasBaseContext is unset. Both
 * attach paths build the wrapper before injecting. The inflater and ViewModel factory overrides
 * wrap the superclass results.
 */
package com.fenvaro.camera.makeup.cam.editor.sticker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenvaro.camera.makeup.sticker.Hilt_StickerFragment2;

/**
 * Fragment base that owns a lazily built component manager and a context wrapper. Injection happens once, on the
 * first attach.
 */
public abstract class MelriVanType extends Hilt_StickerFragment2 implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Volatile so a thread that passes the unlocked check in generatedComponent never sees a
     * partly built manager.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public android.content.ContextWrapper contextWrapper;
    public boolean hasBaseContext;
    public boolean injected = false;

    public MelriVanType() {
    }

    /**
     * Runs its body only while contextWrapper is null, so the first wrapper and the flag computed
     * with it stay fixed afterwards.
     */
    public final void initContextWrapper() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(context, this);
            hasBaseContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // hasBaseContext is false until the wrapper exists; once isFragmentGetContextFixDisabled
        // has reported true, the cached wrapper is returned even when the superclass context is
        // gone.
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final Object generatedComponent() {
        // Checked again inside the lock so two concurrent first calls still create only one
        // manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        android.content.ContextWrapper hiltContextWrapper = contextWrapper;
        // A repeat attach must resolve to the activity the existing wrapper came from, or the
        // state check fails with this message.
        dagger.hilt.internal.Preconditions.checkState(hiltContextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(hiltContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        // one-time injection for this instance
        if (!injected) {
            // Set before the cast, so a failing cast is not retried on a later attach.
            injected = true;
            AlbumBuilder albumBuilder = (AlbumBuilder) generatedComponent();
            MelriVanType fragment = this;
            // Only dereferences the component, throwing NullPointerException if it is null.
            albumBuilder.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Unlike the Activity overload, this path skips the same-activity check.
        initContextWrapper();
        // one-time injection for this instance
        if (!injected) {
            injected = true;
            AlbumBuilder albumBuilder = (AlbumBuilder) generatedComponent();
            MelriVanType fragment = this;
            albumBuilder.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater around its own Hilt wrapper so inflated views get this fragment's
        // context.
        return onGetLayoutInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
