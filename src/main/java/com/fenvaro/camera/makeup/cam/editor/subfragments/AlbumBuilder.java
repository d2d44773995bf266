/*
 * Gives an androidx fragment Hilt plumbing: a context wrapper built on first use, one component
 * manager per instance, and an injection step that casts the component to OrderComparator. The two
 * onAttach overloads share the injected flag, so only the first to run performs that step, and
 * each builds the wrapper before injecting. Layout inflation and ViewModel creation go through
 * Hilt wrappers of the superclass results.
 */
package com.fenvaro.camera.makeup.cam.editor.subfragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;


/**
 * Tab fragment base holding a lazy component manager and a context wrapper. Injection happens once, on the
 * first attach.
 */
public abstract class AlbumBuilder extends androidx.fragment.app.Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Volatile, which the unlocked first check in generatedComponent relies on to see a fully
     * built manager.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public android.content.ContextWrapper contextWrapper;
    public boolean hasBaseContext;
    public boolean injected = false;

    public AlbumBuilder() {
    }

    /**
     * Does nothing once contextWrapper is set, so the wrapper and hasBaseContext reflect the first
     * call's context.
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
        // Fragment.getContext is null while unattached; null is then returned unless
        // isFragmentGetContextFixDisabled reported true, in which case the cached wrapper is kept.
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Second null check under the lock so racing callers end up sharing one manager.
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
        // Passes only on a first attach, when no wrapper exists yet, or on one to the same
        // activity; a different activity fails the check.
        dagger.hilt.internal.Preconditions.checkState(hiltContextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(hiltContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        // one-time injection for this instance
        if (!injected) {
            // Flagged first, so a ClassCastException from the cast below is not repeated on a
            // later attach.
            injected = true;
            OrderComparator orderComparator = (OrderComparator) generatedComponent();
            AlbumBuilder fragment = this;
            // Dereferences the component only, throwing NullPointerException if generatedComponent
            // returned null.
            orderComparator.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        // one-time injection for this instance
        if (!injected) {
            injected = true;
            OrderComparator orderComparator = (OrderComparator) generatedComponent();
            AlbumBuilder fragment = this;
            orderComparator.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned with a Hilt wrapper around itself so inflated views see this
        // fragment's context.
        return onGetLayoutInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
