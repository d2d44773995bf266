package com.fenvaro.camera.makeup.app;

/**
 * kind picks the fixed argument set passed to l_2.i for fragment. Every kind returns Ib.I_2.a.
 */
public final class HomeFragmentAction implements Ub.a_2 {
    public final int kind;

    public final HomeFragment fragment;

    public HomeFragmentAction(final HomeFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        final Ib.I_2 unit = Ib.I_2.a;
        // The first argument does not follow kind order: 1→117, 2→118, 3→122, 4→123, 5→119, 6→120,
        // 7→121, and any other kind (8, negative) gives 116. Only kind 0 passes 115, and with 2
        // and 9 instead of 1 and 1.
        switch (kind) {
            case 0: {
                FragmentProperty[] properties = HomeFragment.properties;
                androidx.sqlite.db.framework.l_2.i(this.fragment, 115, 2, 9, null, false);
                return unit;
            }
            case 1: {
                FragmentProperty[] properties = HomeFragment.properties;
                androidx.sqlite.db.framework.l_2.i(this.fragment, 117, 1, 1, null, false);
                return unit;
            }
            case 2: {
                FragmentProperty[] properties = HomeFragment.properties;
                androidx.sqlite.db.framework.l_2.i(this.fragment, 118, 1, 1, null, false);
                return unit;
            }
            case 3: {
                FragmentProperty[] properties = HomeFragment.properties;
                androidx.sqlite.db.framework.l_2.i(this.fragment, 122, 1, 1, null, false);
                return unit;
            }
            case 4: {
                FragmentProperty[] properties = HomeFragment.properties;
                androidx.sqlite.db.framework.l_2.i(this.fragment, 123, 1, 1, null, false);
                return unit;
            }
            case 5: {
                FragmentProperty[] properties = HomeFragment.properties;
                androidx.sqlite.db.framework.l_2.i(this.fragment, 119, 1, 1, null, false);
                return unit;
            }
            case 6: {
                FragmentProperty[] properties = HomeFragment.properties;
                androidx.sqlite.db.framework.l_2.i(this.fragment, 120, 1, 1, null, false);
                return unit;
            }
            case 7: {
                FragmentProperty[] properties = HomeFragment.properties;
                androidx.sqlite.db.framework.l_2.i(this.fragment, 121, 1, 1, null, false);
                return unit;
            }
            default: {
                FragmentProperty[] properties = HomeFragment.properties;
                androidx.sqlite.db.framework.l_2.i(this.fragment, 116, 1, 1, null, false);
                return unit;
            }
        }
    }

}
