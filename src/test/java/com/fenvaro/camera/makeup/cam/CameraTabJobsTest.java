/*
 * Drives the camera screen's Filter and Makeup tabs and checks that taps on their lists reach the
 * beauty view model and the makeup controller. Each test opens the camera with the shared
 * openCamera helper and picks a main tab by index with selectTab. It then waits with waitFor until
 * the lists, which fill later, reach their expected counts, and lays them out by hand with layOut
 * so view holders exist before they are looked up by position. controller gives the makeup
 * controller whose effect and model parameters the assertions read. The Makeup test goes one level
 * deeper: page finds the lip page inside the Makeup tab's ViewPager2, and tap clicks its items.
 */
package com.fenvaro.camera.makeup.cam;

import static com.fenvaro.camera.makeup.cam.CameraJobsTest.openCamera;
import static com.fenvaro.camera.makeup.cam.CameraJobsTest.waitFor;
import static com.fenvaro.camera.makeup.cam.CameraJobsTest.selectTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.makeup.ui.LookViewHolder;

import beauty.BeautyEffect;

import com.fenvaro.camera.makeup.cam.subfragments.MakeupFragment;
import com.fenvaro.camera.makeup.cam.subfragments.TabFragment;
import com.fenvaro.camera.makeup.sdk.MakeupController;

import com.google.android.material.tabs.TabLayout;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The camera's Filter and Makeup tabs, reached from the home screen's camera entry. */
@RunWith(RobolectricTestRunner.class)
public class CameraTabJobsTest {

    /**
     * Measures at an exact 1080-pixel width and the given height, then lays out, so the view binds
     * the children that fit; without this, findViewHolderForAdapterPosition returns null. Idling
     * the main looper afterwards runs whatever the layout posted, such as pager fragment commits.
     */
    private static void layOut(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Follows the look view model to its face repository's controller, where the assertions read
     * the applied filter and the makeup parameters.
     */
    private static MakeupController controller(CameraFragment camera) {
        return camera.getLookViewModel().getFaceRepository().getController();
    }

    /** The camera's Filter tab, selected. */
    private static TabFragment filterTab(CameraFragment camera) {
        // Index 4 of the main tab bar is the Filter tab in these tests; its fragment is then found
        // by the class-name tag it was added under.
        selectTab(camera, 4);
        return (TabFragment) camera.getChildFragmentManager().findFragmentByTag(TabFragment.class.getName());
    }

    @Test
    public void filterTabListsTheFiltersAndATappedFilterIsApplied() throws Exception {
        CameraFragment camera = openCamera();
        TabFragment filterTab = filterTab(camera);
        RecyclerView filters = filterTab.getBinding().recyclerView;
        // The adapter is filled after the tab opens, so the test waits for all 74 entries before
        // laying the list out.
        waitFor(() -> filters.getAdapter() != null && filters.getAdapter().getItemCount() == 74);
        layOut(filters, 400);
        LookViewHolder natural = (LookViewHolder) filters.findViewHolderForAdapterPosition(1);
        assertEquals("Natural 1", String.valueOf(natural.getBinding().label.getText()));

        natural.itemView.performClick();
        // Handlers of the click may post to the main looper; idling lets the selection reach the
        // view model and controller before the assertions.
        ShadowLooper.idleMainLooper();

        // The label shown ("Natural 1") and the stored filter name differ; both the view model's
        // state and the controller's effect must carry the stored name, and the effect must get
        // level 0.4.
        assertEquals("ziran1", camera.getBeautyViewModel().getSelectedFilterState().getValue().name);
        BeautyEffect beauty = controller(camera).getFuHandle().getB();
        assertEquals("ziran1", beauty.getFilterName());
        assertEquals(0.4, beauty.getFilterLevel(), 1e-9);
    }

    /** The Filter tab's category tabs and its list follow each other: Peach's tab shows Peach 1, the list at Pink 1 selects Pink's tab. */
    @Test
    public void filterCategoryTabsAndTheListFollowEachOther() throws Exception {
        CameraFragment camera = openCamera();
        TabFragment filterTab = filterTab(camera);
        RecyclerView filters = filterTab.getBinding().recyclerView;
        TabLayout categories = filterTab.getBinding().tabLayout;
        // Waits for both the 12 category tabs and the 74 list items, since either may arrive
        // first.
        waitFor(() -> categories.getTabCount() == 12 && filters.getAdapter().getItemCount() == 74);
        assertEquals("Peach", String.valueOf(categories.getTabAt(4).getText()));
        LinearLayoutManager layout = (LinearLayoutManager) filters.getLayoutManager();
        // Tab-to-list direction: selecting Peach must scroll the list so that Peach 1 is the first
        // completely visible item once the list has been laid out.
        categories.getTabAt(4).select();
        ShadowLooper.idleMainLooper();
        layOut(filters, 400);
        LookViewHolder first = (LookViewHolder) filters.findViewHolderForAdapterPosition(layout.findFirstCompletelyVisibleItemPosition());
        assertEquals("Peach 1", String.valueOf(first.getBinding().label.getText()));

        // List-to-tab direction: after the list is moved so that item 42 is at the top and laid
        // out, the selected category must be Pink.
        layout.scrollToPositionWithOffset(42, 0);
        layOut(filters, 400);
        assertEquals("Pink", String.valueOf(categories.getTabAt(categories.getSelectedTabPosition()).getText()));
        // Checks that item 42 is still first after the tab changed, so the change of tab did not
        // scroll the list somewhere else.
        assertEquals(42, layout.findFirstCompletelyVisibleItemPosition());
    }

    /** The Makeup tab's pager page of the class classKey, once the pager made it. */
    private static MakeupFragment page(MakeupFragment tab, String classKey) {
        // ViewPager2 creates its pages itself, so the page is found among the Makeup tab's child
        // fragments by class key; until the pager has made it, the result is null and callers
        // poll.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof MakeupFragment && classKey.equals(((MakeupFragment) f).getClassKey())) {
                return (MakeupFragment) f;
            }
        }
        return null;
    }

    /** Camera -> Makeup tab -> its page of the lip class (Off, Rose, Coral), laid out. */
    private static RecyclerView lipMakeups(CameraFragment camera) throws Exception {
        // Index 1 of the main tab bar is the Makeup tab.
        selectTab(camera, 1);
        MakeupFragment makeupTab = (MakeupFragment) camera.getChildFragmentManager()
                .findFragmentByTag(MakeupFragment.class.getName());
        TabLayout classes = makeupTab.getTabLayout();
        waitFor(() -> classes.getTabCount() == 2);
        assertEquals("Lips", String.valueOf(classes.getTabAt(0).getText()));
        assertEquals("Blush", String.valueOf(classes.getTabAt(1).getText()));

        ViewPager2 pager = makeupTab.getPager();
        // The pager only creates page fragments once laid out, so each poll lays it out again
        // before looking for the "lip" page.
        waitFor(() -> { layOut(pager, 400); return page(makeupTab, "lip") != null; });
        RecyclerView lips = page(makeupTab, "lip").getRecyclerView();
        // The lip class has three items: Off, Rose and Coral.
        waitFor(() -> lips.getAdapter() != null && lips.getAdapter().getItemCount() == 3);
        layOut(lips, 400);
        return lips;
    }

    /**
     * Clicks the holder at position, idles so the click's work runs, then lays the list out again
     * so holders are bound for the next lookup.
     */
    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
        layOut(list, 400);
    }

    /**
     * The Makeup tab lists its classes; a chosen lip sets the model and the class's "off" makeup
     * (beanEnabled) clears it again.
     */
    @Test
    public void makeupTabSetsAChosenLipAndItsOffMakeupClearsIt() throws Exception {
        CameraFragment camera = openCamera();
        RecyclerView lips = lipMakeups(camera);
        // Position 2 (Coral) must set the lip intensity to 0.5.
        tap(lips, 2);
        Map<String, Object> params = controller(camera).getModelHelper().getMakeupModel().getParams();
        assertEquals(0.5, (Double) params.get("makeup_intensity_lip"), 1e-6);
        // Position 0, the class's off makeup, must reset the lip intensity to 0.0; the same params
        // map is read again, so this check needs the model to update that map in place.
        tap(lips, 0);
        assertEquals(0.0, (Double) params.get("makeup_intensity_lip"), 1e-9);
    }
}
