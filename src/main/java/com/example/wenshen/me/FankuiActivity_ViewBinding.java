/*
 * Connects FankuiActivity's annotated fields and click method to views in its layout. The
 * constructor looks up the toolbar and the input box by id and fails if either is missing or has
 * the wrong type. It wraps the save view's click in a debouncing listener that calls buttonClicks,
 * and unbind nulls those fields and detaches the listener.
 */
package com.example.wenshen.me;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.wenshen.R;
import com.example.wenshen.widget.CustomToolBar;

public class FankuiActivity_ViewBinding implements Unbinder {
  private FankuiActivity target;

  private View kehusavelayout;

  @UiThread
  public FankuiActivity_ViewBinding(FankuiActivity target) {
    // Binds against the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FankuiActivity_ViewBinding(final FankuiActivity target, View source) {
    this.target = target;

    View view;
    target.myTabr = Utils.findRequiredViewAsType(source, R.id.addyuyue_tabrel, "field 'myTabr'", CustomToolBar.class);
    target.beizhutxt = Utils.findRequiredViewAsType(source, R.id.addyuyue_beizhu, "field 'beizhutxt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.kehusavelayout, "method 'buttonClicks'");
    kehusavelayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FankuiActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTabr = null;
    target.beizhutxt = null;

    kehusavelayout.setOnClickListener(null);
    kehusavelayout = null;
  }
}
