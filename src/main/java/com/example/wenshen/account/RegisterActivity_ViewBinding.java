/*
 * ButterKnife binding for RegisterActivity. The constructor looks up the four text inputs, the
 * three toggle images and four plain click views, and sends clicks on all seven clickable views to
 * buttonClicks through debouncing listeners. Each clickable view is also kept in its own field, so
 * unbind can remove its listener and drop the reference. unbind also nulls every injected field on
 * the activity, and it may not be called again after that.
 */
package com.example.wenshen.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.wenshen.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View viewTongyiimg;

  private View viewWenshenchooseimg;

  private View viewLaobanchooseimg;

  private View viewRegisterBtn;

  private View viewRegisterFan;

  private View viewFuwuxieyitxt;

  private View viewYingshitxt;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the activity's decor view as the search root, so this must run after setContentView, as
    // RegisterActivity's onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when an id is missing from the layout or the view is not an EditText,
    // so a layout mismatch shows up at bind time rather than as a null field.
    target.tuandui_edtext = Utils.findRequiredViewAsType(source, R.id.register_tuan, "field 'tuandui_edtext'", EditText.class);
    target.email_edtext = Utils.findRequiredViewAsType(source, R.id.register_email, "field 'email_edtext'", EditText.class);
    target.pass_edtext = Utils.findRequiredViewAsType(source, R.id.register_pass, "field 'pass_edtext'", EditText.class);
    target.agganpass_edtext = Utils.findRequiredViewAsType(source, R.id.register_queren, "field 'agganpass_edtext'", EditText.class);
    // These images are both injected fields and click targets, so each view is found once, cast to
    // ImageView for the field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.tongyiimg, "field 'tongyiimg' and method 'buttonClicks'");
    target.tongyiimg = Utils.castView(view, R.id.tongyiimg, "field 'tongyiimg'", ImageView.class);
    viewTongyiimg = view;
    // The debouncing listener drops clicks that arrive before its posted re-enable step runs on
    // the main thread, so a quick double tap calls buttonClicks once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wenshenchooseimg, "field 'wenshenchooseimg' and method 'buttonClicks'");
    target.wenshenchooseimg = Utils.castView(view, R.id.wenshenchooseimg, "field 'wenshenchooseimg'", ImageView.class);
    viewWenshenchooseimg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.laobanchooseimg, "field 'laobanchooseimg' and method 'buttonClicks'");
    target.laobanchooseimg = Utils.castView(view, R.id.laobanchooseimg, "field 'laobanchooseimg'", ImageView.class);
    viewLaobanchooseimg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    // The remaining views are only click targets, so no field is injected for them.
    view = Utils.findRequiredView(source, R.id.register_btn, "method 'buttonClicks'");
    viewRegisterBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_fan, "method 'buttonClicks'");
    viewRegisterFan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fuwuxieyitxt, "method 'buttonClicks'");
    viewFuwuxieyitxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yingshitxt, "method 'buttonClicks'");
    viewYingshitxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws, because the first call clears target before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first, so the activity keeps no view references; then each listener is
    // removed from the retained views before those references are dropped.
    target.tuandui_edtext = null;
    target.email_edtext = null;
    target.pass_edtext = null;
    target.agganpass_edtext = null;
    target.tongyiimg = null;
    target.wenshenchooseimg = null;
    target.laobanchooseimg = null;

    viewTongyiimg.setOnClickListener(null);
    viewTongyiimg = null;
    viewWenshenchooseimg.setOnClickListener(null);
    viewWenshenchooseimg = null;
    viewLaobanchooseimg.setOnClickListener(null);
    viewLaobanchooseimg = null;
    viewRegisterBtn.setOnClickListener(null);
    viewRegisterBtn = null;
    viewRegisterFan.setOnClickListener(null);
    viewRegisterFan = null;
    viewFuwuxieyitxt.setOnClickListener(null);
    viewFuwuxieyitxt = null;
    viewYingshitxt.setOnClickListener(null);
    viewYingshitxt = null;
  }
}
