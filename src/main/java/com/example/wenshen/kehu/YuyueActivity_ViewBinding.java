/*
 * Connects YuyueActivity's annotated fields and click handler to views found under a root view,
 * and clears them again on unbind. Each lookup fails at once, with a message naming the field or
 * method, if the view is missing or of the wrong type. Clicks on the add button go through a
 * debouncing listener into buttonClicks.
 */
package com.example.wenshen.kehu;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.wenshen.R;
import com.example.wenshen.view.MenuListView;
import com.example.wenshen.widget.CustomToolBar;

public class YuyueActivity_ViewBinding implements Unbinder {
  private YuyueActivity target;

  private View tianjiaView;

  public YuyueActivity_ViewBinding(YuyueActivity target) {
    // The one-argument form searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public YuyueActivity_ViewBinding(final YuyueActivity target, View source) {
    this.target = target;

    target.myTabr = Utils.findRequiredViewAsType(source, R.id.yuyue_tabrel, "field 'myTabr'", CustomToolBar.class);
    target.yuyuelistview = Utils.findRequiredViewAsType(source, R.id.yuyue_listview, "field 'yuyuelistview'", MenuListView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.yuyuerefresh_layout, "field 'refresh_layout'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.yuyue_tianjia, "method 'buttonClicks'");
    tianjiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
  }

  @Override
  public void unbind() {
    YuyueActivity target = this.target;
    // A null target means unbind already ran; clearing it here makes a second call fail instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTabr = null;
    target.yuyuelistview = null;
    target.refresh_layout = null;

    // Removing the listener drops the reference it holds to the activity.
    tianjiaView.setOnClickListener(null);
    tianjiaView = null;
  }
}
