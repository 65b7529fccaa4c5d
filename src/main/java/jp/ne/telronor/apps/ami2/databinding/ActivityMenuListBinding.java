/*
 * Holds typed references to the views of the activity_menu_list layout, plus the MenuListViewModel
 * variable, and offers static entry points that either inflate that layout or wrap a view already
 * inflated from it. Each inflate overload without a component calls its sibling with
 * DataBindingUtil.getDefaultComponent(). That sibling hands R.layout.activity_menu_list to
 * ViewDataBinding.inflateInternal, and bind reaches ViewDataBinding.bind the same way. The class
 * is abstract: a subclass finds the views, passes them to the constructor, and implements
 * setViewModel. The constructor only copies each view it is given into the final field of the same
 * name.
 */
package jp.ne.telronor.apps.ami2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.ne.telronor.apps.ami2.R;
import jp.ne.telronor.apps.ami2.activity.menulist.MenuListViewModel;

/**
 * Because the fields are public and final, callers read views directly, such as
 * binding.progressBar, rather than calling findViewById. The fields cannot be reassigned after
 * construction.
 */
public abstract class ActivityMenuListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bannerArea;

  @NonNull
  public final LinearLayout bannerBottom;

  @NonNull
  public final LinearLayout bannerIcon1;

  @NonNull
  public final LinearLayout bannerIcon2;

  @NonNull
  public final LinearLayout bannerIcon3;

  @NonNull
  public final LinearLayout bannerIcon4;

  @NonNull
  public final LinearLayout bannerTop;

  @NonNull
  public final ImageView buttonCategoryFree;

  @NonNull
  public final Button buttonNotice;

  @NonNull
  public final Button buttonPurchaseHistory;

  @NonNull
  public final Button buttonRecommend;

  @NonNull
  public final Button buttonTellerProfile;

  @NonNull
  public final Button buttonTwitter;

  @NonNull
  public final FrameLayout containerCountdown;

  @NonNull
  public final ConstraintLayout containerFreeMenuButton;

  @NonNull
  public final FrameLayout containerFreeMessage;

  @NonNull
  public final LinearLayout containerLifework;

  @NonNull
  public final LinearLayout containerLimitedFree;

  @NonNull
  public final LinearLayout containerLove;

  /**
   * The name is spelled containerMarrige, unlike imageHeaderMarriage below. Code that refers to
   * either field must use the spelling exactly as it stands.
   */
  @NonNull
  public final LinearLayout containerMarrige;

  @NonNull
  public final LinearLayout containerNewArrival;

  @NonNull
  public final LinearLayout containerSpecial;

  @NonNull
  public final LinearLayout containerSpecialPack;

  @NonNull
  public final ConstraintLayout headerNewArrival;

  @NonNull
  public final ConstraintLayout headerSpecial;

  @NonNull
  public final ImageView imageBgCountdown;

  @NonNull
  public final ImageView imageBgWhite;

  @NonNull
  public final ImageView imageFooterPack;

  @NonNull
  public final ImageView imageHeaderFree;

  @NonNull
  public final ImageView imageHeaderLifework;

  @NonNull
  public final ImageView imageHeaderLove;

  @NonNull
  public final ImageView imageHeaderMarriage;

  @NonNull
  public final ImageView imageHeaderNewArrival;

  @NonNull
  public final ImageView imageHeaderPack;

  @NonNull
  public final ImageView imageHeaderSpecial;

  @NonNull
  public final ImageView imageMenulist1;

  @NonNull
  public final ImageView imageMenulist2;

  @NonNull
  public final ImageView imageMenulist3;

  @NonNull
  public final ImageView imageNew;

  @NonNull
  public final ImageView imageNoticeNew;

  @NonNull
  public final ImageView imagePointBackground;

  @NonNull
  public final ScrollView menulistScroll;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView textAboutPoint;

  @NonNull
  public final TextView textCampaign;

  @NonNull
  public final TextView textCountdown;

  @NonNull
  public final TextView textFreeMessage;

  @NonNull
  public final TextView textNextUpdate;

  @NonNull
  public final TextView textOwnPoint;

  @NonNull
  public final TextView textUserName;

  /**
   * Protected so the subclass's setViewModel can assign it, while getViewModel reads it. It stays
   * null until a view model is set, and setting it does not by itself change any view.
   */
  @Bindable
  protected MenuListViewModel mViewModel;

  /**
   * The parameter order is a contract with the subclass: it passes views positionally, and two
   * views of the same type given in swapped order would compile yet land in the wrong fields.
   * _localFieldCount goes to ViewDataBinding as the number of observable fields the binding
   * tracks.
   */
  protected ActivityMenuListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bannerArea, LinearLayout bannerBottom, LinearLayout bannerIcon1,
      LinearLayout bannerIcon2, LinearLayout bannerIcon3, LinearLayout bannerIcon4,
      LinearLayout bannerTop, ImageView buttonCategoryFree, Button buttonNotice,
      Button buttonPurchaseHistory, Button buttonRecommend, Button buttonTellerProfile,
      Button buttonTwitter, FrameLayout containerCountdown,
      ConstraintLayout containerFreeMenuButton, FrameLayout containerFreeMessage,
      LinearLayout containerLifework, LinearLayout containerLimitedFree, LinearLayout containerLove,
      LinearLayout containerMarrige, LinearLayout containerNewArrival,
      LinearLayout containerSpecial, LinearLayout containerSpecialPack,
      ConstraintLayout headerNewArrival, ConstraintLayout headerSpecial,
      ImageView imageBgCountdown, ImageView imageBgWhite, ImageView imageFooterPack,
      ImageView imageHeaderFree, ImageView imageHeaderLifework, ImageView imageHeaderLove,
      ImageView imageHeaderMarriage, ImageView imageHeaderNewArrival, ImageView imageHeaderPack,
      ImageView imageHeaderSpecial, ImageView imageMenulist1, ImageView imageMenulist2,
      ImageView imageMenulist3, ImageView imageNew, ImageView imageNoticeNew,
      ImageView imagePointBackground, ScrollView menulistScroll, ProgressBar progressBar,
      Space space, TextView textAboutPoint, TextView textCampaign, TextView textCountdown,
      TextView textFreeMessage, TextView textNextUpdate, TextView textOwnPoint,
      TextView textUserName) {
    // The ViewDataBinding state has to be set up before any field is assigned. Java also requires
    // the super call to come first.
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerArea = bannerArea;
    this.bannerBottom = bannerBottom;
    this.bannerIcon1 = bannerIcon1;
    this.bannerIcon2 = bannerIcon2;
    this.bannerIcon3 = bannerIcon3;
    this.bannerIcon4 = bannerIcon4;
    this.bannerTop = bannerTop;
    this.buttonCategoryFree = buttonCategoryFree;
    this.buttonNotice = buttonNotice;
    this.buttonPurchaseHistory = buttonPurchaseHistory;
    this.buttonRecommend = buttonRecommend;
    this.buttonTellerProfile = buttonTellerProfile;
    this.buttonTwitter = buttonTwitter;
    this.containerCountdown = containerCountdown;
    this.containerFreeMenuButton = containerFreeMenuButton;
    this.containerFreeMessage = containerFreeMessage;
    this.containerLifework = containerLifework;
    this.containerLimitedFree = containerLimitedFree;
    this.containerLove = containerLove;
    this.containerMarrige = containerMarrige;
    this.containerNewArrival = containerNewArrival;
    this.containerSpecial = containerSpecial;
    this.containerSpecialPack = containerSpecialPack;
    this.headerNewArrival = headerNewArrival;
    this.headerSpecial = headerSpecial;
    this.imageBgCountdown = imageBgCountdown;
    this.imageBgWhite = imageBgWhite;
    this.imageFooterPack = imageFooterPack;
    this.imageHeaderFree = imageHeaderFree;
    this.imageHeaderLifework = imageHeaderLifework;
    this.imageHeaderLove = imageHeaderLove;
    this.imageHeaderMarriage = imageHeaderMarriage;
    this.imageHeaderNewArrival = imageHeaderNewArrival;
    this.imageHeaderPack = imageHeaderPack;
    this.imageHeaderSpecial = imageHeaderSpecial;
    this.imageMenulist1 = imageMenulist1;
    this.imageMenulist2 = imageMenulist2;
    this.imageMenulist3 = imageMenulist3;
    this.imageNew = imageNew;
    this.imageNoticeNew = imageNoticeNew;
    this.imagePointBackground = imagePointBackground;
    this.menulistScroll = menulistScroll;
    this.progressBar = progressBar;
    this.space = space;
    this.textAboutPoint = textAboutPoint;
    this.textCampaign = textCampaign;
    this.textCountdown = textCountdown;
    this.textFreeMessage = textFreeMessage;
    this.textNextUpdate = textNextUpdate;
    this.textOwnPoint = textOwnPoint;
    this.textUserName = textUserName;
  }

  /**
   * The subclass decides what storing the view model means, including whether it schedules a
   * rebind. Passing null is permitted.
   */
  public abstract void setViewModel(@Nullable MenuListViewModel viewModel);

  @Nullable
  public MenuListViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The root may be null. When attachToRoot is true, the inflated layout is added to root as a
   * child. When it is false, root only supplies layout parameters.
   */
  @NonNull
  public static ActivityMenuListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A non-null component is handed to inflateInternal in place of the default component. The other
   * overloads pass DataBindingUtil.getDefaultComponent() here.
   */
  @NonNull
  @Deprecated
  public static ActivityMenuListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMenuListBinding>inflateInternal(inflater, R.layout.activity_menu_list, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, through the two-argument overload with the
   * default component.
   */
  @NonNull
  public static ActivityMenuListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMenuListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root and false attachToRoot mean the new layout gets no layout parameters from a
    // parent. The caller must add the returned root view to a container itself.
    return ViewDataBinding.<ActivityMenuListBinding>inflateInternal(inflater, R.layout.activity_menu_list, null, false, component);
  }

  /**
   * The view passed in should be the root of an activity_menu_list layout, since the layout id is
   * fixed in the delegated call.
   */
  public static ActivityMenuListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMenuListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because ViewDataBinding.bind returns a general binding type. The layout
    // id makes it produce a binding for this layout.
    return (ActivityMenuListBinding)bind(component, view, R.layout.activity_menu_list);
  }
}
