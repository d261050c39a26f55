/*
 * Looks up the fragment's views in the inflated layout, assigns them to its fields and wires the
 * play button to onViewClicked. unbind reverses all of this.
 */
package com.zenreren.cloudclassassitant.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreren.ijkvideoviewlib.IjkVideoView;
import com.zenreren.useraccount.R;

public class AudioFragment_ViewBinding implements Unbinder {
  private AudioFragment target;

  private View ivAudioPlayView;

  @UiThread
  public AudioFragment_ViewBinding(final AudioFragment target, View source) {
    this.target = target;

    View view;
    target.tvAudioTimeCurrent = Utils.findRequiredViewAsType(source, R.id.tv_audio_time_current, "field 'tvAudioTimeCurrent'", TextView.class);
    target.sbAudio = Utils.findRequiredViewAsType(source, R.id.sb_audio, "field 'sbAudio'", SeekBar.class);
    target.tvAudioTimeTotal = Utils.findRequiredViewAsType(source, R.id.tv_audio_time_total, "field 'tvAudioTimeTotal'", TextView.class);
    // Found as a plain View first and cast separately, because the same reference is kept for
    // attaching and later removing the click listener.
    view = Utils.findRequiredView(source, R.id.iv_audio_play, "field 'ivAudioPlay' and method 'onViewClicked'");
    target.ivAudioPlay = Utils.castView(view, R.id.iv_audio_play, "field 'ivAudioPlay'", ImageView.class);
    ivAudioPlayView = view;
    // ButterKnife's debouncing listener ignores a click that arrives in quick succession after one
    // it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.viewAudioTouch = Utils.findRequiredView(source, R.id.view_audio_touch, "field 'viewAudioTouch'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ijkaudio = Utils.findRequiredViewAsType(source, R.id.ijkaudio, "field 'ijkaudio'", IjkVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAudioTimeCurrent = null;
    target.sbAudio = null;
    target.tvAudioTimeTotal = null;
    target.ivAudioPlay = null;
    target.viewAudioTouch = null;
    target.tvTitle = null;
    target.ijkaudio = null;

    // Removing the listener stops the button from keeping a reference to the fragment after
    // unbinding.
    ivAudioPlayView.setOnClickListener(null);
    ivAudioPlayView = null;
  }
}
