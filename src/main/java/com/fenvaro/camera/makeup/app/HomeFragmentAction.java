/*
 * Packages one call to l_2.i on a HomeFragment as a Kotlin no-argument function, so the fragment
 * can hold a ready-made action for each kind and run it later. The fragment and kind are fixed at
 * construction and invoke only reads them, so repeated calls make the same call.
 */
package com.fenvaro.camera.makeup.app;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

/**
 * kind picks the fixed argument set passed to l_2.i for fragment. Every kind returns Unit.
 */
public final class HomeFragmentAction implements Function0<Object> {
    /**
     * Values 0 to 7 each have their own branch, and any other value, negatives included, takes the
     * default branch. Example: kind 3 passes 122, 1, 1, null, false.
     */
    public final int kind;

    public final HomeFragment fragment;

    public HomeFragmentAction(final HomeFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        final Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                KProperty<?>[] properties = HomeFragment.properties;
                // Only kind 0 passes 2 and 9 as the second and third arguments; every other branch
                // passes 1 and 1.
                androidx.sqlite.db.framework.l_2.i(this.fragment, 115, 2, 9, null, false);
                return unit;
            }
            case 1: {
                KProperty<?>[] properties = HomeFragment.properties;
                androidx.sqlite.db.framework.l_2.i(this.fragment, 117, 1, 1, null, false);
                return unit;
            }
            case 2: {
                KProperty<?>[] properties = HomeFragment.properties;
                androidx.sqlite.db.framework.l_2.i(this.fragment, 118, 1, 1, null, false);
                return unit;
            }
            case 3: {
                KProperty<?>[] properties = HomeFragment.properties;
                androidx.sqlite.db.framework.l_2.i(this.fragment, 122, 1, 1, null, false);
                return unit;
            }
            case 4: {
                KProperty<?>[] properties = HomeFragment.properties;
                androidx.sqlite.db.framework.l_2.i(this.fragment, 123, 1, 1, null, false);
                return unit;
            }
            case 5: {
                KProperty<?>[] properties = HomeFragment.properties;
                androidx.sqlite.db.framework.l_2.i(this.fragment, 119, 1, 1, null, false);
                return unit;
            }
            case 6: {
                KProperty<?>[] properties = HomeFragment.properties;
                androidx.sqlite.db.framework.l_2.i(this.fragment, 120, 1, 1, null, false);
                return unit;
            }
            case 7: {
                KProperty<?>[] properties = HomeFragment.properties;
                androidx.sqlite.db.framework.l_2.i(this.fragment, 121, 1, 1, null, false);
                return unit;
            }
            default: {
                KProperty<?>[] properties = HomeFragment.properties;
                // With this branch's 116, each first argument from 115 through 123 is used by
                // exactly one branch.
                androidx.sqlite.db.framework.l_2.i(this.fragment, 116, 1, 1, null, false);
                return unit;
            }
        }
    }

}
