/*
 * Connects a GerenActivity to its layout: the constructor finds each required view by id and
 * stores it in the activity's fields. Clicks on the avatar and on three row layouts go to the
 * activity's buttonClicks, and two strings are loaded into nan and nv. The four clickable views
 * are kept here so unbind can detach their listeners. unbind also clears the activity's view
 * fields and may run only once, because a second call finds target null and throws.
 */
package com.example.wenshen.me;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.wenshen.R;
import com.example.wenshen.widget.CustomToolBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class GerenActivity_ViewBinding implements Unbinder {
  private GerenActivity target;

  private View headimageView;

  private View nichengLayoutView;

  private View xingbieLayoutView;

  private View shoujiLayoutView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set or
   * the required lookups below fail.
   */
  public GerenActivity_ViewBinding(GerenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GerenActivity_ViewBinding(final GerenActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent or the view has another type; the quoted
    // text names the field or method in that error.
    target.myTabr = Utils.findRequiredViewAsType(source, R.id.dianpu_tabrel, "field 'myTabr'", CustomToolBar.class);
    // The avatar is both a field and a click source, so it is looked up once, cast, and also kept
    // in headimageView for unbind.
    view = Utils.findRequiredView(source, R.id.me_heard, "field 'headimage' and method 'buttonClicks'");
    target.headimage = Utils.castView(view, R.id.me_heard, "field 'headimage'", CircleImageView.class);
    headimageView = view;
    // The debouncing listener drops taps that arrive before the main thread re-enables clicks, so
    // a quick double tap reaches buttonClicks once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    target.zhanghaotxt = Utils.findRequiredViewAsType(source, R.id.zhanghaotxt, "field 'zhanghaotxt'", TextView.class);
    target.nichengtxt = Utils.findRequiredViewAsType(source, R.id.nichengtxt, "field 'nichengtxt'", TextView.class);
    target.xingbietxt = Utils.findRequiredViewAsType(source, R.id.xingbietxt, "field 'xingbietxt'", TextView.class);
    target.shoujitxt = Utils.findRequiredViewAsType(source, R.id.shoujitxt, "field 'shoujitxt'", TextView.class);
    target.zhuchetxt = Utils.findRequiredViewAsType(source, R.id.zhuchetxt, "field 'zhuchetxt'", TextView.class);
    // The three row layouts are bound only for clicks; no activity field holds them, so these
    // fields are the only handle unbind has on them.
    view = Utils.findRequiredView(source, R.id.nicheng_layout, "method 'buttonClicks'");
    nichengLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.xingbie_layout, "method 'buttonClicks'");
    xingbieLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shouji_layout, "method 'buttonClicks'");
    shoujiLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });

    // The strings are read through the source view's context, so they follow its resources and
    // locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.nan = res.getString(R.string.kehu_nan);
    target.nv = res.getString(R.string.kehu_nv);
  }

  @Override
  public void unbind() {
    // target is cleared before anything else, so a repeated unbind throws instead of silently
    // nulling fields again.
    GerenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTabr = null;
    target.headimage = null;
    target.zhanghaotxt = null;
    target.nichengtxt = null;
    target.xingbietxt = null;
    target.shoujitxt = null;
    target.zhuchetxt = null;

    // Removing each listener drops the view's reference to an anonymous listener that holds the
    // activity.
    headimageView.setOnClickListener(null);
    headimageView = null;
    nichengLayoutView.setOnClickListener(null);
    nichengLayoutView = null;
    xingbieLayoutView.setOnClickListener(null);
    xingbieLayoutView = null;
    shoujiLayoutView.setOnClickListener(null);
    shoujiLayoutView = null;
  }
}
