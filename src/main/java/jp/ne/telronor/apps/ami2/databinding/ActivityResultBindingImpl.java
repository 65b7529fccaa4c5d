/*
 * Binds the result screen's views into the typed fields of ActivityResultBinding. It has no bound
 * variables or observed fields. The constructor maps the inflated view tree into a 26-slot array
 * and passes each slot to the superclass in its parameter order. It then clears the binding tags
 * on the views that had them and marks the binding dirty. Dirty flags, read and written under the
 * instance lock, decide whether a rebind is pending. executeBindings only clears them, because
 * there are no expressions to evaluate.
 */
package jp.ne.telronor.apps.ami2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import jp.ne.telronor.apps.ami2.R;

public class ActivityResultBindingImpl extends ActivityResultBinding  {

    /**
     * There are no included layouts, so mapBindings resolves views only by id or by binding tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slots 0 to 2 are not listed here
        // because those views are found by their binding tags, not by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.copyright, 3);
        sViewsWithIds.put(R.id.scroll_result, 4);
        sViewsWithIds.put(R.id.container_top_menu, 5);
        sViewsWithIds.put(R.id.container_top_lead, 6);
        sViewsWithIds.put(R.id.container_person, 7);
        sViewsWithIds.put(R.id.container_common_bottom, 8);
        sViewsWithIds.put(R.id.text_common_under, 9);
        sViewsWithIds.put(R.id.container_subtitle, 10);
        sViewsWithIds.put(R.id.container_next_menu_lead, 11);
        sViewsWithIds.put(R.id.container_preview, 12);
        sViewsWithIds.put(R.id.container_pay_buttons, 13);
        sViewsWithIds.put(R.id.button_result_pay, 14);
        sViewsWithIds.put(R.id.text_result_pay_price, 15);
        sViewsWithIds.put(R.id.button_point_pay, 16);
        sViewsWithIds.put(R.id.container_ads, 17);
        sViewsWithIds.put(R.id.container_stampboard, 18);
        sViewsWithIds.put(R.id.text_recommend, 19);
        sViewsWithIds.put(R.id.container_next_menus, 20);
        sViewsWithIds.put(R.id.container_back_buttons, 21);
        sViewsWithIds.put(R.id.button_back_top, 22);
        sViewsWithIds.put(R.id.button_back_menu, 23);
        sViewsWithIds.put(R.id.container_banner, 24);
        sViewsWithIds.put(R.id.progressBar, 25);
    }
    /**
     * The view at slot 1 is kept only so that its binding tag can be cleared; it has no public
     * field.
     */
    private final android.widget.LinearLayout mboundView1;

    public ActivityResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 26 is the slot count: the id-mapped views fill slots 3 to 25 and the three tagged views
        // fill slots 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivityResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed fields. Each cast must match the superclass
        // constructor's parameter order, so moving a view to another slot means changing its index
        // here.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[23]
            , (android.widget.Button) bindings[22]
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[14]
            , (android.widget.LinearLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.view.View) bindings[3]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[25]
            , (android.widget.ScrollView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[15]
            );
        // Binding tags are cleared once the views are captured, so the tag values are not left on
        // the live views.
        this.containerEnd.setTag(null);
        this.layoutResultContent.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // setRootTag links the root view to this binding so the binding can be found again from
        // the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag this binding uses; any nonzero value makes
                // hasPendingBindings return true.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // No variables are declared for this layout, yet every id is reported as accepted.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because nothing is observed, so a field change never triggers a
        // rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so hasPendingBindings reports false
        // from here on.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * It starts with all bits set, so a binding is pending even before the constructor's
     * invalidateAll narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
