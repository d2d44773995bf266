package app.collage;

import androidx.fragment.app.H_2;
import androidx.fragment.app.d0_2;
import androidx.fragment.app.l0_2;

import java.util.ArrayList;

/**
 * Pages come from the public fragments list, which must be assigned before the pager asks for its
 * count.
 */
public final class CollagePagerAdapter extends l0_2 {
    public ArrayList fragments;

    @Override
    public final void a(int position, Object object) {
    }

    @Override
    public final int c() {
        return fragments.size();
    }

    @Override
    public final H_2 l(int position) {
        ArrayList fragments = this.fragments;
        // An empty list returns null instead of throwing; a position past a non-empty list still
        // throws.
        return fragments.isEmpty() ? null : (H_2) fragments.get(position);
    }

    public CollagePagerAdapter(d0_2 fragmentManager, int behavior) {
        super(fragmentManager, behavior);
    }
}
