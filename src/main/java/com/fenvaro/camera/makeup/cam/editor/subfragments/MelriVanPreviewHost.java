/*
 * Gives an androidx fragment Hilt plumbing: a context wrapper made on first use, one component
 * manager per instance, and an injection step that casts the component to MeasureHeightsTask. Both
 * onAttach overloads build the wrapper and then consult the shared injected flag, so only the
 * first attach injects. getContext hands out the wrapper, and the inflater and ViewModel factory
 * overrides wrap the superclass results.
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
public abstract class MelriVanPreviewHost extends androidx.fragment.app.Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Volatile so generatedComponent's read outside the lock sees a fully built manager or null.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public android.content.ContextWrapper contextWrapper;
    public boolean hasBaseContext;
    public boolean injected = false;

    public MelriVanPreviewHost() {
    }

    /**
     * Only the first call with contextWrapper still null sets the wrapper and hasBaseContext.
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
        // Null when the fragment has no context and isFragmentGetContextFixDisabled has not
        // reported true; otherwise the wrapper, built on demand.
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final Object generatedComponent() {
        // Outer check avoids locking after creation; the inner one keeps racing threads from
        // building two managers.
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
        // A second attach to another activity than the wrapper's fails the check; the first attach
        // has no wrapper, so it passes.
        dagger.hilt.internal.Preconditions.checkState(hiltContextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(hiltContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        // one-time injection for this instance
        if (!injected) {
            // Set before casting, so a ClassCastException is not repeated on later attaches.
            injected = true;
            MeasureHeightsTask measureHeightsTask = (MeasureHeightsTask) generatedComponent();
            MelriVanPreviewHost fragment = this;
            // Dereferences the component, throwing NullPointerException if it is null.
            measureHeightsTask.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // This overload skips the same-activity check done in the Activity overload.
        initContextWrapper();
        // one-time injection for this instance
        if (!injected) {
            injected = true;
            MeasureHeightsTask measureHeightsTask = (MeasureHeightsTask) generatedComponent();
            MelriVanPreviewHost fragment = this;
            measureHeightsTask.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Inflated views get this inflater's Hilt wrapper as their context.
        return onGetLayoutInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
