/*
 * ButterKnife view binding for LoginActivity. The constructor fills the two form fields from the
 * view tree and sends clicks on the login, register and forgot-password views to buttonClicks. The
 * clickable views are kept so unbind can detach their listeners.
 */
package com.example.wenshen.account;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.wenshen.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View viewLogoinBtn;

  private View viewLogoinZhuce;

  private View viewLogoinWangji;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no explicit root, the activity's decor view is searched, so setContentView must already
    // have run; LoginActivity calls ButterKnife.bind after it.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing from the layout or has the wrong type, rather
    // than leaving the field null.
    target.email_edtext = Utils.findRequiredViewAsType(source, R.id.logoin_email, "field 'email_edtext'", EditText.class);
    target.pass_edtext = Utils.findRequiredViewAsType(source, R.id.logoin_pass, "field 'pass_edtext'", EditText.class);
    view = Utils.findRequiredView(source, R.id.logoin_btn, "method 'buttonClicks'");
    viewLogoinBtn = view;
    // ButterKnife's debouncing listener drops clicks that arrive before its posted re-enable step
    // runs on the main thread, so a quick double tap calls buttonClicks once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.logoin_zhuce, "method 'buttonClicks'");
    viewLogoinZhuce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.logoin_wangji, "method 'buttonClicks'");
    viewLogoinWangji = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email_edtext = null;
    target.pass_edtext = null;

    viewLogoinBtn.setOnClickListener(null);
    viewLogoinBtn = null;
    viewLogoinZhuce.setOnClickListener(null);
    viewLogoinZhuce = null;
    viewLogoinWangji.setOnClickListener(null);
    viewLogoinWangji = null;
  }
}
