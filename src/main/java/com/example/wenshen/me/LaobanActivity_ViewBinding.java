/*
 * Connects LaobanActivity's fields to views in its layout and sends clicks on three views to its
 * buttonClicks method, then undoes all of it on unbind. The constructor looks up each view under
 * the given root and assigns it to the activity. It also keeps the three clickable views so unbind
 * can detach their listeners. unbind must follow binding and may run only once; a second call
 * throws.
 */
package com.example.wenshen.me;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.wenshen.R;
import com.example.wenshen.widget.CustomToolBar;

public class LaobanActivity_ViewBinding implements Unbinder {
  private LaobanActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the other two view fields work the same
   * way.
   */
  private View dianpuLeftView;

  private View dianpuRightView;

  private View yuyueTianjiaView;

  public LaobanActivity_ViewBinding(LaobanActivity target) {
    // Uses the window's decor view as the root, so every id must exist somewhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public LaobanActivity_ViewBinding(final LaobanActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or, for typed lookups, has the wrong class;
    // the quoted text names the field in that error.
    target.myTabr = Utils.findRequiredViewAsType(source, R.id.laoban_tabrel, "field 'myTabr'", CustomToolBar.class);
    target.wenlist = Utils.findRequiredViewAsType(source, R.id.kehu_listview, "field 'wenlist'", ListView.class);
    target.dinglist = Utils.findRequiredViewAsType(source, R.id.wancheng_listview, "field 'dinglist'", ListView.class);
    target.rightline = Utils.findRequiredView(source, R.id.laoban_lineyou, "field 'rightline'");
    target.leftline = Utils.findRequiredView(source, R.id.laoban_linezuo, "field 'leftline'");
    target.dianputx = Utils.findRequiredViewAsType(source, R.id.laoban_dianputx, "field 'dianputx'", TextView.class);
    target.wenshentx = Utils.findRequiredViewAsType(source, R.id.laoban_wenshentx, "field 'wenshentx'", TextView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.kehu_refresh_layout, "field 'refresh_layout'", SwipeRefreshLayout.class);
    target.wanrefresh_layout = Utils.findRequiredViewAsType(source, R.id.wancheng_refresh_layout, "field 'wanrefresh_layout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.dianpu_left, "method 'buttonClicks'");
    dianpuLeftView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a double tap calls buttonClicks once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dianpu_right, "method 'buttonClicks'");
    dianpuRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yuyue_tianjia, "method 'buttonClicks'");
    yuyueTianjiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
  }

  @Override
  public void unbind() {
    LaobanActivity target = this.target;
    // Because target is cleared first, a repeated unbind fails fast with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTabr = null;
    target.wenlist = null;
    target.dinglist = null;
    target.rightline = null;
    target.leftline = null;
    target.dianputx = null;
    target.wenshentx = null;
    target.refresh_layout = null;
    target.wanrefresh_layout = null;

    // Removing the listeners means the views no longer reach back to the activity through the
    // anonymous classes that captured target.
    dianpuLeftView.setOnClickListener(null);
    dianpuLeftView = null;
    dianpuRightView.setOnClickListener(null);
    dianpuRightView = null;
    yuyueTianjiaView.setOnClickListener(null);
    yuyueTianjiaView = null;
  }
}
