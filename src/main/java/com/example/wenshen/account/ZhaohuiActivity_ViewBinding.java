/*
 * Generated ButterKnife binder for ZhaohuiActivity. The constructor looks up each bound id under a
 * root view, assigns the activity's view fields, and routes clicks on yanzzhengtxt and logoin_btn
 * to buttonClicks. unbind reverses this once, clearing the fields and the click listeners.
 */
package com.example.wenshen.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.wenshen.R;

public class ZhaohuiActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ZhaohuiActivity target;

  private View yanzzhengView;
  private View logoinBtnView;

  public ZhaohuiActivity_ViewBinding(ZhaohuiActivity target) {
    // Uses the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ZhaohuiActivity_ViewBinding(final ZhaohuiActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has another type; the quoted text
    // names the field in that error.
    target.email_edtext = Utils.findRequiredViewAsType(source, R.id.logoin_email, "field 'email_edtext'", EditText.class);
    target.pass_edtext = Utils.findRequiredViewAsType(source, R.id.logoin_pass, "field 'pass_edtext'", EditText.class);
    target.querenmimatxt = Utils.findRequiredViewAsType(source, R.id.querenmimatxt, "field 'querenmimatxt'", EditText.class);
    target.youxiangtxt = Utils.findRequiredViewAsType(source, R.id.youxiangtxt, "field 'youxiangtxt'", EditText.class);
    // One lookup serves both the field and the click handler, so the view is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.yanzzhengtxt, "field 'yanzzhengtxt' and method 'buttonClicks'");
    target.yanzzhengtxt = Utils.castView(view, R.id.yanzzhengtxt, "field 'yanzzhengtxt'", TextView.class);
    yanzzhengView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while a previous click from
    // the same listener set is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buttonClicks(clicked);
      }
    });
    // logoin_btn has no field; the view is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.logoin_btn, "method 'buttonClicks'");
    logoinBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buttonClicks(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ZhaohuiActivity target = this.target;
    // A second unbind fails fast instead of touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email_edtext = null;
    target.pass_edtext = null;
    target.querenmimatxt = null;
    target.youxiangtxt = null;
    target.yanzzhengtxt = null;

    // Removes the anonymous listeners, which hold the activity, so the views no longer reference
    // it.
    yanzzhengView.setOnClickListener(null);
    yanzzhengView = null;
    logoinBtnView.setOnClickListener(null);
    logoinBtnView = null;
  }
}
