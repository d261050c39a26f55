/*
 * Holds typed references to a root LinearLayout and the color-picking views inside it, and
 * instances are built only through the static bind method. bind looks up six child views by id in
 * a fixed order. It stops at the first lookup that returns null and throws a NullPointerException
 * naming that id. When every view is found, it passes them all to the private constructor, and
 * getRoot then returns the root layout.
 */
package com.zenreren.cloudclassassitant.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenreren.cloudclassassitant.view.IMGColorGroup;
import com.zenreren.cloudclassassitant.view.IMGColorRadio;
import com.zhongjh.albumcamerarecorder.R;

public final class PopuPenColorSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IMGColorGroup colorGroup;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final IMGColorRadio redRadio;

  @NonNull
  public final IMGColorRadio secondColorRadio;

  @NonNull
  public final IMGColorRadio thirdColorRadio;

  @NonNull
  public final IMGColorRadio fourthColorRadio;

  @NonNull
  public final LinearLayout container;

  /**
   * Private, so instances come only from bind, which has already null-checked each child view
   * before calling it.
   */
  private PopuPenColorSelectBinding(@NonNull LinearLayout rootView,
      @NonNull IMGColorGroup colorGroup, @NonNull RadioGroup radioGroup,
      @NonNull IMGColorRadio redRadio, @NonNull IMGColorRadio secondColorRadio,
      @NonNull IMGColorRadio thirdColorRadio, @NonNull IMGColorRadio fourthColorRadio,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.colorGroup = colorGroup;
    this.radioGroup = radioGroup;
    this.redRadio = redRadio;
    this.secondColorRadio = secondColorRadio;
    this.thirdColorRadio = thirdColorRadio;
    this.fourthColorRadio = fourthColorRadio;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopuPenColorSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, so only a
    // complete set of six views reaches the return statement.
    missingId: {
      id = R.id.cg_colors;
      IMGColorGroup colorGroup = ViewBindings.findChildViewById(rootView, id);
      if (colorGroup == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // Unlike the other lookups, which use the imported R class, this id comes from the
      // com.zhongjh.imageedit R class.
      id = com.zhongjh.imageedit.R.id.cr_red;
      IMGColorRadio redRadio = ViewBindings.findChildViewById(rootView, id);
      if (redRadio == null) {
        break missingId;
      }

      id = R.id.cr_s;
      IMGColorRadio secondColorRadio = ViewBindings.findChildViewById(rootView, id);
      if (secondColorRadio == null) {
        break missingId;
      }

      id = R.id.cr_t;
      IMGColorRadio thirdColorRadio = ViewBindings.findChildViewById(rootView, id);
      if (thirdColorRadio == null) {
        break missingId;
      }

      id = R.id.cr_f;
      IMGColorRadio fourthColorRadio = ViewBindings.findChildViewById(rootView, id);
      if (fourthColorRadio == null) {
        break missingId;
      }

      // container and rootView are the same object; if the root is not a LinearLayout, this cast
      // throws ClassCastException before any binding is built.
      LinearLayout container = (LinearLayout) rootView;

      return new PopuPenColorSelectBinding((LinearLayout) rootView, colorGroup, radioGroup,
          redRadio, secondColorRadio, thirdColorRadio, fourthColorRadio, container);
    }
    // This line is reached only through a break, so id holds the first missing view. For example,
    // if cr_s is absent but cg_colors, radioGroup and cr_red were found, id equals R.id.cr_s and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
