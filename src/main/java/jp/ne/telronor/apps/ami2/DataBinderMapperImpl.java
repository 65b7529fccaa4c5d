/*
 * Maps this app's layouts to their generated binding classes for the data binding library.
 * getDataBinder turns a layout resource id into a local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against the expected "layout/<name>_0"
 * string, and builds the matching binding implementation. getLayoutId does the reverse lookup from
 * tag to resource id, and convertBrIdToString names the ids declared in BR. collectDependencies
 * adds the base adapters mapper so that its bindings are found too.
 */
package jp.ne.telronor.apps.ami2;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.ne.telronor.apps.ami2.databinding.ActivityFreeMenuBindingImpl;
import jp.ne.telronor.apps.ami2.databinding.ActivityInputBindingImpl;
import jp.ne.telronor.apps.ami2.databinding.ActivityMainBindingImpl;
import jp.ne.telronor.apps.ami2.databinding.ActivityMenuListBindingImpl;
import jp.ne.telronor.apps.ami2.databinding.ActivityResultBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYFREEMENU = 1;

  private static final int LAYOUT_ACTIVITYINPUT = 2;

  private static final int LAYOUT_ACTIVITYMAIN = 3;

  private static final int LAYOUT_ACTIVITYMENULIST = 4;

  private static final int LAYOUT_ACTIVITYRESULT = 5;

  /**
   * Keys are R.layout ids and values are the constants 1 to 5; SparseIntArray.get returns 0 for an
   * unknown id, which the check below treats as not handled.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.ne.telronor.apps.ami2.R.layout.activity_free_menu, LAYOUT_ACTIVITYFREEMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.ne.telronor.apps.ami2.R.layout.activity_input, LAYOUT_ACTIVITYINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.ne.telronor.apps.ami2.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.ne.telronor.apps.ami2.R.layout.activity_menu_list, LAYOUT_ACTIVITYMENULIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.ne.telronor.apps.ami2.R.layout.activity_result, LAYOUT_ACTIVITYRESULT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Example: R.layout.activity_input maps to 2, so a view tagged "layout/activity_input_0"
    // yields an ActivityInputBindingImpl; an id outside these five layouts falls through to return
    // null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout with no tag is an error, unlike an unknown layout id, which yields null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFREEMENU: {
          if ("layout/activity_free_menu_0".equals(tag)) {
            return new ActivityFreeMenuBindingImpl(component, view);
          }
          // A tag other than this layout's _0 string, such as one belonging to another layout,
          // throws instead of binding the wrong class.
          throw new IllegalArgumentException("The tag for activity_free_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINPUT: {
          if ("layout/activity_input_0".equals(tag)) {
            return new ActivityInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_input is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMENULIST: {
          if ("layout/activity_menu_list_0".equals(tag)) {
            return new ActivityMenuListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_menu_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESULT: {
          if ("layout/activity_result_0".equals(tag)) {
            return new ActivityResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_result is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout is registered here for multi-root binding, so after the non-null tag check every
      // call reaches the final return null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A tag not in the table also gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids other than 0 and 1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Ids match the BR constants: 0 is _all and 1 is viewModel.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * A holder class, so this table is built only when getLayoutId first touches it, through
     * Java's lazy class initialization.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_free_menu_0", jp.ne.telronor.apps.ami2.R.layout.activity_free_menu);
      sKeys.put("layout/activity_input_0", jp.ne.telronor.apps.ami2.R.layout.activity_input);
      sKeys.put("layout/activity_main_0", jp.ne.telronor.apps.ami2.R.layout.activity_main);
      sKeys.put("layout/activity_menu_list_0", jp.ne.telronor.apps.ami2.R.layout.activity_menu_list);
      sKeys.put("layout/activity_result_0", jp.ne.telronor.apps.ami2.R.layout.activity_result);
    }
  }
}
