/*
 * Gives an androidx fragment Hilt plumbing: a context wrapper built on first use, one component
 * manager per instance, and an injection step that casts the component to HeightUpdateListener.
 * The two onAttach overloads share the injected flag, so the first to run injects and later
 * attaches skip it, and each builds the wrapper beforehand. getContext, inflation and the default
 * ViewModel factory go through Hilt wrappers.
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
public abstract class queue extends androidx.fragment.app.Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Volatile, needed by the double-checked lock in generatedComponent to publish a fully built
     * manager.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public android.content.ContextWrapper contextWrapper;
    public boolean hasBaseContext;
    public boolean injected = false;

    public queue() {
    }

    /**
     * No-op once contextWrapper exists, so the first call fixes the wrapper and hasBaseContext.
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
        // For an unattached fragment this gives null unless isFragmentGetContextFixDisabled
        // reported true, which keeps the cached wrapper available.
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final Object generatedComponent() {
        // Second null check inside the lock so concurrent first calls share one manager.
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
        // Passes for the first attach, with no wrapper yet, or a repeat attach to the same
        // activity; any other activity fails.
        dagger.hilt.internal.Preconditions.checkState(hiltContextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(hiltContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        // one-time injection for this instance
        if (!injected) {
            // Flagged before the cast, so a ClassCastException does not recur on the next attach.
            injected = true;
            HeightUpdateListener heightUpdateListener = (HeightUpdateListener) generatedComponent();
            queue fragment = this;
            // Throws NullPointerException only if the component is null.
            heightUpdateListener.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // No same-activity check on this path.
        initContextWrapper();
        // one-time injection for this instance
        if (!injected) {
            injected = true;
            HeightUpdateListener heightUpdateListener = (HeightUpdateListener) generatedComponent();
            queue fragment = this;
            heightUpdateListener.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Delegates to Hilt's fragment factory helper, passing the superclass default factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
