/*
 * Binds a screen whose root is a ConstraintLayout to a CameraView, three ImageViews and a
 * SuperTextView. Both inflate overloads create the tree and pass its root to bind, which is the
 * only caller of the private constructor. bind looks up the five children by id in order and
 * throws with the resource name of the first one it cannot find, so every binding it returns has
 * all fields non-null.
 */
package com.zenreren.cloudclassassitant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.otaliastudios.cameraview.CameraView;

public final class ActivityMicroShootRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final SuperTextView superTextView;

  private ActivityMicroShootRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull CameraView cameraView, @NonNull ImageView firstImage, @NonNull ImageView secondImage,
      @NonNull ImageView thirdImage, @NonNull SuperTextView superTextView) {
    this.rootLayout = rootView;
    this.cameraView = cameraView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.superTextView = superTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityMicroShootRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMicroShootRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the layout's own root comes back, with parent used only for
    // its layout params. Attaching happens afterwards through addView, which needs parent to be
    // non-null.
    View root = inflater.inflate(2131492929, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMicroShootRecordBinding bind(@NonNull View rootView) {
    // Any missing child leaves the block with its id kept for the error below.
    int id;
    missingId: {
      // The id is stored before each lookup so that, after a break, the message names the child
      // that was absent. For example, the message names 2131296548 if the CameraView is missing.
      id = 2131296548;
      // A view found under this id but of a different class fails this cast with
      // ClassCastException, not with the missing-view error.
      CameraView cameraView = (CameraView) ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = 2131297105;
      ImageView firstImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131297166;
      ImageView secondImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131297195;
      ImageView thirdImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = 2131298263;
      SuperTextView superTextView = (SuperTextView) ViewBindings.findChildViewById(rootView, id);
      if (superTextView == null) {
        break missingId;
      }

      return new ActivityMicroShootRecordBinding((ConstraintLayout) rootView, cameraView, firstImage,
          secondImage, thirdImage, superTextView);
    }
    // If the id is unknown, getResourceName throws Resources.NotFoundException instead, so the
    // message can only name ids that these resources know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
