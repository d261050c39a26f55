/*
 * Binds SecretShowActivity's layout to the activity. The constructor, which is marked for the UI
 * thread, looks up tv_login and stores it in tvLogin. It also routes clicks on that view through a
 * debouncing listener to onViewClicked. unbind undoes this exactly once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.zenreren.cloudclassassitant.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreren.cloudclassassitant.R;

public class SecretShowActivity_ViewBinding implements Unbinder {
  private SecretShowActivity target;

  /**
   * Kept apart from target.tvLogin so unbind can still detach the listener after the activity's
   * field has been cleared.
   */
  private View viewTvLogin;

  @UiThread
  public SecretShowActivity_ViewBinding(final SecretShowActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SecretShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLogin = null;

    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
  }
}
