/*
 * Binds a KehuActivity to its views. The constructor fills the activity's list, refresh and search
 * fields by id and attaches one debouncing click listener to each clickable view, and every
 * listener calls the same buttonClicks method. References to the clickable views are kept here so
 * unbind can remove their listeners and then clear both them and the activity's fields.
 * Construction must follow layout inflation, and unbind may run only once.
 */
package com.example.wenshen.kehu;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.wenshen.R;
import com.example.wenshen.view.MenuListView;

public class KehuActivity_ViewBinding implements Unbinder {
  private KehuActivity target;

  /**
   * Views that hold a click listener. Several are also stored in activity fields, but they are
   * kept here so unbind does not depend on those fields.
   */
  private View tianjiaClick;

  private View fuwutxtClick;

  private View yiwanchentxtClick;

  private View soubtnClick;

  private View chanleClick;

  private View seachlayoutClick;

  private View keleftlayoutClick;

  /**
   * Searches the whole window's decor view, so the activity's content view must already be set or
   * the required lookups throw.
   */
  public KehuActivity_ViewBinding(KehuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public KehuActivity_ViewBinding(final KehuActivity target, View source) {
    this.target = target;

    target.kehulistview = Utils.findRequiredViewAsType(source, R.id.kehu_listview, "field 'kehulistview'", MenuListView.class);
    target.wanchenglistview = Utils.findRequiredViewAsType(source, R.id.wancheng_listview, "field 'wanchenglistview'", MenuListView.class);
    target.sousu_listview = Utils.findRequiredViewAsType(source, R.id.sousu_listview, "field 'sousu_listview'", MenuListView.class);
    target.editsearchtxt = Utils.findRequiredViewAsType(source, R.id.kehu_searedit, "field 'editsearchtxt'", EditText.class);
    View view;
    // One lookup serves both the field and the click target, and the quoted text names both so a
    // failure message points at each use.
    view = Utils.findRequiredView(source, R.id.kehu_tianjia, "field 'tianjiaimage' and method 'buttonClicks'");
    target.tianjiaimage = Utils.castView(view, R.id.kehu_tianjia, "field 'tianjiaimage'", ImageView.class);
    tianjiaClick = view;
    // The debouncing listener ignores a repeat tap that comes before the main thread re-enables
    // clicks, so a fast double tap reaches buttonClicks once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every handler passes the clicked view, so buttonClicks must tell the seven views apart
        // through v.
        target.buttonClicks(v);
      }
    });
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.kehu_refresh_layout, "field 'refresh_layout'", SwipeRefreshLayout.class);
    target.wanrefresh_layout = Utils.findRequiredViewAsType(source, R.id.wancheng_refresh_layout, "field 'wanrefresh_layout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.fuwutxt, "field 'fuwutxt' and method 'buttonClicks'");
    target.fuwutxt = Utils.castView(view, R.id.fuwutxt, "field 'fuwutxt'", TextView.class);
    fuwutxtClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yiwanchentxt, "field 'wanchengtxt' and method 'buttonClicks'");
    target.wanchengtxt = Utils.castView(view, R.id.yiwanchentxt, "field 'wanchengtxt'", TextView.class);
    yiwanchentxtClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    target.sousou_layout = Utils.findRequiredViewAsType(source, R.id.sousou_layout, "field 'sousou_layout'", LinearLayout.class);
    // This view gets a listener but no activity field, so only this binding holds a reference to
    // it.
    view = Utils.findRequiredView(source, R.id.soubtn, "method 'buttonClicks'");
    soubtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kehu_chanle, "method 'buttonClicks'");
    chanleClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.seachlayout, "method 'buttonClicks'");
    seachlayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.keleftlayout, "method 'buttonClicks'");
    keleftlayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
  }

  @Override
  public void unbind() {
    KehuActivity target = this.target;
    // Reading this.target first makes a repeated unbind fail with a clear message instead of a
    // NullPointerException on the nulled listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to the bound views, so code in the
    // activity that reads them after unbind sees null.
    target.kehulistview = null;
    target.wanchenglistview = null;
    target.sousu_listview = null;
    target.editsearchtxt = null;
    target.tianjiaimage = null;
    target.refresh_layout = null;
    target.wanrefresh_layout = null;
    target.fuwutxt = null;
    target.wanchengtxt = null;
    target.sousou_layout = null;

    // Removing each listener breaks the chain from view to listener to activity, so a view that
    // outlives the activity does not keep it reachable.
    tianjiaClick.setOnClickListener(null);
    tianjiaClick = null;
    fuwutxtClick.setOnClickListener(null);
    fuwutxtClick = null;
    yiwanchentxtClick.setOnClickListener(null);
    yiwanchentxtClick = null;
    soubtnClick.setOnClickListener(null);
    soubtnClick = null;
    chanleClick.setOnClickListener(null);
    chanleClick = null;
    seachlayoutClick.setOnClickListener(null);
    seachlayoutClick = null;
    keleftlayoutClick.setOnClickListener(null);
    keleftlayoutClick = null;
  }
}
