/*
 * Binds a KehuFragment to a view tree passed in as source. Three list views, two swipe refresh
 * layouts, a search box and four clickable text and image views are looked up by id into the
 * fragment's fields. The four clickable views also get debouncing listeners that all forward to
 * buttonClicks, and they are kept in this object so unbind can detach them. unbind must run at
 * most once, and after it the fragment's view fields are null.
 */
package com.example.wenshen.kehu;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.wenshen.R;

public class KehuFragment_ViewBinding implements Unbinder {
  private KehuFragment target;

  /**
   * Each of these four views also backs a fragment field. The copies kept here make unbind
   * independent of whether the fragment has since reassigned that field.
   */
  private View chanleClick;

  private View tianjiaClick;

  private View fuwzhongClick;

  private View wanchengClick;

  /**
   * source must be a root that contains every id used below; if any one is missing, construction
   * throws IllegalStateException.
   */
  public KehuFragment_ViewBinding(KehuFragment target, View source) {
    this.target = target;

    // All three lists are looked up as plain ListView, so any ListView subclass in the layout is
    // accepted.
    target.kehulistview = Utils.findRequiredViewAsType(source, R.id.kehu_listview, "field 'kehulistview'", ListView.class);
    target.wanchenglistview = Utils.findRequiredViewAsType(source, R.id.wancheng_listview, "field 'wanchenglistview'", ListView.class);
    target.sousu_listview = Utils.findRequiredViewAsType(source, R.id.sousu_listview, "field 'sousu_listview'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.kehu_chanle, "field 'chageButton' and method 'buttonClicks'");
    target.chageButton = Utils.castView(view, R.id.kehu_chanle, "field 'chageButton'", TextView.class);
    chanleClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kehu_tianjia, "field 'tianjiaimage' and method 'buttonClicks'");
    target.tianjiaimage = Utils.castView(view, R.id.kehu_tianjia, "field 'tianjiaimage'", ImageView.class);
    tianjiaClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.kehu_refresh_layout, "field 'refresh_layout'", SwipeRefreshLayout.class);
    target.wanrefresh_layout = Utils.findRequiredViewAsType(source, R.id.wancheng_refresh_layout, "field 'wanrefresh_layout'", SwipeRefreshLayout.class);
    // The field fuwutxt is filled from kehu_fuwzhong, and wanchengtxt below is filled from
    // kehu_wancheng, so these field names do not match their ids.
    view = Utils.findRequiredView(source, R.id.kehu_fuwzhong, "field 'fuwutxt' and method 'buttonClicks'");
    target.fuwutxt = Utils.castView(view, R.id.kehu_fuwzhong, "field 'fuwutxt'", TextView.class);
    fuwzhongClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kehu_wancheng, "field 'wanchengtxt' and method 'buttonClicks'");
    target.wanchengtxt = Utils.castView(view, R.id.kehu_wancheng, "field 'wanchengtxt'", TextView.class);
    wanchengClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    // The search box is bound last and has no listener, so unbind only clears its field.
    target.editsearchtxt = Utils.findRequiredViewAsType(source, R.id.kehu_searedit, "field 'editsearchtxt'", EditText.class);
  }

  @Override
  public void unbind() {
    KehuFragment target = this.target;
    // Throws on a second call, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kehulistview = null;
    target.wanchenglistview = null;
    target.sousu_listview = null;
    target.chageButton = null;
    target.tianjiaimage = null;
    target.refresh_layout = null;
    target.wanrefresh_layout = null;
    target.fuwutxt = null;
    target.wanchengtxt = null;
    target.editsearchtxt = null;

    chanleClick.setOnClickListener(null);
    chanleClick = null;
    tianjiaClick.setOnClickListener(null);
    tianjiaClick = null;
    fuwzhongClick.setOnClickListener(null);
    fuwzhongClick = null;
    wanchengClick.setOnClickListener(null);
    wanchengClick = null;
  }
}
