package app.collage;

import app.sticker.ui.StickerGridFragment;
import app.sticker.ui.StickerListFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import model.EditorGroupItem;

import java.util.List;

/**
 * All attach, detach and add operations are batched into one transaction that b() executes.
 */
public final class GroupPagerAdapter extends N1.a_2 {
    public final FragmentManager fragmentManager;
    public BackStackRecord currentTransaction = null;
    public Fragment currentPrimary = null;
    public boolean inFinishUpdate;
    
    public List groups;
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
    public final void a(int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (currentTransaction == null) {
            FragmentManager fm = fragmentManager;
            fm.getClass();
            currentTransaction = new BackStackRecord(fm);
        }
        // detach
        BackStackRecord tx = currentTransaction;
        tx.getClass();
        FragmentManager fm2 = fragment.v;
        // A fragment held by another FragmentManager cannot be detached by this transaction.
        if (fm2 != null && fm2 != tx.r) {
            throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment " + fragment.toString() + " is already attached to a FragmentManager.");
        }
        tx.addOp(new FragmentTransaction.Op(6, fragment));
        
        // currentPrimary is cleared so that j never switches flags on a detached fragment.
        if (fragment.equals(currentPrimary)) {
            currentPrimary = null;
        }
    }

    @Override
    public final void b() {
        BackStackRecord tx = currentTransaction;
        if (tx != null) {
            // This flag stops a nested call from executing the same transaction again. The
            // transaction is dropped either way, so the next batch starts fresh.
            if (!inFinishUpdate) {
                try {
                    inFinishUpdate = true;
                    if (tx.g) {
                        throw new IllegalStateException("This transaction is already being added to the back stack");
                    }
                    
                    tx.h = false;
                    
                    tx.r.B(tx, true);
                } finally {
                    inFinishUpdate = false;
                }
            }
            currentTransaction = null;
        }
    }

    @Override
    public final int c() {
        if (groups != null) {
            return groups.size();
        }
        return 0;
    }

    @Override
    public final int d(Object object) {
        if (object instanceof StickerListFragment) {
            return -2;  // POSITION_NONE
        } else {
            return -1;  // POSITION_UNCHANGED
        }
    }

    @Override
    public final CharSequence e(int position) {
        if (groups != null) {
            return ((EditorGroupItem) groups.get(position)).title;
        }
        return null;
    }

    @Override
    public final Fragment f(ViewPager container, int position) {
        if (currentTransaction == null) {
            FragmentManager fm = fragmentManager;
            fm.getClass();
            currentTransaction = new BackStackRecord(fm);
        }

        
        // The tag uses the group id when groups are set, otherwise the position. For example, view
        // id 100 and group id 7 give "android:switcher:100:7", so a page follows its group even if
        // it moves.
        long itemId = position;
        if (groups != null) {
            itemId = ((EditorGroupItem) groups.get(position)).id;
        }

        
        String name = "android:switcher:" + container.getId() + ":" + itemId;
        
        // A fragment already known by this tag is reattached instead of recreated.
        Fragment fragment = fragmentManager.F(name);
        if (fragment != null) {
            // attach
            FragmentTransaction tx = currentTransaction;
            tx.getClass();
            tx.addOp(new FragmentTransaction.Op(7, fragment));
        } else {
            Fragment newFragment = null;
            if (groups != null && position >= 0 && position < groups.size()) {
                final String groupName = ((EditorGroupItem) groups.get(position)).title;
                // Only position 0 becomes a grid page that carries style and colors; the others
                // get just the group name.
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
            
            currentTransaction.doAddOp(container.getId(), newFragment, "android:switcher:" + container.getId() + ":" + itemId, 1);
            fragment = newFragment;
        }
        
        // Any page that is not the current primary gets R0 and T0 with false; j switches them to
        // true when it becomes primary.
        if (fragment != currentPrimary) {
            fragment.R0(false);
            fragment.T0(false);
        }
        return fragment;
    }

    @Override
    public final boolean g(View view, Object object) {
        return ((Fragment) object).Y == view;
    }

    @Override
    public final void h(Parcelable parcelable, ClassLoader classLoader) {
    }

    @Override
    public final Parcelable i() {
        return null;
    }

    @Override
    public final void j(Object object) {
        Fragment fragment = (Fragment) object;
        Fragment currentFragment = currentPrimary;
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.R0(false);
                currentPrimary.T0(false);
            }
            fragment.R0(true);
            fragment.T0(true);
            currentPrimary = fragment;
        }
    }

    @Override
    public final void k(ViewPager container) {
        // -1 is View.NO_ID. Tags embed the container id, so the container needs a real id.
        if (container.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }
}
