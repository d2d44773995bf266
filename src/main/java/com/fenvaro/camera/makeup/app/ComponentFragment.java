/*
 * Supplies injection plumbing shared by several fragments, where the int switchKind fixed at
 * construction decides for each instance which injector type is cast to and which fields are
 * filled. On attach the fragment builds one context wrapper from its raw context. A repeat attach
 * through the Activity overload must come from the same activity. The fragment is then injected
 * once from the generated component. getContext returns that wrapper, onGetLayoutInflater builds a
 * fresh wrapper for inflation, and getDefaultViewModelProviderFactory wraps the superclass
 * factory. generatedComponent lazily creates a single FragmentComponentManager shared by every
 * kind and guarded by lock.
 */
package com.fenvaro.camera.makeup.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import android.content.ContextWrapper;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import com.fenvaro.camera.makeup.cam.editor.EditorFragment;
import com.fenvaro.camera.makeup.cam.editor.EditorFragmentInjector;

// Shared injection base for several fragments; switchKind selects which subclass this instance is.
public abstract class ComponentFragment extends androidx.fragment.app.Fragment implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the double-checked creation in generatedComponent() publishes a fully built manager to other
     * threads; without it a thread could see the reference before the object is initialised.
     */
    public volatile FragmentComponentManager generatedComponentManager;

    /**
     * Values 0 to 4 pick named branches in each switch below, and any other value takes the
     * default branch. The switch in injectFragmentIfNeeded has no case for 3 or 4, so those kinds
     * would reach its StickerFragment default; onAttach keeps them out of that method by handling
     * them inline.
     */
    public final int switchKind;

    /**
     * Every lazy creation of generatedComponentManager synchronizes on this one object, so two
     * threads racing on first use cannot each build and publish a separate manager.
     */
    public final Object lock = new Object();

    /**
     * Limits injection to once per instance, since both onAttach overloads can reach it. The flag is set
     * before the injector is fetched, so if generatedComponent() or a cast throws it stays true and injection is
     * not retried.
     */
    public boolean injected = false;

    /**
     * Subclasses pass their kind here; because switchKind is final, every later lifecycle call on
     * this instance takes the same branch.
     */
    public ComponentFragment(int switchKind) {
        super();
        this.switchKind = switchKind;
    }

    @Override
    public final Object generatedComponent() {
        // Each branch returns the component of the single shared manager. Kinds 3 and 4 go through
        // the private helpers, which use the same double-checked creation, so the kind never
        // changes which manager is built or what is returned.
        switch (switchKind) {
            case 0:
                // The unlocked test skips synchronization once the manager exists. The second test
                // inside the lock stops a thread that waited on the lock from replacing the
                // manager a competing thread has just created.
                if (generatedComponentManager == null) {
                    synchronized (lock) {
                        if (generatedComponentManager == null) {
                            generatedComponentManager = new FragmentComponentManager(this);
                        }
                    }
                }
                // Non-null here because the block above either assigned it or found it set, and no
                // method in this class sets the field back to null.
                return generatedComponentManager.generatedComponent();
            case 1:
                if (generatedComponentManager == null) {
                    synchronized (lock) {
                        if (generatedComponentManager == null) {
                            generatedComponentManager = new FragmentComponentManager(this);
                        }
                    }
                }
                return generatedComponentManager.generatedComponent();
            case 2:
                if (generatedComponentManager == null) {
                    synchronized (lock) {
                        if (generatedComponentManager == null) {
                            generatedComponentManager = new FragmentComponentManager(this);
                        }
                    }
                }
                return generatedComponentManager.generatedComponent();
            case 3:
                return lazyGeneratedComponent();
            case 4:
                return lazyGeneratedComponentAlt();
            default:
                if (generatedComponentManager == null) {
                    synchronized (lock) {
                        if (generatedComponentManager == null) {
                            generatedComponentManager = new FragmentComponentManager(this);
                        }
                    }
                }
                return generatedComponentManager.generatedComponent();
        }
    }

    /**
     * Same lazy creation as in generatedComponent, reached only for kind 3.
     */
    private final Object lazyGeneratedComponent() {
        if (generatedComponentManager == null) {
            synchronized (lock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = new FragmentComponentManager(this);
                }
            }
        }
        return generatedComponentManager.generatedComponent();
    }

    /**
     * Same lazy creation again, reached only for kind 4.
     */
    private final Object lazyGeneratedComponentAlt() {
        if (generatedComponentManager == null) {
            synchronized (lock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = new FragmentComponentManager(this);
                }
            }
        }
        return generatedComponentManager.generatedComponent();
    }

    /**
     * Created once by the ensure methods and then reused by getContext and both onAttach overloads.
     */
    public ContextWrapper componentManager;

    /**
     * Stays false until componentManager is first created, and is computed only at that moment
     * from super.getContext().
     */
    public boolean injectorDisabled;

    /**
     * Returns the stored wrapper instead of the raw context, so callers get the context built for
     * this fragment. A detached fragment (raw context null) gets null while injectorDisabled is
     * false; if the flag was set when the wrapper was made, the old wrapper is still returned
     * after detach. A call made before any attach, with a non-null raw context, creates the
     * wrapper here rather than in onAttach.
     */
    @Override
    public final Context getContext() {
        // The pairing of kind to ensure method (0→V4, 1→V5, 2→V6, 3→V1, 4→V2, other→V3) is the
        // same here, in both onAttach overloads. The six methods have identical bodies.
        switch (switchKind) {
            case 0: {
                ContextWrapper context;
                // injectorDisabled only becomes true once componentManager exists, so when a
                // detached fragment passes this test the ensure call below finds the wrapper
                // already there and creates nothing.
                if (super.getContext() == null && !injectorDisabled) {
                    context = null;
                } else {
                    ensureComponentManagerV4();
                    context = componentManager;
                }
                return context;
            }
            case 1: {
                ContextWrapper context;
                if (super.getContext() == null && !injectorDisabled) {
                    context = null;
                } else {
                    ensureComponentManagerV5();
                    context = componentManager;
                }
                return context;
            }
            case 2: {
                ContextWrapper context;
                if (super.getContext() == null && !injectorDisabled) {
                    context = null;
                } else {
                    ensureComponentManagerV6();
                    context = componentManager;
                }
                return context;
            }
            case 3: {
                ContextWrapper context;
                if (super.getContext() == null && !injectorDisabled) {
                    context = null;
                } else {
                    ensureComponentManagerV1();
                    context = componentManager;
                }
                return context;
            }
            case 4: {
                ContextWrapper context;
                if (super.getContext() == null && !injectorDisabled) {
                    context = null;
                } else {
                    ensureComponentManagerV2();
                    context = componentManager;
                }
                return context;
            }
            default: {
                ContextWrapper context;
                if (super.getContext() == null && !injectorDisabled) {
                    context = null;
                } else {
                    ensureComponentManagerV3();
                    context = componentManager;
                }
                return context;
            }
        }
    }

    /**
     * Creates componentManager only on the first call. Later calls keep the first wrapper and the
     * first injectorDisabled value, even if super.getContext() has changed.
     */
    public void ensureComponentManagerV1() {
        if (componentManager == null) {
            // Uses super.getContext() rather than getContext(), because the override above calls
            // back into this method and would recurse while componentManager is still null.
            Context context = super.getContext();
            // The wrapper is assigned before the flag is computed; if createContextWrapper throws,
            // neither field changes and the next call tries again.
            componentManager = FragmentComponentManager.createContextWrapper(context, this);
            injectorDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Same body as V1; kind 4 uses it.
     */
    public void ensureComponentManagerV2() {
        if (componentManager == null) {
            Context context = super.getContext();
            componentManager = FragmentComponentManager.createContextWrapper(context, this);
            injectorDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void ensureComponentManagerV3() {
        if (componentManager == null) {
            Context context = super.getContext();
            componentManager = FragmentComponentManager.createContextWrapper(context, this);
            injectorDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void ensureComponentManagerV4() {
        if (componentManager == null) {
            Context context = super.getContext();
            componentManager = FragmentComponentManager.createContextWrapper(context, this);
            injectorDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void ensureComponentManagerV5() {
        if (componentManager == null) {
            Context context = super.getContext();
            componentManager = FragmentComponentManager.createContextWrapper(context, this);
            injectorDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void ensureComponentManagerV6() {
        if (componentManager == null) {
            Context context = super.getContext();
            componentManager = FragmentComponentManager.createContextWrapper(context, this);
            injectorDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Every kind wraps the superclass factory through DefaultViewModelFactories.getFragmentFactory
     * in the same way, so the kind has no effect here. The superclass factory is requested again
     * on each call.
     */
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        switch (switchKind) {
            case 0:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            case 1:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            case 2:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            case 3:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            case 4:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            default:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
        }
    }

    /**
     * Clones the superclass inflater into a context that wraps that inflater for this fragment, so
     * views inflated through it see the wrapped context. Unlike getContext, it makes a new wrapper
     * on every call and neither reads nor sets componentManager. All kinds behave alike.
     */
    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        switch (switchKind) {
            case 0: {
                LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
                return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
            }
            case 1: {
                LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
                return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
            }
            case 2: {
                LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
                return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
            }
            case 3: {
                LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
                return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
            }
            case 4: {
                LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
                return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
            }
            default: {
                LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
                return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
            }
        }
    }

    /**
     * super.onAttach runs first. The existing wrapper, if any, is then compared with the given
     * activity before ensure can create one, and injection comes last.
     */
    @Override
    public final void onAttach(Activity activity) {
        switch (switchKind) {
            case 0: {
                super.onAttach(activity);
                // Read before the ensure call, so on the first attach it is null and the check
                // passes; on a later attach it holds the wrapper from the earlier one.
                ContextWrapper wrapper = componentManager;
                // Example: the fragment is attached to activity A, detached, then attached to
                // activity B. The kept wrapper still leads to A, so the test is false and
                // checkState throws with the message below instead of reusing a wrapper for the
                // wrong activity.
                Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                // Creates the wrapper only on the first attach. Later attaches that pass the check
                // keep it, along with the first injectorDisabled value.
                ensureComponentManagerV4();
                injectFragmentIfNeeded();
                return;
            }
            case 1: {
                super.onAttach(activity);
                ContextWrapper wrapper = componentManager;
                Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                ensureComponentManagerV5();
                injectFragmentIfNeeded();
                return;
            }
            case 2: {
                super.onAttach(activity);
                ContextWrapper wrapper = componentManager;
                Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                ensureComponentManagerV6();
                injectFragmentIfNeeded();
                return;
            }
            case 3: {
                super.onAttach(activity);
                ContextWrapper wrapper = componentManager;
                Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                ensureComponentManagerV1();
                // Kinds 3 and 4 run injection inline rather than through injectFragmentIfNeeded.
                // generatedComponent() is still called and its result cast, so a component of the wrong type fails
                // here even though nothing is assigned.
                if (!injected) {
                    injected = true;
                    // This fragment has no members to inject
                    com.fenvaro.camera.makeup.cam.subfragments.SubMenuFragmentInjector injector = (com.fenvaro.camera.makeup.cam.subfragments.SubMenuFragmentInjector) generatedComponent();
                    // Casting this throws ClassCastException unless a kind-3 instance really is a
                    // SubMenuFragment, in the same way the component cast is checked.
                    com.fenvaro.camera.makeup.cam.subfragments.SubMenuFragment fragment = (com.fenvaro.camera.makeup.cam.subfragments.SubMenuFragment) this;
                    // Dereferences the injector, so a null component throws NullPointerException
                    // here, after injected has already been set to true.
                    injector.getClass();
                }
                return;
            }
            case 4: {
                super.onAttach(activity);
                ContextWrapper wrapper = componentManager;
                Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                ensureComponentManagerV2();
                if (!injected) {
                    injected = true;
                    // This fragment has no members to inject
                    com.fenvaro.camera.makeup.sticker.StickerListFragmentInjector injector = (com.fenvaro.camera.makeup.sticker.StickerListFragmentInjector) generatedComponent();
                    // Same checks as for kind 3, here for a StickerListFragment and its injector.
                    com.fenvaro.camera.makeup.sticker.StickerListFragment fragment = (com.fenvaro.camera.makeup.sticker.StickerListFragment) this;
                    injector.getClass();
                }
                return;
            }
            default: {
                super.onAttach(activity);
                ContextWrapper wrapper = componentManager;
                Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                ensureComponentManagerV3();
                injectFragmentIfNeeded();
                return;
            }
        }
    }

    /**
     * Unlike the Activity overload, this one does not check that a repeat attach comes from the
     * same activity. A second attach keeps the first wrapper and, because injected is already
     * true, injects nothing. If both overloads run for one attach, the null check and the injected
     * flag keep creation and injection to one time each.
     */
    @Override
    public final void onAttach(Context context) {
        switch (switchKind) {
            case 0:
                super.onAttach(context);
                ensureComponentManagerV4();
                injectFragmentIfNeeded();
                return;
            case 1:
                super.onAttach(context);
                ensureComponentManagerV5();
                injectFragmentIfNeeded();
                return;
            case 2:
                super.onAttach(context);
                ensureComponentManagerV6();
                injectFragmentIfNeeded();
                return;
            case 3:
                super.onAttach(context);
                ensureComponentManagerV1();
                if (!injected) {
                    injected = true;
                    // This fragment has no members to inject
                    com.fenvaro.camera.makeup.cam.subfragments.SubMenuFragmentInjector injector = (com.fenvaro.camera.makeup.cam.subfragments.SubMenuFragmentInjector) generatedComponent();
                    com.fenvaro.camera.makeup.cam.subfragments.SubMenuFragment fragment = (com.fenvaro.camera.makeup.cam.subfragments.SubMenuFragment) this;
                    injector.getClass();
                }
                return;
            case 4:
                super.onAttach(context);
                ensureComponentManagerV2();
                if (!injected) {
                    injected = true;
                    // This fragment has no members to inject
                    com.fenvaro.camera.makeup.sticker.StickerListFragmentInjector injector = (com.fenvaro.camera.makeup.sticker.StickerListFragmentInjector) generatedComponent();
                    com.fenvaro.camera.makeup.sticker.StickerListFragment fragment = (com.fenvaro.camera.makeup.sticker.StickerListFragment) this;
                    injector.getClass();
                }
                return;
            default:
                super.onAttach(context);
                ensureComponentManagerV3();
                injectFragmentIfNeeded();
                return;
        }
    }

    /**
     * Fills the subclass's fields from the app component reached through the generated component.
     * Only kinds 0, 1, 2 and the default are handled. Each branch sets injected before fetching
     * anything, so a later call does nothing even if a cast or provider threw.
     */
    public void injectFragmentIfNeeded() {
        switch (switchKind) {
            case 0:
                if (!injected) {
                    injected = true;
                    HomeFragmentInjector injector = (HomeFragmentInjector) generatedComponent();
                    HomeFragment fragment = (HomeFragment) this;
                    // The injector is cast to FragmentComponentImpl to reach appComponent, whose
                    // providers supply each dependency; because of the flag, each get() here runs
                    // at most once per instance.
                    AppComponent app = ((FragmentComponentImpl) injector).appComponent;
                    fragment.inAppBillingAndAdsManager = (InAppBillingAndAdsManager) app.inAppBillingAndAdsManagerProvider.get();
                    fragment.appCallback = (com.fenvaro.camera.makeup.app.callbacks.AppCallback) app.appCallbackProvider.get();
                }
                break;
            case 1:
                if (!injected) {
                    injected = true;
                    com.fenvaro.camera.makeup.cam.editor.EditorActivityInjector component = (com.fenvaro.camera.makeup.cam.editor.EditorActivityInjector) generatedComponent();
                    com.fenvaro.camera.makeup.cam.editor.EditorActivity editorActivity = (com.fenvaro.camera.makeup.cam.editor.EditorActivity) this;
                    AppComponent app = ((FragmentComponentImpl) component).appComponent;
                    editorActivity.inAppBillingAndAdsManager = (InAppBillingAndAdsManager) app.inAppBillingAndAdsManagerProvider.get();
                    // Builds a new PhotoLifecycleObserver around the SDK from the app component,
                    // rather than taking an observer from a provider.
                    editorActivity.photoLifecycleObserver = new bridge.PhotoLifecycleObserver((com.fenvaro.camera.makeup.sdk.MakeupSdk) app.makeupSdkProvider.get());
                }
                break;
            case 2:
                if (!injected) {
                    injected = true;
                    EditorFragmentInjector component = (EditorFragmentInjector) generatedComponent();
                    ((EditorFragment) this).inAppBillingAndAdsManager = (InAppBillingAndAdsManager) ((FragmentComponentImpl) component).appComponent.inAppBillingAndAdsManagerProvider.get();
                }
                break;
            default:
                if (!injected) {
                    injected = true;
                    // Every kind not matched above lands here and must be a StickerFragment; only
                    // appCallback is set.
                    com.fenvaro.camera.makeup.sticker.StickerFragmentInjector host = (com.fenvaro.camera.makeup.sticker.StickerFragmentInjector) generatedComponent();
                    ((com.fenvaro.camera.makeup.sticker.StickerFragment) this).appCallback = (com.fenvaro.camera.makeup.app.callbacks.AppCallback) ((FragmentComponentImpl) host).appComponent.appCallbackProvider
                            .get();
                }
                break;
        }
    }
}
