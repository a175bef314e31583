/*
 * Fills the three view fields of JiesuanlistActivity by looking up their ids in a source view, and
 * clears them again in unbind. ButterKnife.bind in onCreate creates this binding.
 */
package com.example.wenshen.dingdan;

import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.wenshen.R;
import com.example.wenshen.widget.CustomToolBar;

public class JiesuanlistActivity_ViewBinding implements Unbinder {
  private JiesuanlistActivity target;

  public JiesuanlistActivity_ViewBinding(JiesuanlistActivity target) {
    // With no source given, the window's decor view is searched, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  public JiesuanlistActivity_ViewBinding(JiesuanlistActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has a different type.
    target.myTabr = Utils.findRequiredViewAsType(source, R.id.addyuyue_tabrel, "field 'myTabr'", CustomToolBar.class);
    target.dingxuanlistview = Utils.findRequiredViewAsType(source, R.id.dingxuan_listview, "field 'dingxuanlistview'", ListView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.yuyuerefresh_layout, "field 'refresh_layout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    JiesuanlistActivity target = this.target;
    // A second unbind throws because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTabr = null;
    target.dingxuanlistview = null;
    target.refresh_layout = null;
  }
}
