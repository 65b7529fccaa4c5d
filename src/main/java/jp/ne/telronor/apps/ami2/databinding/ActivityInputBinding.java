/*
 * Binds the activity_input layout and exposes seven of its views as final typed fields: the lead
 * text, subtitle area, two person input areas, button area, menu container and progress bar. It
 * declares no layout variables. The static inflate and bind methods create or attach an instance
 * through ViewDataBinding, and the subclass finds the views and passes them to the constructor in
 * a fixed parameter order.
 */
package jp.ne.telronor.apps.ami2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.ne.telronor.apps.ami2.R;

public abstract class ActivityInputBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttonArea;

  @NonNull
  public final LinearLayout containerMenu;

  @NonNull
  public final LinearLayout inputPerson1Area;

  @NonNull
  public final LinearLayout inputPerson2Area;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout subtitleArea;

  @NonNull
  public final TextView textInputLead;

  /**
   * Parameter order must match the subclass's super call, which passes views by array slot, not by
   * name. Swapping two LinearLayout parameters would still compile but would attach the wrong
   * views.
   */
  protected ActivityInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout buttonArea, LinearLayout containerMenu, LinearLayout inputPerson1Area,
      LinearLayout inputPerson2Area, ProgressBar progressBar, LinearLayout subtitleArea,
      TextView textInputLead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonArea = buttonArea;
    this.containerMenu = containerMenu;
    this.inputPerson1Area = inputPerson1Area;
    this.inputPerson2Area = inputPerson2Area;
    this.progressBar = progressBar;
    this.subtitleArea = subtitleArea;
    this.textInputLead = textInputLead;
  }

  /**
   * attachToRoot decides whether the inflated layout is added to root or only takes its layout
   * parameters; the default DataBindingComponent is used.
   */
  @NonNull
  public static ActivityInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityInputBinding>inflateInternal(inflater, R.layout.activity_input, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityInputBinding>inflateInternal(inflater, R.layout.activity_input, null, false, component);
  }

  /**
   * Expects a view inflated from activity_input and uses the default component.
   */
  public static ActivityInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInputBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityInputBinding)bind(component, view, R.layout.activity_input);
  }
}
