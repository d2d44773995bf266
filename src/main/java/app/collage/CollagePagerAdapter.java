/*
 * Serves pager pages from the list in the public fragments field, which must be assigned before
 * the pager asks for a count or a page.
 */
package app.collage;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public final class CollagePagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList fragments;

    /**
     * Ignores both arguments and does nothing.
     */
    public final void a(int position, Object object) {
    }

    @Override
    public final int getCount() {
        // Throws NullPointerException if fragments is still null.
        return fragments.size();
    }

    @Override
    public final Fragment getItem(int position) {
        ArrayList fragments = this.fragments;
        // An empty list returns null rather than throwing; a non-empty list still needs position
        // in range.
        return fragments.isEmpty() ? null : (Fragment) fragments.get(position);
    }

    public CollagePagerAdapter(FragmentManager fragmentManager, int behavior) {
        super(fragmentManager, behavior);
    }
}
