/*
 * Supplies one fragment page per EditorGroupItem in groups to a ViewPager: page 0 is a
 * StickerGridFragment given the style and two colors, and other pages are StickerListFragments
 * given only the group name. The pager calls startUpdate, then instantiateItem and destroyItem,
 * which queue steps on the shared currentTransaction, then finishUpdate, which commits them.
 * Fragments are found again through a tag built from the container id and group id. currentPrimary
 * tracks which page has its menu and user-visible flags on. No page state is saved or restored.
 */
package app.collage;

import app.sticker.ui.StickerGridFragment;
import app.sticker.ui.StickerListFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import model.EditorGroupItem;

import java.util.List;

/**
 * All attach, detach and add operations are batched into one transaction that finishUpdate() runs.
 */
public final class GroupPagerAdapter extends PagerAdapter {
    public final FragmentManager fragmentManager;
    /**
     * Opened by the first instantiateItem or destroyItem of an update, then reset to null by
     * finishUpdate.
     */
    public FragmentTransaction currentTransaction = null;
    public Fragment currentPrimary = null;
    public boolean inFinishUpdate;
    
    /**
     * EditorGroupItem list; while null the pager has no pages and no titles.
     */
    public List groups;
    /**
     * Style and both colors are copied only into page 0's arguments when that fragment is first
     * created, so later changes do not reach an existing fragment.
     */
    public String typeStyle;
    public int darkColor;
    public int brightColor;

    public GroupPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.typeStyle = "DEFAULT"; 
        this.darkColor = Color.BLACK;
        this.brightColor = Color.WHITE;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (currentTransaction == null) {
            FragmentManager fm = fragmentManager;
            // getClass() throws NullPointerException here if fragmentManager is null.
            fm.getClass();
            currentTransaction = fm.beginTransaction();
        }
        // detach; a fragment held by another FragmentManager cannot be detached by this
        // transaction (detach throws then).
        FragmentTransaction tx = currentTransaction;
        tx.detach(fragment);
        
        // currentPrimary is cleared so that setPrimaryItem never switches flags on a detached fragment.
        if (fragment.equals(currentPrimary)) {
            currentPrimary = null;
        }
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        FragmentTransaction tx = currentTransaction;
        if (tx != null) {
            // This flag stops a nested call from executing the same transaction again. The
            // transaction is dropped either way, so the next batch starts fresh. It is run at once,
            // never added to the back stack.
            if (!inFinishUpdate) {
                try {
                    inFinishUpdate = true;
                    tx.commitNowAllowingStateLoss();
                } finally {
                    inFinishUpdate = false;
                }
            }
            currentTransaction = null;
        }
    }

    @Override
    public final int getCount() {
        if (groups != null) {
            return groups.size();
        }
        return 0;
    }

    @Override
    public final int getItemPosition(Object object) {
        if (object instanceof StickerListFragment) {
            // POSITION_NONE makes the pager destroy and rebuild every list page on
            // notifyDataSetChanged, while the grid page keeps its place.
            return -2;  // POSITION_NONE
        } else {
            return -1;  // POSITION_UNCHANGED
        }
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        if (groups != null) {
            // Position must lie within groups, or get throws.
            return ((EditorGroupItem) groups.get(position)).fileName;
        }
        return null;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        if (currentTransaction == null) {
            FragmentManager fm = fragmentManager;
            fm.getClass();
            currentTransaction = fm.beginTransaction();
        }

        
        // Without groups the position serves as the id, so each page still gets its own tag.
        long itemId = position;
        if (groups != null) {
            // The tag uses the group id rather than the position, so a stored fragment is found
            // again for its group even if groups is reordered.
            itemId = ((EditorGroupItem) groups.get(position)).id;
        }

        
        // For example, container id 7 and group id 42 give android:switcher:7:42; the add below
        // builds the same string.
        String name = "android:switcher:" + container.getId() + ":" + itemId;
        
        // A fragment detached earlier under this tag is reattached instead of rebuilt, keeping its
        // state.
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            // attach
            FragmentTransaction tx = currentTransaction;
            tx.getClass();
            tx.attach(fragment);
        } else {
            Fragment newFragment = null;
            if (groups != null && position >= 0 && position < groups.size()) {
                final String groupName = ((EditorGroupItem) groups.get(position)).fileName;
                // Only the first page is the grid with style and colors.
                if (position == 0) {
                    String style = typeStyle;
                    int dark = darkColor;
                    int bright = brightColor;
                    
                    StickerGridFragment tempFragment = new StickerGridFragment();
                    Bundle args = new Bundle();
                    args.putString("groupName", groupName);
                    args.putString("key_type_style", style);
                    args.putInt("key_dark_color", dark);
                    args.putInt("key_bright_color", bright);
                    tempFragment.setArguments(args);
                    newFragment = tempFragment;
                } else {
                    StickerListFragment tempFragment = new StickerListFragment();
                    Bundle args = new Bundle();
                    args.putString("groupName", groupName);
                    tempFragment.setArguments(args);
                    newFragment = tempFragment;
                }
            }
            
            // The add is only queued; the fragment's view exists after finishUpdate commits the
            // transaction.
            currentTransaction.add(container.getId(), newFragment, "android:switcher:" + container.getId() + ":" + itemId);
            fragment = newFragment;
        }
        
        // Any page that is not the current primary gets menu visibility and user-visible hint
        // false; setPrimaryItem switches them to true when it becomes primary.
        if (fragment != currentPrimary) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // A page's view is its fragment's root view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public final void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    /**
     * Nothing is stored; after recreation, fragments are found through their tags in the
     * FragmentManager.
     */
    @Override
    public final Parcelable saveState() {
        return null;
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        Fragment currentFragment = currentPrimary;
        // Flags move only when the primary changes: the old primary is switched off before the new
        // one is switched on, so only the new primary stays true.
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentPrimary.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            currentPrimary = fragment;
        }
    }

    @Override
    public final void startUpdate(ViewGroup container) {
        // -1 is View.NO_ID. Tags include the container id, so without an id pagers could not tell
        // their fragments apart.
        if (container.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }
}
