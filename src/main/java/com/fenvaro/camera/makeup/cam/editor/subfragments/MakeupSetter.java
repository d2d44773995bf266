/*
 * Gives an androidx fragment Hilt plumbing: a lazily created context wrapper, one component
 * manager per instance, and an injection step that casts the component to AspectRatioListFragment.
 * Both onAttach overloads call initContextWrapper and then check the shared injected flag, so the
 * injection step runs once no matter which overload comes first. getContext depends on that
 * wrapper, and the inflater and ViewModel factory overrides wrap the superclass results.
 */
package com.fenvaro.camera.makeup.cam.editor.subfragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;


/**
 * Filter tab fragment base with a lazy component manager and a context wrapper. Injection happens once, on the
 * first attach.
 */
public abstract class MakeupSetter extends androidx.fragment.app.Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Volatile so the unlocked read in generatedComponent sees either null or a completely built
     * manager.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public android.content.ContextWrapper contextWrapper;
    public boolean hasBaseContext;
    public boolean injected = false;

    public MakeupSetter() {
    }

    /**
     * Guarded by the null check, so only the first call sets the wrapper and hasBaseContext.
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
        // When unattached and isFragmentGetContextFixDisabled has not reported true, callers get
        // null; otherwise the wrapper is built if needed and returned.
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the outer test skips the lock once the manager exists, the inner
        // one stops two threads both creating it.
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
        // A later attach to a different activity than the wrapper's fails here; the first attach
        // passes because the wrapper is still null.
        dagger.hilt.internal.Preconditions.checkState(hiltContextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(hiltContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        // one-time injection for this instance
        if (!injected) {
            // Marked before the cast so a ClassCastException is not retried on a later attach.
            injected = true;
            AspectRatioListFragment aspectRatioListFragment = (AspectRatioListFragment) generatedComponent();
            MakeupSetter fragment = this;
            // Its only effect is a NullPointerException if the component is null.
            aspectRatioListFragment.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // This overload has no same-activity check, only wrapper setup and the one-time step.
        initContextWrapper();
        // one-time injection for this instance
        if (!injected) {
            injected = true;
            AspectRatioListFragment aspectRatioListFragment = (AspectRatioListFragment) generatedComponent();
            MakeupSetter fragment = this;
            aspectRatioListFragment.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Inflated views get a Hilt wrapper around this inflater as their context.
        return onGetLayoutInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
