/*
 * Turns an inflated activity_menu_list view tree into a binding object and tracks when it needs a
 * binding pass. The public constructor has mapBindings fill a 53-slot array from the root, using
 * sViewsWithIds to place views by id. The private constructor casts each slot and passes it to the
 * superclass in field order, keeps slots 0 and 1 for itself, and calls invalidateAll. Pending work
 * is one long of dirty bits, read and written only under synchronized(this): invalidateAll sets it
 * and executeBindings copies and clears it. setViewModel only stores the reference, and
 * executeBindings writes to no view, so the view model is held for getViewModel without being
 * pushed into the layout.
 */
package jp.ne.telronor.apps.ami2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.ne.telronor.apps.ami2.BR;
import jp.ne.telronor.apps.ami2.R;

public class ActivityMenuListBindingImpl extends ActivityMenuListBinding  {

    /**
     * Null because nothing here maps views through included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slots 0 and 1 have no entry here, and
     * the constructor reads them as the FrameLayout and LinearLayout kept in mboundView0 and
     * mboundView1.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots run without gaps from 2 to 52, and together with slots 0 and 1 that makes the 53
        // passed to mapBindings. A new entry needs a new slot number, a higher count at the call
        // site, and a matching cast in the private constructor.
        sViewsWithIds.put(R.id.menulist_scroll, 2);
        sViewsWithIds.put(R.id.banner_top, 3);
        sViewsWithIds.put(R.id.image_menulist1, 4);
        sViewsWithIds.put(R.id.image_point_background, 5);
        sViewsWithIds.put(R.id.text_campaign, 6);
        sViewsWithIds.put(R.id.button_notice, 7);
        sViewsWithIds.put(R.id.image_notice_new, 8);
        sViewsWithIds.put(R.id.text_user_name, 9);
        sViewsWithIds.put(R.id.text_own_point, 10);
        sViewsWithIds.put(R.id.text_about_point, 11);
        sViewsWithIds.put(R.id.header_new_arrival, 12);
        sViewsWithIds.put(R.id.image_header_new_arrival, 13);
        sViewsWithIds.put(R.id.text_next_update, 14);
        sViewsWithIds.put(R.id.container_new_arrival, 15);
        sViewsWithIds.put(R.id.header_special, 16);
        sViewsWithIds.put(R.id.image_header_special, 17);
        sViewsWithIds.put(R.id.container_special, 18);
        sViewsWithIds.put(R.id.image_header_free, 19);
        sViewsWithIds.put(R.id.container_free_menu_button, 20);
        sViewsWithIds.put(R.id.button_category_free, 21);
        sViewsWithIds.put(R.id.container_free_message, 22);
        sViewsWithIds.put(R.id.image_bg_white, 23);
        sViewsWithIds.put(R.id.text_free_message, 24);
        sViewsWithIds.put(R.id.image_new, 25);
        sViewsWithIds.put(R.id.container_countdown, 26);
        sViewsWithIds.put(R.id.image_bg_countdown, 27);
        sViewsWithIds.put(R.id.text_countdown, 28);
        sViewsWithIds.put(R.id.container_limited_free, 29);
        sViewsWithIds.put(R.id.image_menulist2, 30);
        sViewsWithIds.put(R.id.image_menulist3, 31);
        sViewsWithIds.put(R.id.image_header_pack, 32);
        sViewsWithIds.put(R.id.container_special_pack, 33);
        sViewsWithIds.put(R.id.image_footer_pack, 34);
        sViewsWithIds.put(R.id.image_header_love, 35);
        sViewsWithIds.put(R.id.container_love, 36);
        sViewsWithIds.put(R.id.image_header_marriage, 37);
        sViewsWithIds.put(R.id.container_marrige, 38);
        sViewsWithIds.put(R.id.image_header_lifework, 39);
        sViewsWithIds.put(R.id.container_lifework, 40);
        sViewsWithIds.put(R.id.button_teller_profile, 41);
        sViewsWithIds.put(R.id.button_purchase_history, 42);
        sViewsWithIds.put(R.id.button_recommend, 43);
        sViewsWithIds.put(R.id.space, 44);
        sViewsWithIds.put(R.id.button_twitter, 45);
        sViewsWithIds.put(R.id.banner_area, 46);
        sViewsWithIds.put(R.id.banner_icon_1, 47);
        sViewsWithIds.put(R.id.banner_icon_2, 48);
        sViewsWithIds.put(R.id.banner_icon_3, 49);
        sViewsWithIds.put(R.id.banner_icon_4, 50);
        sViewsWithIds.put(R.id.banner_bottom, 51);
        sViewsWithIds.put(R.id.progressBar, 52);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Starts with every bit set, but the constructor's call to invalidateAll immediately
     * overwrites it with 0x2. It is read and written only inside synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public ActivityMenuListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns the array, with each view placed at the slot its
        // id maps to. The literal 53 must stay equal to the highest slot in sViewsWithIds plus
        // one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 53, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast fixes which slot feeds which superclass parameter, in the superclass's declaration
     * order. For example, bindings[46] holds banner_area and comes first as bannerArea. A view of
     * another type in a slot fails the cast with a ClassCastException.
     */
    private ActivityMenuListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.LinearLayout) bindings[51]
            , (android.widget.LinearLayout) bindings[47]
            , (android.widget.LinearLayout) bindings[48]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[42]
            , (android.widget.Button) bindings[43]
            , (android.widget.Button) bindings[41]
            , (android.widget.Button) bindings[45]
            , (android.widget.FrameLayout) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.widget.FrameLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ScrollView) bindings[2]
            , (android.widget.ProgressBar) bindings[52]
            , (android.widget.Space) bindings[44]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            );
        // The tag is cleared once this view has been placed in its slot.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view, so a later binding lookup on that view can find
        // this instance.
        setRootTag(root);
        // Queues the first binding pass, so hasPendingBindings reports true until executeBindings
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the flags rather than OR-ing a bit in; with no other bit in use,
                // 0x2 stands for everything needing rebinding.
                mDirtyFlags = 0x2L;
        }
        // Called outside the lock, so scheduling does not hold this monitor.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending. After the constructor the value is 0x2, so
            // this returns true until executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.viewModel is the only variable id this binding knows.
        if (BR.viewModel == variableId) {
            // Throws ClassCastException if the value given for viewModel is not a
            // MenuListViewModel; null passes the cast.
            setViewModel((jp.ne.telronor.apps.ami2.activity.menulist.MenuListViewModel) variable);
        }
        else {
            // For any other id, false tells the caller the layout has no such variable, and
            // nothing is stored.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.ne.telronor.apps.ami2.activity.menulist.MenuListViewModel ViewModel) {
        // Sets no dirty bit and calls no requestRebind, so the value is visible through
        // getViewModel but does not trigger a binding pass.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable field is registered, so no change notice
        // can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed together under the lock, so a concurrent invalidateAll
        // is either seen here or left for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
