/*
 * Binds the software-update screen's views, four click targets and one string resource onto a
 * RuanActivity, then releases them again on unbind. The constructor looks each view up by id and
 * casts it to the field's type. It routes every click to the same target.buttonClicks method, so
 * that method tells the views apart by the View it receives. It also keeps the clicked views in
 * its own fields so unbind can detach their listeners after it has cleared the activity's fields.
 */
package com.example.wenshen.home;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.wenshen.R;
import com.example.wenshen.widget.CustomToolBar;

public class RuanActivity_ViewBinding implements Unbinder {
  private RuanActivity target;

  /**
   * Kept only so unbind can remove the listener set in the constructor; the same holds for the
   * three View fields below.
   */
  private View searctxtView;

  private View upgengxingView;

  private View searcimageView;

  private View chachaView;

  /**
   * Uses the window's decor view as the search root, so every id must be somewhere in the
   * activity's current content.
   */
  public RuanActivity_ViewBinding(RuanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RuanActivity_ViewBinding(final RuanActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing or the view is not a
    // CustomToolBar; the quoted text only names the field in that error message.
    target.myTabr = Utils.findRequiredViewAsType(source, R.id.laoban_tabrel, "field 'myTabr'", CustomToolBar.class);
    target.zuixintxt = Utils.findRequiredViewAsType(source, R.id.gengzuixintxt, "field 'zuixintxt'", TextView.class);
    target.dangqiantxt = Utils.findRequiredViewAsType(source, R.id.gengdqiantxt, "field 'dangqiantxt'", TextView.class);
    target.shipeitxt = Utils.findRequiredViewAsType(source, R.id.gengshipeixt, "field 'shipeitxt'", TextView.class);
    target.onelayout = Utils.findRequiredViewAsType(source, R.id.onelayout, "field 'onelayout'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.wenshen_searctxt, "field 'searctxt' and method 'buttonClicks'");
    target.searctxt = Utils.castView(view, R.id.wenshen_searctxt, "field 'searctxt'", TextView.class);
    searctxtView = view;
    // A ButterKnife DebouncingOnClickListener, so a fast second tap arriving before it re-enables
    // is dropped instead of calling buttonClicks twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.upgengxing, "field 'upgengxingtxt' and method 'buttonClicks'");
    target.upgengxingtxt = Utils.castView(view, R.id.upgengxing, "field 'upgengxingtxt'", TextView.class);
    upgengxingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    target.dangqinjindutxt = Utils.findRequiredViewAsType(source, R.id.dangqinjindu, "field 'dangqinjindutxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wenshen_searchimg, "field 'searcimage' and method 'buttonClicks'");
    target.searcimage = Utils.castView(view, R.id.wenshen_searchimg, "field 'searcimage'", ImageView.class);
    searcimageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    // This view gets a listener but no activity field, so it is reachable afterwards only through
    // chachaView.
    view = Utils.findRequiredView(source, R.id.home_chacha, "method 'buttonClicks'");
    chachaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    // The string is read once, at bind time, from the source view's context, so it follows the
    // locale in effect then.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.bandingchengong = res.getString(R.string.shebei_chongshi);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target first makes a second unbind throw instead of silently nulling fields
    // twice.
    RuanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTabr = null;
    target.zuixintxt = null;
    target.dangqiantxt = null;
    target.shipeitxt = null;
    target.onelayout = null;
    target.searctxt = null;
    target.upgengxingtxt = null;
    target.dangqinjindutxt = null;
    target.searcimage = null;

    // Listener removal is needed because each anonymous listener captures target and would keep
    // the activity reachable from its views.
    searctxtView.setOnClickListener(null);
    searctxtView = null;
    upgengxingView.setOnClickListener(null);
    upgengxingView = null;
    searcimageView.setOnClickListener(null);
    searcimageView = null;
    chachaView.setOnClickListener(null);
    chachaView = null;
  }
}
