/*
 * Binds the activity_free_menu layout. It exposes six of its views as final typed fields and holds
 * a FreeMenuViewModel. The static inflate overloads inflate the layout through ViewDataBinding,
 * and the bind overloads attach to a view already inflated from it; either way the subclass fills
 * these fields from the mapped views. Callers get an instance from one of those methods and then
 * pass the view model to setViewModel. getViewModel returns whatever was last set, or null before
 * that.
 */
package jp.ne.telronor.apps.ami2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.ne.telronor.apps.ami2.R;
import jp.ne.telronor.apps.ami2.activity.free.FreeMenuViewModel;

public abstract class ActivityFreeMenuBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonBackMenu;

  @NonNull
  public final Button buttonFreeOpen;

  @NonNull
  public final LinearLayout containerFree;

  @NonNull
  public final LinearLayout containerSpecialAmenity;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textTopMessage;

  @Bindable
  protected FreeMenuViewModel mViewModel;

  /**
   * Receives views already located by the subclass; _localFieldCount goes to ViewDataBinding,
   * which uses it to size its table of observed fields.
   */
  protected ActivityFreeMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonBackMenu, Button buttonFreeOpen, LinearLayout containerFree,
      LinearLayout containerSpecialAmenity, ProgressBar progressBar, TextView textTopMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonBackMenu = buttonBackMenu;
    this.buttonFreeOpen = buttonFreeOpen;
    this.containerFree = containerFree;
    this.containerSpecialAmenity = containerSpecialAmenity;
    this.progressBar = progressBar;
    this.textTopMessage = textTopMessage;
  }

  public abstract void setViewModel(@Nullable FreeMenuViewModel viewModel);

  @Nullable
  public FreeMenuViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default DataBindingComponent; attachToRoot decides whether the inflated layout is
   * added to root or only takes root's layout parameters.
   */
  @NonNull
  public static ActivityFreeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFreeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFreeMenuBinding>inflateInternal(inflater, R.layout.activity_free_menu, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the root view's layout parameters are not
   * resolved against a parent.
   */
  @NonNull
  public static ActivityFreeMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFreeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFreeMenuBinding>inflateInternal(inflater, R.layout.activity_free_menu, null, false, component);
  }

  /**
   * Expects a view already inflated from activity_free_menu and uses the default component.
   */
  public static ActivityFreeMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFreeMenuBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityFreeMenuBinding)bind(component, view, R.layout.activity_free_menu);
  }
}
