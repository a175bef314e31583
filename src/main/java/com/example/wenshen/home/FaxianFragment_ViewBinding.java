/*
 * Binds FaxianFragment's list view and swipe-refresh layout from the given root view, and sends
 * clicks on one more view to target.buttonClicks. That clicked view is kept in dddjjjjView so
 * unbind can detach its listener. The source view must already contain all three IDs, since each
 * required lookup throws when one is missing. unbind works only once and throws on a second call.
 */
package com.example.wenshen.home;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.wenshen.R;

public class FaxianFragment_ViewBinding implements Unbinder {
  private FaxianFragment target;

  private View dddjjjjView;

  @UiThread
  public FaxianFragment_ViewBinding(final FaxianFragment target, View source) {
    this.target = target;

    View view;
    target.faxianlistview = Utils.findRequiredViewAsType(source, R.id.faxianlist, "field 'faxianlistview'", ListView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.wancheng_refresh_layout, "field 'refresh_layout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.dddjjjj, "method 'buttonClicks'");
    dddjjjjView = view;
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
    FaxianFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the views means any later unbind call fails at the check above
    // instead of touching fields that are already null.
    this.target = null;

    target.faxianlistview = null;
    target.refresh_layout = null;

    dddjjjjView.setOnClickListener(null);
    dddjjjjView = null;
  }
}
