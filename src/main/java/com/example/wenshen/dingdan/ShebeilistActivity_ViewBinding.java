/*
 * Binds the three annotated views of ShebeilistActivity by id and releases them again; the
 * one-argument constructor searches the activity's decor view, and unbind nulls the fields.
 */
package com.example.wenshen.dingdan;

import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.wenshen.R;
import com.example.wenshen.widget.CustomToolBar;

public class ShebeilistActivity_ViewBinding implements Unbinder {
  private ShebeilistActivity target;

  public ShebeilistActivity_ViewBinding(ShebeilistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShebeilistActivity_ViewBinding(ShebeilistActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent from
    // source.
    target.myTabr = Utils.findRequiredViewAsType(source, R.id.addyuyue_tabrel, "field 'myTabr'", CustomToolBar.class);
    target.shebei_listview = Utils.findRequiredViewAsType(source, R.id.shebei_list, "field 'shebei_listview'", ListView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.yuyuerefresh_layout, "field 'refresh_layout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ShebeilistActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTabr = null;
    target.shebei_listview = null;
    target.refresh_layout = null;
  }
}
