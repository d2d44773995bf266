// Reaches the package-private fragment-store members of androidx.fragment for n_2's fragment-store kind.
package androidx.fragment.app;

/**
 * Static accessors cast their Object arguments to fragment-library types, so passing any other
 * type throws ClassCastException.
 */
public final class FragmentStoreAccess {
    private FragmentStoreAccess() {
    }

    public static Fragment fragmentOf(Object stateManager) {
        return ((FragmentStateManager) stateManager).getFragment();
    }

    public static String whoOf(Fragment fragment) {
        return fragment.mWho;
    }

    public static void setAdded(Fragment fragment, boolean added) {
        fragment.mAdded = added;
    }

    public static Fragment findChildByWho(Fragment fragment, String who) {
        return fragment.mChildFragmentManager.findFragmentByWho(who);
    }

    public static boolean isRetained(Fragment fragment) {
        return fragment.mRetainInstance;
    }

    public static void removeRetained(Object viewModel, Fragment fragment) {
        ((FragmentManagerViewModel) viewModel).removeRetainedFragment(fragment);
    }
}
