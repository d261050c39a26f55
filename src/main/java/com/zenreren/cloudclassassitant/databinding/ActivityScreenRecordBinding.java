/*
 * Binds the screen-record layout's view tree to typed fields in three steps. inflate turns the
 * layout resource into a view tree, optionally attaches it to a parent, and passes the tree to
 * bind. bind looks up each required child by ID in a fixed order, builds the nested pen color
 * selector binding from the included view, and hands all results to the private constructor.
 * Instances share no state with each other. The only ordering rule is that the view tree must
 * exist before bind runs, and inflate meets that rule by inflating first.
 */
package com.zenreren.cloudclassassitant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.SuperButton;
import com.coorchice.library.SuperTextView;
import com.zhongjh.albumcamerarecorder.R;

/**
 * Typed references to every view with an ID in the screen-record layout, plus the nested binding
 * for the included pen color selector. Instances are created only through bind, which rejects a tree
 * missing any of these views.
 */
public final class ActivityScreenRecordBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it by casting the view it was given, so it is the same object
   * the caller passed to bind or the root that inflate created.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The seventeen ImageView fields are numbered in the order bind looks them up, and that order
   * follows ascending ID values. imageView11 is the exception, because its ID comes from a library
   * R class instead of a literal.
   */
  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final SuperButton superButton;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ConstraintLayout constraintLayout1;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final FrameLayout frameLayout1;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView imageView14;

  @NonNull
  public final ImageView imageView15;

  @NonNull
  public final ImageView imageView16;

  @NonNull
  public final ImageView imageView17;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final SuperTextView superTextView1;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final SuperTextView superTextView2;

  /**
   * This field is the nested binding for the included layout, not a single view, so the included
   * layout's views are reached through that binding rather than through fields declared here.
   */
  @NonNull
  public final PopuPenColorSelectBinding popupPenColorSelect;

  /**
   * Private so that every instance comes from bind. All fields are final and set once here, so a
   * binding never changes after it is created.
   */
  private ActivityScreenRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView1, @NonNull ImageView imageView2, @NonNull ImageView imageView3,
      @NonNull ImageView imageView4, @NonNull ImageView imageView5, @NonNull ImageView imageView6,
      @NonNull ImageView imageView7, @NonNull ImageView imageView8, @NonNull ImageView imageView9,
      @NonNull ImageView imageView10, @NonNull SuperButton superButton,
      @NonNull ImageView imageView11, @NonNull ConstraintLayout constraintLayout1,
      @NonNull ConstraintLayout constraintLayout2, @NonNull ImageView imageView12,
      @NonNull FrameLayout frameLayout1, @NonNull ConstraintLayout constraintLayout3,
      @NonNull SeekBar seekBar, @NonNull TextView textView1, @NonNull LinearLayout linearLayout1,
      @NonNull TextView textView2, @NonNull TextView textView3, @NonNull ImageView imageView13,
      @NonNull ImageView imageView14, @NonNull ImageView imageView15, @NonNull ImageView imageView16,
      @NonNull ImageView imageView17, @NonNull LinearLayout linearLayout2,
      @NonNull TextView textView4, @NonNull LinearLayout linearLayout3,
      @NonNull FrameLayout frameLayout2, @NonNull TextView textView5,
      @NonNull SuperTextView superTextView1, @NonNull TextView textView6,
      @NonNull SuperTextView superTextView2, @NonNull PopuPenColorSelectBinding popupPenColorSelect) {
    // These are plain one-to-one assignments with no null checks. The @NonNull promise on each
    // field depends on bind having rejected every missing view before it calls this constructor.
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.imageView9 = imageView9;
    this.imageView10 = imageView10;
    this.superButton = superButton;
    this.imageView11 = imageView11;
    this.constraintLayout1 = constraintLayout1;
    this.constraintLayout2 = constraintLayout2;
    this.imageView12 = imageView12;
    this.frameLayout1 = frameLayout1;
    this.constraintLayout3 = constraintLayout3;
    this.seekBar = seekBar;
    this.textView1 = textView1;
    this.linearLayout1 = linearLayout1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.imageView13 = imageView13;
    this.imageView14 = imageView14;
    this.imageView15 = imageView15;
    this.imageView16 = imageView16;
    this.imageView17 = imageView17;
    this.linearLayout2 = linearLayout2;
    this.textView4 = textView4;
    this.linearLayout3 = linearLayout3;
    this.frameLayout2 = frameLayout2;
    this.textView5 = textView5;
    this.superTextView1 = superTextView1;
    this.textView6 = textView6;
    this.superTextView2 = superTextView2;
    this.popupPenColorSelect = popupPenColorSelect;
  }

  /**
   * Returns the same view that was passed to bind, typed as ConstraintLayout because bind cast it
   * to that type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each required view under rootView by ID, and the generic lookup result is cast to the
   * variable's declared type. The first null result breaks out of the missingId block, which skips
   * every remaining lookup and the constructor. id is reassigned before every lookup, so when
   * control leaves the block it still holds the ID that failed, and the error message names
   * exactly that view. For example, if the imageView3 lookup returns null, id is still 2131296505
   * and the thrown message ends with that ID's resource name.
   */
  @NonNull
  public static ActivityScreenRecordBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that the code after the block can read the last ID
    // that was tried.
    int id;
    // Acts as a single exit for every missing view. A successful pass returns from inside the
    // block, so reaching the code after it always means some lookup returned null.
    missingId: {
      id = 2131296484;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = 2131296504;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = 2131296505;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = 2131296506;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = 2131296507;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = 2131296508;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = 2131296509;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = 2131296512;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = 2131296517;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = 2131296519;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = 2131296522;
      SuperButton superButton = ViewBindings.findChildViewById(rootView, id);
      if (superButton == null) {
        break missingId;
      }

      // This is the only ID taken from a named constant, which belongs to the imported library R
      // class. Its lookup and null check behave the same way as those for the literal IDs.
      id = R.id.btn_undo;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = 2131296589;
      ConstraintLayout constraintLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout1 == null) {
        break missingId;
      }

      id = 2131296648;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = 2131296773;
      ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);
      if (imageView12 == null) {
        break missingId;
      }

      id = 2131296778;
      FrameLayout frameLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout1 == null) {
        break missingId;
      }

      id = 2131296783;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = 2131296784;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = 2131296786;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = 2131296787;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = 2131296788;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131296789;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131297090;
      ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      id = 2131297095;
      ImageView imageView14 = ViewBindings.findChildViewById(rootView, id);
      if (imageView14 == null) {
        break missingId;
      }

      id = 2131297102;
      ImageView imageView15 = ViewBindings.findChildViewById(rootView, id);
      if (imageView15 == null) {
        break missingId;
      }

      id = 2131297146;
      ImageView imageView16 = ViewBindings.findChildViewById(rootView, id);
      if (imageView16 == null) {
        break missingId;
      }

      id = 2131297147;
      ImageView imageView17 = ViewBindings.findChildViewById(rootView, id);
      if (imageView17 == null) {
        break missingId;
      }

      id = 2131297310;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = 2131297473;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = 2131297489;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = 2131297777;
      FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = 2131298206;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = 2131298263;
      SuperTextView superTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (superTextView1 == null) {
        break missingId;
      }

      id = 2131298305;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = 2131298333;
      SuperTextView superTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (superTextView2 == null) {
        break missingId;
      }

      // Included pen color selection layout
      id = 2131298449;
      // The included root is fetched as a plain View because only its existence is checked here.
      // Its children are bound afterwards by the nested binding.
      View penColorSelectView = ViewBindings.findChildViewById(rootView, id);
      if (penColorSelectView == null) {
        break missingId;
      }
      // Runs only after the included view has been found, so whatever the nested bind does with
      // its own views happens before the outer binding is constructed.
      PopuPenColorSelectBinding popupPenColorSelect = PopuPenColorSelectBinding.bind(penColorSelectView);

      // The cast assumes the given root is a ConstraintLayout. A root of any other type throws
      // ClassCastException at this point, after every lookup has already succeeded.
      return new ActivityScreenRecordBinding((ConstraintLayout) rootView, imageView1, imageView2,
          imageView3, imageView4, imageView5, imageView6, imageView7, imageView8, imageView9,
          imageView10, superButton, imageView11, constraintLayout1, constraintLayout2, imageView12,
          frameLayout1, constraintLayout3, seekBar, textView1, linearLayout1, textView2, textView3,
          imageView13, imageView14, imageView15, imageView16, imageView17, linearLayout2, textView4,
          linearLayout3, frameLayout2, textView5, superTextView1, textView6, superTextView2,
          popupPenColorSelect);
    }
    // Reached only through a break. getResourceName turns the failing ID into its resource name,
    // and it throws Resources.NotFoundException itself if the view's resources do not know that
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view produces the same exception type. The message is the fixed prefix
    // "Missing required view with ID: " followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates the screen-record layout resource and returns a binding for the new view tree.
   */
  @NonNull
  public static ActivityScreenRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent without attaching the view. Attaching is done separately so that bind always receives
    // the inflated root, rather than the parent that inflate would return if it attached.
    View root = inflater.inflate(2131492964, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional addView. The lookups search only the subtree under root,
    // so attaching first does not change what they find.
    return bind(root);
  }

  /**
   * Shorthand for inflating the layout with no parent and no attaching.
   */
  @NonNull
  public static ActivityScreenRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent from which to derive layout params, and the
    // new view is not attached anywhere.
    return inflate(inflater, null, false);
  }
}
