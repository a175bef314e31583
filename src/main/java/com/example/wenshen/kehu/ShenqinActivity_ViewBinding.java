/*
 * ButterKnife binding for ShenqinActivity: the constructor looks up the three views by id under a
 * root view and assigns them to the activity's fields, failing if a view is missing or has the
 * wrong type. unbind sets those fields to null and drops the target, so a second call throws.
 */
package com.example.wenshen.kehu;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.wenshen.R;
import com.example.wenshen.view.MenuListView;
import com.example.wenshen.widget.CustomToolBar;

public class ShenqinActivity_ViewBinding implements Unbinder {
  private ShenqinActivity target;

  public ShenqinActivity_ViewBinding(ShenqinActivity target) {
    // With no root given, the lookup uses the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ShenqinActivity_ViewBinding(ShenqinActivity target, View source) {
    this.target = target;

    target.myTabr = Utils.findRequiredViewAsType(source, R.id.addyuyue_tabrel, "field 'myTabr'", CustomToolBar.class);
    target.dingxuanlistview = Utils.findRequiredViewAsType(source, R.id.dingxuan_listview, "field 'dingxuanlistview'", MenuListView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.yuyuerefresh_layout, "field 'refresh_layout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ShenqinActivity target = this.target;
    // The target is set to null on the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTabr = null;
    target.dingxuanlistview = null;
    target.refresh_layout = null;
  }
}
