/*
 * Binds a screen whose root is a ConstraintLayout to typed references for 21 child views,
 * including a SuperButton, a CircleImageView, a RecyclerView, a SmartRefreshLayout, six
 * HomeCustomIconView items and a ViewPager. Both inflate overloads build the view tree and hand
 * its root to bind, and bind is the only caller of the private constructor. bind looks each child
 * up by id in a fixed order and stops at the first one it cannot find, throwing an error that
 * carries that id's resource name. A binding therefore exists only when every child was found. All
 * fields are final and set once, so a binding always refers to the same tree.
 */
package com.zenreren.cloudclassassitant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.allen.library.SuperButton;
import com.frank.videoedit.R;
import com.zenreren.cloudclassassitant.v4.view.HomeCustomIconView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityMainV4Binding implements ViewBinding {
  /**
   * Holds the same view object that was passed to bind, cast to ConstraintLayout. getRoot returns
   * it so the caller can place the whole tree.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final SuperButton superButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final HomeCustomIconView homeIcon1;

  @NonNull
  public final HomeCustomIconView homeIcon2;

  @NonNull
  public final HomeCustomIconView homeIcon3;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final HomeCustomIconView homeIcon4;

  @NonNull
  public final HomeCustomIconView homeIcon5;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final TextView labelFirst;

  @NonNull
  public final TextView labelSecond;

  @NonNull
  public final HomeCustomIconView homeIcon6;

  @NonNull
  public final TextView labelThird;

  @NonNull
  public final View lineView;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Stores each reference exactly as given, with no null checks, because bind calls it only after
   * every lookup has returned a non-null view.
   */
  private ActivityMainV4Binding(@NonNull ConstraintLayout rootView,
      @NonNull SuperButton superButton, @NonNull ConstraintLayout contentLayout,
      @NonNull CircleImageView avatarImage, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull ImageView thirdImage,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull HomeCustomIconView homeIcon1, @NonNull HomeCustomIconView homeIcon2,
      @NonNull HomeCustomIconView homeIcon3, @NonNull TextView titleText,
      @NonNull HomeCustomIconView homeIcon4, @NonNull HomeCustomIconView homeIcon5,
      @NonNull ConstraintLayout footerLayout, @NonNull TextView labelFirst,
      @NonNull TextView labelSecond, @NonNull HomeCustomIconView homeIcon6,
      @NonNull TextView labelThird, @NonNull View lineView, @NonNull ViewPager viewPager) {
    this.rootLayout = rootView;
    this.superButton = superButton;
    this.contentLayout = contentLayout;
    this.avatarImage = avatarImage;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.homeIcon1 = homeIcon1;
    this.homeIcon2 = homeIcon2;
    this.homeIcon3 = homeIcon3;
    this.titleText = titleText;
    this.homeIcon4 = homeIcon4;
    this.homeIcon5 = homeIcon5;
    this.footerLayout = footerLayout;
    this.labelFirst = labelFirst;
    this.labelSecond = labelSecond;
    this.homeIcon6 = homeIcon6;
    this.labelThird = labelThird;
    this.lineView = lineView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent and without attaching. The root comes back detached, so the caller
   * must add it somewhere.
   */
  @NonNull
  public static ActivityMainV4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainV4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent, and that root is what bind needs. A non-null parent is still passed so that layout
    // params can be generated for the root.
    View root = inflater.inflate(2131492922, parent, false);
    // When attachToParent is true, parent must be non-null. With a null parent this call throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup is cast to its field's type. A view that exists under the id but has a different
   * class throws ClassCastException instead of the missing-view error. A root that is not a
   * ConstraintLayout fails the same way when the binding is constructed.
   */
  @NonNull
  public static ActivityMainV4Binding bind(@NonNull View rootView) {
    // Any missing child leaves the block with its id kept for the error below.
    int id;
    missingId: {
      // Each id is written to the shared variable just before its lookup, so after a break the
      // variable still holds the id that failed. For example, if contentLayout is absent, id is
      // 2131296659 when the block exits, and that id's resource name goes into the message.
      id = 2131296511;
      SuperButton superButton = (SuperButton) ViewBindings.findChildViewById(rootView, id);
      if (superButton == null) {
        break missingId;
      }

      id = 2131296659;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131297119;
      CircleImageView avatarImage = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131297134;
      ImageView firstImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131297136;
      ImageView secondImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131297187;
      ImageView thirdImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = 2131297696;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131297813;
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = 2131298042;
      HomeCustomIconView homeIcon1 = (HomeCustomIconView) ViewBindings.findChildViewById(rootView, id);
      if (homeIcon1 == null) {
        break missingId;
      }

      id = 2131298104;
      HomeCustomIconView homeIcon2 = (HomeCustomIconView) ViewBindings.findChildViewById(rootView, id);
      if (homeIcon2 == null) {
        break missingId;
      }

      id = 2131298134;
      HomeCustomIconView homeIcon3 = (HomeCustomIconView) ViewBindings.findChildViewById(rootView, id);
      if (homeIcon3 == null) {
        break missingId;
      }

      id = 2131298161;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131298177;
      HomeCustomIconView homeIcon4 = (HomeCustomIconView) ViewBindings.findChildViewById(rootView, id);
      if (homeIcon4 == null) {
        break missingId;
      }

      id = 2131298277;
      HomeCustomIconView homeIcon5 = (HomeCustomIconView) ViewBindings.findChildViewById(rootView, id);
      if (homeIcon5 == null) {
        break missingId;
      }

      id = 2131298290;
      ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131298291;
      TextView labelFirst = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelFirst == null) {
        break missingId;
      }

      id = 2131298354;
      TextView labelSecond = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelSecond == null) {
        break missingId;
      }

      id = 2131298355;
      HomeCustomIconView homeIcon6 = (HomeCustomIconView) ViewBindings.findChildViewById(rootView, id);
      if (homeIcon6 == null) {
        break missingId;
      }

      // This id and the next one come from R constants of other packages instead of literals. Each
      // lookup succeeds only if the value the constant holds at runtime matches an id in the
      // inflated layout.
      id = R.id.tv_time;
      TextView labelThird = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelThird == null) {
        break missingId;
      }

      id = com.zenreren.useraccount.R.id.view_line;
      // There is no cast here, so a view of any class that carries this id is accepted as
      // lineView.
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = 2131298468;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all 21 lookups have succeeded, so every constructor argument is
      // non-null.
      return new ActivityMainV4Binding((ConstraintLayout) rootView, superButton, contentLayout,
          avatarImage, firstImage, secondImage, thirdImage, recyclerView, refreshLayout, homeIcon1,
          homeIcon2, homeIcon3, titleText, homeIcon4, homeIcon5, footerLayout, labelFirst,
          labelSecond, homeIcon6, labelThird, lineView, viewPager);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. If
    // the id is unknown to these resources, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so a caller that wants to react to an
    // incomplete layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
