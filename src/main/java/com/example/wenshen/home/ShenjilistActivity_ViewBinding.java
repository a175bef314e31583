/*
 * Binds the upgrade-list screen's toolbar, list view and swipe-refresh layout onto a
 * ShenjilistActivity by id, and nulls those fields on unbind. It sets no listeners; the activity
 * wires its own after binding.
 */
package com.example.wenshen.home;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.wenshen.R;
import com.example.wenshen.widget.CustomToolBar;

public class ShenjilistActivity_ViewBinding implements Unbinder {
  private ShenjilistActivity target;

  /**
   * Searches from the window's decor view, so the ids must be in the layout the activity set as
   * its content.
   */
  public ShenjilistActivity_ViewBinding(ShenjilistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShenjilistActivity_ViewBinding(ShenjilistActivity target, View source) {
    this.target = target;

    target.myTabr = Utils.findRequiredViewAsType(source, R.id.addyuyue_tabrel, "field 'myTabr'", CustomToolBar.class);
    target.dingxuanlistview = Utils.findRequiredViewAsType(source, R.id.dingxuan_listview, "field 'dingxuanlistview'", ListView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.yuyuerefresh_layout, "field 'refresh_layout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShenjilistActivity target = this.target;
    // Clearing this.target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTabr = null;
    target.dingxuanlistview = null;
    target.refresh_layout = null;
  }
}
