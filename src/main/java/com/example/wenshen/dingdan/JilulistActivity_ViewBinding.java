/*
 * Sets the three view fields of JilulistActivity from ids found in a source view and nulls them
 * again in unbind. ButterKnife.bind in onCreate creates this binding.
 */
package com.example.wenshen.dingdan;

import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.wenshen.R;
import com.example.wenshen.widget.CustomToolBar;

public class JilulistActivity_ViewBinding implements Unbinder {
  private JilulistActivity target;

  public JilulistActivity_ViewBinding(JilulistActivity target) {
    // Without a source, the window's decor view is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public JilulistActivity_ViewBinding(JilulistActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view has another type.
    target.myTabr = Utils.findRequiredViewAsType(source, R.id.addyuyue_tabrel, "field 'myTabr'", CustomToolBar.class);
    target.dingxuanlistview = Utils.findRequiredViewAsType(source, R.id.dingxuan_listview, "field 'dingxuanlistview'", ListView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.yuyuerefresh_layout, "field 'refresh_layout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    JilulistActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTabr = null;
    target.dingxuanlistview = null;
    target.refresh_layout = null;
  }
}
