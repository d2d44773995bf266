package com.fenvaro.camera.makeup.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0_2;

import com.fenvaro.camera.makeup.cam.editor.EditorFragment;
import com.fenvaro.camera.makeup.cam.editor.EditorFragmentInjector;

// Shared injection base for several fragments; switchKind selects which subclass this instance is.
public abstract class ComponentFragment extends androidx.fragment.app.H_2 implements ob.b_2 {
    /**
     * Volatile so the double-checked creation in g() publishes a fully built mb.f to other
     * threads; without it a thread could see the reference before the object is initialised.
     */
    public volatile mb.f generatedComponentManager;

    /**
     * Fixed at construction. The branches below cast this by kind: 0 HomeFragment, 1
     * EditorActivity, 2 EditorFragment, 3 SubMenuFragment, 4 StickerListFragment, any other
     * StickerFragment. A value that does not match the concrete subclass ends in a
     * ClassCastException during injection.
     */
    public final int switchKind;

    public final Object lock = new Object();

    /**
     * Limits injection to once per instance, since both q0 and r0 can reach it. The flag is set
     * before the injector is fetched, so if g() or a cast throws it stays true and injection is
     * not retried.
     */
    public boolean injected = false;

    public ComponentFragment(int switchKind) {
        super();
        this.switchKind = switchKind;
    }

    @Override
    public final Object g() {
        switch (switchKind) {
            case 0:
                if (generatedComponentManager == null) {
                    synchronized (lock) {
                        if (generatedComponentManager == null) {
                            generatedComponentManager = new mb.f(this);
                        }
                    }
                }
                return generatedComponentManager.g();
            case 1:
                if (generatedComponentManager == null) {
                    synchronized (lock) {
                        if (generatedComponentManager == null) {
                            generatedComponentManager = new mb.f(this);
                        }
                    }
                }
                return generatedComponentManager.g();
            case 2:
                if (generatedComponentManager == null) {
                    synchronized (lock) {
                        if (generatedComponentManager == null) {
                            generatedComponentManager = new mb.f(this);
                        }
                    }
                }
                return generatedComponentManager.g();
            case 3:
                return lazyGeneratedComponent();
            case 4:
                return lazyGeneratedComponentAlt();
            default:
                if (generatedComponentManager == null) {
                    synchronized (lock) {
                        if (generatedComponentManager == null) {
                            generatedComponentManager = new mb.f(this);
                        }
                    }
                }
                return generatedComponentManager.g();
        }
    }

    private final Object lazyGeneratedComponent() {
        if (generatedComponentManager == null) {
            synchronized (lock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = new mb.f(this);
                }
            }
        }
        return generatedComponentManager.g();
    }

    private final Object lazyGeneratedComponentAlt() {
        if (generatedComponentManager == null) {
            synchronized (lock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = new mb.f(this);
                }
            }
        }
        return generatedComponentManager.g();
    }

    /**
     * Created once by the ensure methods and then reused by Y, q0 and r0.
     */
    public mb.h componentManager;

    /**
     * Stays false until componentManager is first created, and is computed only at that moment
     * from super.Y().
     */
    public boolean injectorDisabled;

    @Override
    public final Context Y() {
        // The pairing of kind to ensure method (0→V4, 1→V5, 2→V6, 3→V1, 4→V2, other→V3) is the
        // same here, in q0 and in r0. The six methods have identical bodies.
        switch (switchKind) {
            case 0: {
                mb.h context;
                if (super.Y() == null && !injectorDisabled) {
                    context = null;
                } else {
                    ensureComponentManagerV4();
                    context = componentManager;
                }
                return context;
            }
            case 1: {
                mb.h context;
                if (super.Y() == null && !injectorDisabled) {
                    context = null;
                } else {
                    ensureComponentManagerV5();
                    context = componentManager;
                }
                return context;
            }
            case 2: {
                mb.h context;
                if (super.Y() == null && !injectorDisabled) {
                    context = null;
                } else {
                    ensureComponentManagerV6();
                    context = componentManager;
                }
                return context;
            }
            case 3: {
                mb.h context;
                if (super.Y() == null && !injectorDisabled) {
                    context = null;
                } else {
                    ensureComponentManagerV1();
                    context = componentManager;
                }
                return context;
            }
            case 4: {
                mb.h context;
                if (super.Y() == null && !injectorDisabled) {
                    context = null;
                } else {
                    ensureComponentManagerV2();
                    context = componentManager;
                }
                return context;
            }
            default: {
                mb.h context;
                if (super.Y() == null && !injectorDisabled) {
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
     * first injectorDisabled value, even if super.Y() has changed.
     */
    public void ensureComponentManagerV1() {
        if (componentManager == null) {
            Context context = super.Y();
            componentManager = new mb.h(context, this);
            injectorDisabled = x2.k_2.p(super.Y());
        }
    }

    public void ensureComponentManagerV2() {
        if (componentManager == null) {
            Context context = super.Y();
            componentManager = new mb.h(context, this);
            injectorDisabled = x2.k_2.p(super.Y());
        }
    }

    public void ensureComponentManagerV3() {
        if (componentManager == null) {
            Context context = super.Y();
            componentManager = new mb.h(context, this);
            injectorDisabled = x2.k_2.p(super.Y());
        }
    }

    public void ensureComponentManagerV4() {
        if (componentManager == null) {
            Context context = super.Y();
            componentManager = new mb.h(context, this);
            injectorDisabled = x2.k_2.p(super.Y());
        }
    }

    public void ensureComponentManagerV5() {
        if (componentManager == null) {
            Context context = super.Y();
            componentManager = new mb.h(context, this);
            injectorDisabled = x2.k_2.p(super.Y());
        }
    }

    public void ensureComponentManagerV6() {
        if (componentManager == null) {
            Context context = super.Y();
            componentManager = new mb.h(context, this);
            injectorDisabled = x2.k_2.p(super.Y());
        }
    }

    @Override
    public final m0_2 t() {
        switch (switchKind) {
            case 0:
                return Zb.d_2.j(this, super.t());
            case 1:
                return Zb.d_2.j(this, super.t());
            case 2:
                return Zb.d_2.j(this, super.t());
            case 3:
                return Zb.d_2.j(this, super.t());
            case 4:
                return Zb.d_2.j(this, super.t());
            default:
                return Zb.d_2.j(this, super.t());
        }
    }

    @Override
    public final LayoutInflater x0(Bundle savedInstanceState) {
        switch (switchKind) {
            case 0: {
                LayoutInflater result = super.x0(savedInstanceState);
                return result.cloneInContext(new mb.h(result, this));
            }
            case 1: {
                LayoutInflater result = super.x0(savedInstanceState);
                return result.cloneInContext(new mb.h(result, this));
            }
            case 2: {
                LayoutInflater result = super.x0(savedInstanceState);
                return result.cloneInContext(new mb.h(result, this));
            }
            case 3: {
                LayoutInflater result = super.x0(savedInstanceState);
                return result.cloneInContext(new mb.h(result, this));
            }
            case 4: {
                LayoutInflater result = super.x0(savedInstanceState);
                return result.cloneInContext(new mb.h(result, this));
            }
            default: {
                LayoutInflater result = super.x0(savedInstanceState);
                return result.cloneInContext(new mb.h(result, this));
            }
        }
    }

    @Override
    public final void q0(Activity activity) {
        switch (switchKind) {
            case 0: {
                G = true;
                mb.h wrapper = componentManager;
                javax.xml.bind.k_2.d(wrapper == null || mb.f.b(wrapper) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                ensureComponentManagerV4();
                injectFragmentIfNeeded();
                return;
            }
            case 1: {
                G = true;
                mb.h wrapper = componentManager;
                javax.xml.bind.k_2.d(wrapper == null || mb.f.b(wrapper) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                ensureComponentManagerV5();
                injectFragmentIfNeeded();
                return;
            }
            case 2: {
                G = true;
                mb.h wrapper = componentManager;
                javax.xml.bind.k_2.d(wrapper == null || mb.f.b(wrapper) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                ensureComponentManagerV6();
                injectFragmentIfNeeded();
                return;
            }
            case 3: {
                G = true;
                mb.h wrapper = componentManager;
                javax.xml.bind.k_2.d(wrapper == null || mb.f.b(wrapper) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                ensureComponentManagerV1();
                // Kinds 3 and 4 run injection inline rather than through injectFragmentIfNeeded.
                // g() is still called and its result cast, so a component of the wrong type fails
                // here even though nothing is assigned.
                if (!injected) {
                    injected = true;
                    // This fragment has no members to inject
                    com.fenvaro.camera.makeup.cam.subfragments.SubMenuFragmentInjector injector = (com.fenvaro.camera.makeup.cam.subfragments.SubMenuFragmentInjector) g();
                    com.fenvaro.camera.makeup.cam.subfragments.SubMenuFragment fragment = (com.fenvaro.camera.makeup.cam.subfragments.SubMenuFragment) this;
                    injector.getClass();
                }
                return;
            }
            case 4: {
                G = true;
                mb.h wrapper = componentManager;
                javax.xml.bind.k_2.d(wrapper == null || mb.f.b(wrapper) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                ensureComponentManagerV2();
                if (!injected) {
                    injected = true;
                    // This fragment has no members to inject
                    com.fenvaro.camera.makeup.sticker.StickerListFragmentInjector injector = (com.fenvaro.camera.makeup.sticker.StickerListFragmentInjector) g();
                    com.fenvaro.camera.makeup.sticker.StickerListFragment fragment = (com.fenvaro.camera.makeup.sticker.StickerListFragment) this;
                    injector.getClass();
                }
                return;
            }
            default: {
                G = true;
                mb.h wrapper = componentManager;
                javax.xml.bind.k_2.d(wrapper == null || mb.f.b(wrapper) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                ensureComponentManagerV3();
                injectFragmentIfNeeded();
                return;
            }
        }
    }

    @Override
    public final void r0(Context context) {
        switch (switchKind) {
            case 0:
                super.r0(context);
                ensureComponentManagerV4();
                injectFragmentIfNeeded();
                return;
            case 1:
                super.r0(context);
                ensureComponentManagerV5();
                injectFragmentIfNeeded();
                return;
            case 2:
                super.r0(context);
                ensureComponentManagerV6();
                injectFragmentIfNeeded();
                return;
            case 3:
                super.r0(context);
                ensureComponentManagerV1();
                if (!injected) {
                    injected = true;
                    // This fragment has no members to inject
                    com.fenvaro.camera.makeup.cam.subfragments.SubMenuFragmentInjector injector = (com.fenvaro.camera.makeup.cam.subfragments.SubMenuFragmentInjector) g();
                    com.fenvaro.camera.makeup.cam.subfragments.SubMenuFragment fragment = (com.fenvaro.camera.makeup.cam.subfragments.SubMenuFragment) this;
                    injector.getClass();
                }
                return;
            case 4:
                super.r0(context);
                ensureComponentManagerV2();
                if (!injected) {
                    injected = true;
                    // This fragment has no members to inject
                    com.fenvaro.camera.makeup.sticker.StickerListFragmentInjector injector = (com.fenvaro.camera.makeup.sticker.StickerListFragmentInjector) g();
                    com.fenvaro.camera.makeup.sticker.StickerListFragment fragment = (com.fenvaro.camera.makeup.sticker.StickerListFragment) this;
                    injector.getClass();
                }
                return;
            default:
                super.r0(context);
                ensureComponentManagerV3();
                injectFragmentIfNeeded();
                return;
        }
    }

    /**
     * Kinds 3 and 4 never call this; if they did, they would fall into default and be cast to
     * StickerFragment. Each provider's get() runs once per instance because of the injected flag.
     */
    public void injectFragmentIfNeeded() {
        switch (switchKind) {
            case 0:
                if (!injected) {
                    injected = true;
                    HomeFragmentInjector injector = (HomeFragmentInjector) g();
                    HomeFragment fragment = (HomeFragment) this;
                    AppComponent app = ((FragmentComponentImpl) injector).appComponent;
                    fragment.inAppBillingAndAdsManager = (InAppBillingAndAdsManager) app.inAppBillingAndAdsManagerProvider.get();
                    fragment.appCallback = (com.fenvaro.camera.makeup.app.callbacks.AppCallback) app.appCallbackProvider.get();
                }
                break;
            case 1:
                if (!injected) {
                    injected = true;
                    com.fenvaro.camera.makeup.cam.editor.EditorActivityInjector component = (com.fenvaro.camera.makeup.cam.editor.EditorActivityInjector) g();
                    com.fenvaro.camera.makeup.cam.editor.EditorActivity editorActivity = (com.fenvaro.camera.makeup.cam.editor.EditorActivity) this;
                    AppComponent app = ((FragmentComponentImpl) component).appComponent;
                    editorActivity.inAppBillingAndAdsManager = (InAppBillingAndAdsManager) app.inAppBillingAndAdsManagerProvider.get();
                    // photoLifecycleObserver is built new here around the makeupSdk provider's
                    // value, not taken from a provider.
                    editorActivity.photoLifecycleObserver = new bridge.PhotoLifecycleObserver((com.fenvaro.camera.makeup.sdk.MakeupSdk) app.makeupSdkProvider.get());
                }
                break;
            case 2:
                if (!injected) {
                    injected = true;
                    EditorFragmentInjector component = (EditorFragmentInjector) g();
                    ((EditorFragment) this).inAppBillingAndAdsManager = (InAppBillingAndAdsManager) ((FragmentComponentImpl) component).appComponent.inAppBillingAndAdsManagerProvider.get();
                }
                break;
            default:
                if (!injected) {
                    injected = true;
                    com.fenvaro.camera.makeup.sticker.StickerFragmentInjector host = (com.fenvaro.camera.makeup.sticker.StickerFragmentInjector) g();
                    ((com.fenvaro.camera.makeup.sticker.StickerFragment) this).appCallback = (com.fenvaro.camera.makeup.app.callbacks.AppCallback) ((FragmentComponentImpl) host).appComponent.appCallbackProvider
                            .get();
                }
                break;
        }
    }
}
