/*
 * Gives an androidx fragment Hilt plumbing: a context wrapper built the first time it is needed,
 * one component manager per instance, and an injection step that casts the component to
 * JsonLiteralSerializer. Whichever onAttach overload runs first builds the wrapper and performs
 * that step, since both read and set the same injected flag. getContext, layout inflation and the
 * default ViewModel factory all route through Hilt wrappers.
 */
package com.fenvaro.camera.makeup.cam.editor.subfragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;


/**
 * Fragment base with a lazy component manager and a context wrapper. Injection happens once, on the
 * first attach.
 */
public abstract class MelriVanLoadHost extends androidx.fragment.app.Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Volatile so the unlocked first check in generatedComponent never observes a half-constructed
     * manager.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public android.content.ContextWrapper contextWrapper;
    public boolean hasBaseContext;
    public boolean injected = false;

    public MelriVanLoadHost() {
    }

    /**
     * Body runs only while contextWrapper is null; after that, wrapper and hasBaseContext keep the
     * values from the first call.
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
        // Returns null for an unattached fragment unless isFragmentGetContextFixDisabled reported
        // true, in which case the cached wrapper comes back.
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final Object generatedComponent() {
        // Rechecked inside the lock so concurrent first calls create a single manager.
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
        // Fails when an existing wrapper belongs to a different activity than the one now
        // attaching; a first attach passes since the wrapper is null.
        dagger.hilt.internal.Preconditions.checkState(hiltContextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(hiltContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        // one-time injection for this instance
        if (!injected) {
            // Set ahead of the cast, so a failed cast is not attempted again on the next attach.
            injected = true;
            JsonLiteralSerializer jsonLiteralSerializer = (JsonLiteralSerializer) generatedComponent();
            MelriVanLoadHost fragment = this;
            // Throws NullPointerException if the component is null; the result is discarded.
            jsonLiteralSerializer.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // No same-activity check here, unlike the Activity overload.
        initContextWrapper();
        // one-time injection for this instance
        if (!injected) {
            injected = true;
            JsonLiteralSerializer jsonLiteralSerializer = (JsonLiteralSerializer) generatedComponent();
            MelriVanLoadHost fragment = this;
            jsonLiteralSerializer.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater with a Hilt wrapper of itself so inflated views get this fragment's
        // context.
        return onGetLayoutInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
