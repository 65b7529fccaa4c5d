/*
 * Holds typed references to the 25 views of the activity_result layout, and provides static ways
 * to inflate that layout or bind a view already inflated from it. Unlike the menu list binding, it
 * declares no binding variable, so callers only read views through its public final fields. The
 * component-less inflate and bind overloads pass DataBindingUtil.getDefaultComponent() to the
 * deprecated ones, which call ViewDataBinding.inflateInternal or bind with
 * R.layout.activity_result. The abstract constructor just stores each view handed to it into the
 * matching field.
 */
package jp.ne.telronor.apps.ami2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.ne.telronor.apps.ami2.R;

public abstract class ActivityResultBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonBackMenu;

  @NonNull
  public final Button buttonBackTop;

  @NonNull
  public final Button buttonPointPay;

  @NonNull
  public final Button buttonResultPay;

  @NonNull
  public final LinearLayout containerAds;

  @NonNull
  public final ConstraintLayout containerBackButtons;

  @NonNull
  public final LinearLayout containerBanner;

  @NonNull
  public final LinearLayout containerCommonBottom;

  @NonNull
  public final LinearLayout containerEnd;

  @NonNull
  public final LinearLayout containerNextMenuLead;

  @NonNull
  public final LinearLayout containerNextMenus;

  @NonNull
  public final ConstraintLayout containerPayButtons;

  @NonNull
  public final LinearLayout containerPerson;

  @NonNull
  public final LinearLayout containerPreview;

  @NonNull
  public final LinearLayout containerStampboard;

  @NonNull
  public final LinearLayout containerSubtitle;

  @NonNull
  public final LinearLayout containerTopLead;

  @NonNull
  public final LinearLayout containerTopMenu;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View copyright;

  @NonNull
  public final FrameLayout layoutResultContent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView scrollResult;

  @NonNull
  public final TextView textCommonUnder;

  @NonNull
  public final TextView textRecommend;

  @NonNull
  public final TextView textResultPayPrice;

  /**
   * Views are taken positionally, so a subclass must pass them in exactly this order. Swapping two
   * parameters of the same type, such as two Buttons, would compile but fill the wrong fields.
   */
  protected ActivityResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonBackMenu, Button buttonBackTop, Button buttonPointPay, Button buttonResultPay,
      LinearLayout containerAds, ConstraintLayout containerBackButtons,
      LinearLayout containerBanner, LinearLayout containerCommonBottom, LinearLayout containerEnd,
      LinearLayout containerNextMenuLead, LinearLayout containerNextMenus,
      ConstraintLayout containerPayButtons, LinearLayout containerPerson,
      LinearLayout containerPreview, LinearLayout containerStampboard,
      LinearLayout containerSubtitle, LinearLayout containerTopLead, LinearLayout containerTopMenu,
      View copyright, FrameLayout layoutResultContent, ProgressBar progressBar,
      ScrollView scrollResult, TextView textCommonUnder, TextView textRecommend,
      TextView textResultPayPrice) {
    // Must come before the field assignments, as Java requires the super call first.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonBackMenu = buttonBackMenu;
    this.buttonBackTop = buttonBackTop;
    this.buttonPointPay = buttonPointPay;
    this.buttonResultPay = buttonResultPay;
    this.containerAds = containerAds;
    this.containerBackButtons = containerBackButtons;
    this.containerBanner = containerBanner;
    this.containerCommonBottom = containerCommonBottom;
    this.containerEnd = containerEnd;
    this.containerNextMenuLead = containerNextMenuLead;
    this.containerNextMenus = containerNextMenus;
    this.containerPayButtons = containerPayButtons;
    this.containerPerson = containerPerson;
    this.containerPreview = containerPreview;
    this.containerStampboard = containerStampboard;
    this.containerSubtitle = containerSubtitle;
    this.containerTopLead = containerTopLead;
    this.containerTopMenu = containerTopMenu;
    this.copyright = copyright;
    this.layoutResultContent = layoutResultContent;
    this.progressBar = progressBar;
    this.scrollResult = scrollResult;
    this.textCommonUnder = textCommonUnder;
    this.textRecommend = textRecommend;
    this.textResultPayPrice = textResultPayPrice;
  }

  /**
   * A null root is allowed. attachToRoot decides whether the inflated layout is added to root or
   * only takes layout parameters from it.
   */
  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityResultBinding>inflateInternal(inflater, R.layout.activity_result, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place the returned root view
   * itself.
   */
  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root and false attachToRoot mean no layout parameters come from a parent.
    return ViewDataBinding.<ActivityResultBinding>inflateInternal(inflater, R.layout.activity_result, null, false, component);
  }

  /**
   * The view should be the root of an activity_result layout, because the layout id used in the
   * delegated call is fixed.
   */
  public static ActivityResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the general binding returned by ViewDataBinding.bind to this type.
    return (ActivityResultBinding)bind(component, view, R.layout.activity_result);
  }
}
