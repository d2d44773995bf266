/*
 * Hosts a four-page vertical pager (poster, template, custom background, sticker groups) under a
 * tab bar, with two horizontal selector lists whose visibility follows the page. onCreate reads
 * arguments and, after a restart, the saved positions and group names; onViewCreated styles the
 * views, builds the poster and splicing adapters, creates or reuses the page fragments and applies
 * the starting page. onPageSelected then shows the poster list only on the poster page and the
 * splicing list only on the template page, re-marking each adapter's saved item.
 * onSaveInstanceState writes the values onCreate reads back.
 */
package app.sticker.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.stickershop.R;
import com.fenvaro.lib.photos.stickershop.view.VerticalViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.collage.CollageItemAdapter;
import app.collage.CollagePagerAdapter;
import artwork.ArtworkEntry;
import artwork.ArtworkType;
import app.model.PosterDataSource;
import app.model.SplicingDataSource;
import decoration.SpaceItemDecoration;
import androidx.viewpager.widget.ViewPager;


public class StickerTabFragment extends Fragment implements ViewPager.OnPageChangeListener {
    public ConstraintLayout rootLayout;
    public TabLayout tabLayout;
    public RecyclerView posterList;
    public RecyclerView splicingList;
    public VerticalViewPager viewPager;
    public ConstraintLayout splicingListRoot;
    public CollageItemAdapter posterAdapter;
    public CollageItemAdapter splicingAdapter;
    public CollagePagerAdapter pagerAdapter;
    /**
     * Filled in onViewCreated in the same order as the pager's fragments, so a pager position
     * indexes both the page and its tab title and type.
     */
    public ArrayList tabEntries;
    public int currentPage;
    /**
     * Target heights for the show and hide animations, cached by measureListHeights; 0 means not
     * yet measured.
     */
    public int posterListHeight;
    public int splicingListHeight;
    public boolean immersiveStatusBar = false;
    public String styleType = "default";
    public int styleMode = 1;
    public String groupName = "";
    public int posterImageSize = 0;
    public int splicingImageSize = 0;
    /**
     * Saved selection of the splicing list; lastPosition holds the poster list's. Both are
     * reapplied whenever their page is selected.
     */
    public int currentPosition = 0;
    public String splicingGroupName = "";
    public boolean hotPoster = true;
    /**
     * Last selected page, saved across restarts; onViewCreated also passes it to
     * setOffscreenPageLimit.
     */
    public int pagerPosition = 1;
    public boolean followSystem = false;
    public int lastPosition = 0;
    /**
     * True only when onCreate got saved state; then each adapter's selected is overwritten with
     * the saved item before lastSelected copies it.
     */
    public boolean restored = false;
    public int initSelectPosition = 0;

    // Shows the list and animates its height from 0 to the given height.
    public static void animateVisibility(RecyclerView recyclerView, int height, int visibility) {
        // Nothing happens when the list already has the requested visibility, so selecting the
        // same kind of page again does not restart the animation. With visibility 4 the list is
        // hidden at once while the animator still runs from 0 to height.
        if (recyclerView.getVisibility() != visibility) {
            recyclerView.setVisibility(visibility);
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, height);
            valueAnimator.addUpdateListener(new AnimationUpdateListener(recyclerView, 0));
            valueAnimator.start();
        }
    }

    // Animates the list height from the given height down to 0.
    public static void animateCollapse(RecyclerView recyclerView, int height) {
        // A list already GONE (8) is left alone; otherwise the animator runs from height down to 0
        // and TaggedAnimatorListener receives the list for the animation's lifecycle events.
        if (recyclerView.getVisibility() != 8) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(height, 0);
            valueAnimator.addUpdateListener(new AnimationUpdateListener(recyclerView, 0));
            valueAnimator.addListener(new TaggedAnimatorListener(recyclerView, 0));
            valueAnimator.start();
        }
    }

    public final void measureListHeights() {
        // Each height is taken once: a non-zero cached value is kept, while a 0 result from a list
        // not yet laid out leaves the field 0 so a later call measures again.
        if (this.posterListHeight == 0) {
            this.posterListHeight = this.posterList.getHeight();
        }
        if (this.splicingListHeight == 0) {
            this.splicingListHeight = this.splicingList.getHeight();
        }
        // getActivity() is dereferenced directly, so this must run only while the fragment is
        // attached; the visibility update is posted to the UI thread.
        getActivity().runOnUiThread(new VisibilityUpdater(this, 0));
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        this.pagerPosition = position;
        // Ends any drag the vertical pager is tracking before the lists change under it.
        this.viewPager.endDrag();
        this.currentPage = position;
        // Cancels view animations on both lists before their visibility is changed below.
        this.posterList.clearAnimation();
        this.splicingList.clearAnimation();
        // Page type comes from tabEntries at the same index; with the order built in
        // onViewCreated, position 0 is the poster page.
        if (((ArtworkEntry) this.tabEntries.get(position)).type == ArtworkType.poster) {
            if (this.restored) {
                this.posterAdapter.selected = this.lastPosition;
            }
            CollageItemAdapter collageItemAdapter = this.posterAdapter;
            // lastSelected keeps the previous item and selected takes lastPosition, then the whole
            // list redraws; after a restore selected was already set to lastPosition, so both hold
            // the saved item. Example: selected 2 and lastPosition 5 gives lastSelected 2,
            // selected 5.
            collageItemAdapter.lastSelected = collageItemAdapter.selected;
            int selection = this.lastPosition;
            collageItemAdapter.selected = selection;
            collageItemAdapter.notifyDataSetChanged();
            animateVisibility(this.posterList, this.posterListHeight, 0);
            this.splicingList.setVisibility(8);
            return;
        }
        // Any type other than poster and filmstrip, here the background and sticker pages at
        // positions 2 and 3, hides both lists immediately.
        if (((ArtworkEntry) this.tabEntries.get(position)).type != ArtworkType.filmstrip) {
            this.posterList.setVisibility(8);
            this.splicingList.setVisibility(8);
            return;
        }
        if (this.restored) {
            this.splicingAdapter.selected = this.currentPosition;
        }
        CollageItemAdapter collageItemAdapter2 = this.splicingAdapter;
        // Same selection update as the poster branch, using currentPosition for the splicing list.
        collageItemAdapter2.lastSelected = collageItemAdapter2.selected;
        int splicingSelection = this.currentPosition;
        collageItemAdapter2.selected = splicingSelection;
        collageItemAdapter2.notifyDataSetChanged();
        // The poster list goes INVISIBLE (4), keeping its space, while the splicing list is shown.
        animateVisibility(this.posterList, this.posterListHeight, 4);
        animateVisibility(this.splicingList, this.splicingListHeight, 0);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Keys match those onCreate reads back after a restart.
        outState.putString("key-group-name", this.groupName);
        outState.putInt("key_poster_image_size", this.posterImageSize);
        outState.putInt("key_splicing_image_size", this.splicingImageSize);
        outState.putString("key_splicing_group_name", this.splicingGroupName);
        outState.putBoolean("isHotPoster", this.hotPoster);
        outState.putInt("key_pager_position", this.pagerPosition);
        outState.putBoolean("key_is_follow_system", this.followSystem);
        outState.putInt("key_last_position", this.lastPosition);
        outState.putInt("key_current_position", this.currentPosition);
        outState.putInt("key_init_select_position", this.initSelectPosition);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.rootLayout = (ConstraintLayout) view.findViewById(R.id.root_fragment_tab_layout);
        this.posterList = (RecyclerView) view.findViewById(R.id.poster_list);
        this.splicingList = (RecyclerView) view.findViewById(R.id.splicing_list);
        this.tabLayout = (TabLayout) view.findViewById(R.id.fragment_tab_layout);
        this.viewPager = (VerticalViewPager) view.findViewById(R.id.fragment_view_pager);
        this.splicingListRoot = (ConstraintLayout) view.findViewById(R.id.root_splicing_list);
        // Only "default" and "white" restyle the backgrounds; any other styleType leaves the
        // layout colours and styleMode at its field value.
        if ("default".equals(this.styleType)) {
            this.styleMode = 1;
            this.rootLayout.setBackgroundColor(getResources().getColor(R.color.sticker_color_19));
            this.tabLayout.setBackgroundColor(getResources().getColor(R.color.sticker_color_19));
            this.splicingListRoot.setBackgroundColor(getResources().getColor(R.color.sticker_color_19));
        } else if ("white".equals(this.styleType)) {
            this.styleMode = 0;
            this.rootLayout.setBackgroundResource(2131232318);
            this.tabLayout.setBackgroundResource(2131232318);
            this.splicingListRoot.setBackgroundColor(getResources().getColor(R.color.sticker_color_16));
        }
        // Throws IllegalStateException when the fragment is not attached to an activity.
        requireActivity();
        // Horizontal (orientation 0), not reversed, with item spacing taken from the
        // padding_size_large_x dimension.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), 0, false);
        int dimension = (int) getContext().getResources().getDimension(R.dimen.padding_size_large_x);
        this.posterList.addItemDecoration(new SpaceItemDecoration(dimension, 0));
        this.posterList.setLayoutManager(linearLayoutManager);
        Context context = getContext();
        ArrayList posterItems = PosterDataSource.createList();
        String posterStyle = this.styleType;
        // Poster and splicing adapters differ in constructor argument, item source and list; both
        // keep the fragment and styleType.
        CollageItemAdapter posterItemAdapter = new CollageItemAdapter(0);
        posterItemAdapter.context = context;
        posterItemAdapter.items = posterItems;
        posterItemAdapter.fragment = this;
        posterItemAdapter.filter = posterStyle;
        this.posterAdapter = posterItemAdapter;
        this.posterList.setAdapter(posterItemAdapter);
        requireActivity();
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext(), 0, false);
        int dimension2 = (int) getContext().getResources().getDimension(R.dimen.padding_size_large_x);
        this.splicingList.addItemDecoration(new SpaceItemDecoration(dimension2, 0));
        this.splicingList.setLayoutManager(linearLayoutManager2);
        Context splicingContext = getContext();
        ArrayList splicingSource = SplicingDataSource.createList();
        String splicingStyle = this.styleType;
        CollageItemAdapter splicingItemAdapter = new CollageItemAdapter(1);
        // The splicing adapter starts with item 0 selected, which the group name below depends on.
        splicingItemAdapter.lastSelected = 0;
        splicingItemAdapter.selected = 0;
        splicingItemAdapter.context = splicingContext;
        splicingItemAdapter.items = splicingSource;
        splicingItemAdapter.fragment = this;
        splicingItemAdapter.filter = splicingStyle;
        this.splicingAdapter = splicingItemAdapter;
        this.splicingList.setAdapter(splicingItemAdapter);
        this.tabEntries = new ArrayList();
        this.tabEntries.add(new ArtworkEntry(R.string.poster, ArtworkType.poster));
        this.tabEntries.add(new ArtworkEntry(R.string.template, ArtworkType.filmstrip));
        this.tabEntries.add(new ArtworkEntry(R.string.custom, ArtworkType.background));
        this.tabEntries.add(new ArtworkEntry(R.string.sticker, ArtworkType.sticker));
        ArrayList splicingItems = SplicingDataSource.createList();
        // A fresh splicing list indexed by the selected item (0 here) gives the group name and
        // image size; a first item with id 5 would give "splicingCollage5" and size 5.
        this.splicingGroupName = "splicingCollage" + ((SplicingDataSource) splicingItems.get(this.splicingAdapter.selected)).id;
        this.splicingImageSize = ((SplicingDataSource) splicingItems.get(this.splicingAdapter.selected)).id;
        // Fresh page fragments are built every time, even when saved ones will replace them below.
        StickerShopFragment2 firstFragment = StickerShopFragment2.newInstance(this.styleMode, this.styleType, 4, this.hotPoster, this.immersiveStatusBar, false, this.groupName, this.posterImageSize, this.followSystem);
        StickerShopFragment3 stickerShopFragment2 = StickerShopFragment3.newInstance(this.styleMode, this.splicingGroupName, false, this.splicingImageSize, this.styleType, 6, this.immersiveStatusBar);
        BackgroundPickerFragment backgroundPickerFragment = BackgroundPickerFragment.newInstance(this.styleMode, -1, false, 2, this.styleType, 5, this.immersiveStatusBar, this.followSystem);
        StickerGroupListFragment stickerGroupListFragment = StickerGroupListFragment.newInstance(this.styleMode, this.styleType, false, false, this.immersiveStatusBar);
        ArrayList<Fragment> pageFragments = new ArrayList<>();
        if (savedInstanceState != null) {
            // reuse the page fragments restored by the fragment manager
            for (Fragment fragment : (List<Fragment>) getChildFragmentManager().getFragments()) {
                // Matching is by class; a page with no restored instance keeps its newly built
                // fragment.
                if (fragment instanceof StickerShopFragment2) {
                    firstFragment = (StickerShopFragment2) fragment;
                } else if (fragment instanceof StickerShopFragment3) {
                    stickerShopFragment2 = (StickerShopFragment3) fragment;
                } else if (fragment instanceof BackgroundPickerFragment) {
                    backgroundPickerFragment = (BackgroundPickerFragment) fragment;
                } else if (fragment instanceof StickerGroupListFragment) {
                    stickerGroupListFragment = (StickerGroupListFragment) fragment;
                }
            }
        }
        // Add order fixes each page's index, 0 poster through 3 sticker groups, and must stay in
        // step with tabEntries.
        pageFragments.add(firstFragment);
        pageFragments.add(stickerShopFragment2);
        pageFragments.add(backgroundPickerFragment);
        pageFragments.add(stickerGroupListFragment);
        CollagePagerAdapter collagePagerAdapter = new CollagePagerAdapter(getChildFragmentManager(), 1);
        collagePagerAdapter.fragments = pageFragments;
        this.pagerAdapter = collagePagerAdapter;
        this.viewPager.setAdapter(collagePagerAdapter);
        this.viewPager.addOnPageChangeListener(this);
        // setupWithViewPager creates one tab per adapter page, so the loop below runs four times
        // and indexes tabEntries by tab.
        this.tabLayout.setupWithViewPager(this.viewPager);
        for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
            // The custom tab view depends on styleType: the default layout for "default", the
            // white layout for anything else, including null.
            View tabView = "default".equals(this.styleType) ? LayoutInflater.from(getContext()).inflate(R.layout.aa_item_custom_default_tab, (ViewGroup) null) : LayoutInflater.from(getContext()).inflate(R.layout.aa_item_custom_white_tab, (ViewGroup) null);
            ((TextView) tabView.findViewById(R.id.tab_text)).setText(((ArtworkEntry) this.tabEntries.get(i)).titleRes);
            TabLayout.Tab tab = this.tabLayout.getTabAt(i);
            // getTabAt returns null for an index out of range; requireNonNull turns that into a
            // NullPointerException here.
            Objects.requireNonNull(tab);
            tab.setCustomView(tabView);
            // Colour 0 is fully transparent, so only the custom view's own styling shows.
            tab.view.setBackgroundColor(0);
        }
        this.viewPager.setOffscreenPageLimit(this.pagerPosition);
        int page = this.pagerPosition;
        // Page 0 or 1 gets the same adapter selection update as onPageSelected, without the
        // visibility changes; other pages need none.
        if (page != 0) {
            if (page == 1) {
                if (this.restored) {
                    this.splicingAdapter.selected = this.currentPosition;
                }
                CollageItemAdapter collageItemAdapter = this.splicingAdapter;
                collageItemAdapter.lastSelected = collageItemAdapter.selected;
                int splicingSelection = this.currentPosition;
                collageItemAdapter.selected = splicingSelection;
                collageItemAdapter.notifyDataSetChanged();
            }
        } else {
            if (this.restored) {
                this.posterAdapter.selected = this.lastPosition;
            }
            CollageItemAdapter collageItemAdapter2 = this.posterAdapter;
            collageItemAdapter2.lastSelected = collageItemAdapter2.selected;
            int posterSelection = this.lastPosition;
            collageItemAdapter2.selected = posterSelection;
            collageItemAdapter2.notifyDataSetChanged();
        }
        // The listener is already attached, so when initSelectPosition differs from the current
        // item onPageSelected runs and sets the list visibility.
        this.viewPager.setCurrentItem(this.initSelectPosition);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys give false, false and 0.
            this.immersiveStatusBar = bundle.getBoolean("isImmersiveStatusBar", false);
            this.followSystem = bundle.getBoolean("key_is_follow_system");
            this.initSelectPosition = bundle.getInt("key_init_select_position");
        }
        // styleType is always replaced by f.b, whatever the arguments hold.
        this.styleType = androidx.work.impl.model.f.b;
        if (savedInstanceState != null) {
            // restored makes page selection reapply the saved adapter positions.
            this.restored = true;
            this.posterImageSize = savedInstanceState.getInt("key_poster_image_size");
            savedInstanceState.getString("key_poster_group_name");
            this.splicingImageSize = savedInstanceState.getInt("key_splicing_image_size");
            this.splicingGroupName = savedInstanceState.getString("key_splicing_group_name");
            this.groupName = savedInstanceState.getString("key-group-name");
            this.hotPoster = savedInstanceState.getBoolean("isHotPoster");
            this.pagerPosition = savedInstanceState.getInt("key_pager_position");
            this.followSystem = false;
            this.lastPosition = savedInstanceState.getInt("key_last_position");
            this.currentPosition = savedInstanceState.getInt("key_current_position");
            this.initSelectPosition = savedInstanceState.getInt("key_init_select_position");
            String style = this.styleType = androidx.work.impl.model.f.b;
            if (this.followSystem) {
                // uiMode masked with 48 equals 32 in night mode, which selects "default"; day mode
                // selects "white".
                if ((getResources().getConfiguration().uiMode & 48) == 32) {
                    this.styleType = "default";
                } else {
                    this.styleType = "white";
                }
            } else {
                this.styleType = style;
            }
            // styleMode is 0 for white and 1 for default; other styles leave it unchanged.
            if ("white".equals(this.styleType)) {
                this.styleMode = 0;
            } else if ("default".equals(this.styleType)) {
                this.styleMode = 1;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.sticker_fragment_tab, container, false);
    }
}
