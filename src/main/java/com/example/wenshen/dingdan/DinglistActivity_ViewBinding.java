/*
 * Binds the toolbar, the MenuListView and the SwipeRefreshLayout of DinglistActivity by resource
 * id, with no click listeners. unbind nulls these three fields and throws if the bindings were
 * already cleared.
 */
package com.example.wenshen.dingdan;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.wenshen.R;
import com.example.wenshen.view.MenuListView;
import com.example.wenshen.widget.CustomToolBar;

public class DinglistActivity_ViewBinding implements Unbinder {
  private DinglistActivity target;

  @UiThread
  public DinglistActivity_ViewBinding(DinglistActivity target) {
    // Ids are looked up from the window's decor view, so the activity's content view must be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DinglistActivity_ViewBinding(DinglistActivity target, View source) {
    this.target = target;

    target.myTabr = Utils.findRequiredViewAsType(source, R.id.addyuyue_tabrel, "field 'myTabr'", CustomToolBar.class);
    target.dingxuanlistview = Utils.findRequiredViewAsType(source, R.id.dingxuan_listview, "field 'dingxuanlistview'", MenuListView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.yuyuerefresh_layout, "field 'refresh_layout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DinglistActivity target = this.target;
    // The guard makes unbind single-use. The activity is copied to a local first so its fields can
    // still be nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTabr = null;
    target.dingxuanlistview = null;
    target.refresh_layout = null;
  }
}
