/*
 * Groups an image view, a RecyclerView and a TabLayout into one holder whose fields are set once
 * in the constructor and never reassigned.
 */
package app.ui.layout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

public final class LayoutViews {

    public final AppCompatImageView imageView;
    public final RecyclerView recyclerView;
    public final TabLayout tabLayout;

    /**
     * Each view is kept exactly as passed, with no null checks.
     */
    public LayoutViews(final ConstraintLayout constraintLayout,

                       final AppCompatImageView imageView, final RecyclerView recyclerview, final TabLayout tabLayout) {



        this.imageView = imageView;

        this.recyclerView = recyclerview;

        this.tabLayout = tabLayout;



    }

}
