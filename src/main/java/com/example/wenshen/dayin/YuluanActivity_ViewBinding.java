/*
 * Binds views from an inflated layout to fields of YuluanActivity and sends clicks on eleven views
 * to its buttonClicks method, following ButterKnife's Unbinder contract. The constructor looks
 * each view up by resource id, casts and stores on the activity those it has fields for, keeps its
 * own reference to every clickable view, and attaches a debouncing listener to each. It also
 * copies one string resource into the activity. unbind may succeed only once per binding; it nulls
 * the activity's view fields and detaches every listener.
 */
package com.example.wenshen.dayin;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.wenshen.R;
import com.example.wenshen.widget.CustomToolBar;

public class YuluanActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so a null value marks this binding as already
   * released.
   */
  private YuluanActivity target;

  /**
   * These per-view references exist so unbind can remove the listeners later; several of these
   * views, such as the ones from yuluan_dayinji onward, have no field on the activity at all.
   */
  private View wenshenSearchimgView;

  private View homeChachaView;

  private View wenshenSearctxtView;

  private View yuluanDayinjiView;

  private View yuluanJianView;

  private View yuluanJiaView;

  private View yuluannongText1View;

  private View yuluannongText2View;

  private View yuluannongText3View;

  private View yuluannongText4View;

  private View yuluannongText5View;

  public YuluanActivity_ViewBinding(YuluanActivity target) {
    // Searches the whole window from its decor view, so the activity's content view must already
    // be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public YuluanActivity_ViewBinding(final YuluanActivity target, View source) {
    this.target = target;

    View view;
    target.onelayout = Utils.findRequiredViewAsType(source, R.id.onelayout, "field 'onelayout'", RelativeLayout.class);
    // The quoted description is only used in the error raised when this id is missing from source,
    // naming both the field and the click method that needed it.
    view = Utils.findRequiredView(source, R.id.wenshen_searchimg, "field 'searcimage' and method 'buttonClicks'");
    target.searcimage = Utils.castView(view, R.id.wenshen_searchimg, "field 'searcimage'", ImageView.class);
    wenshenSearchimgView = view;
    // The debouncing listener drops a click that arrives before an earlier accepted click's
    // re-enable has been posted, so two fast taps, even on different bound views, reach
    // buttonClicks once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_chacha, "field 'home_chacha' and method 'buttonClicks'");
    target.home_chacha = Utils.castView(view, R.id.home_chacha, "field 'home_chacha'", ImageView.class);
    homeChachaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wenshen_searctxt, "field 'searctxt' and method 'buttonClicks'");
    target.searctxt = Utils.castView(view, R.id.wenshen_searctxt, "field 'searctxt'", TextView.class);
    wenshenSearctxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    // Views bound only by field get no listener and need no reference of their own, so unbind
    // clears just the activity field.
    target.myTabr = Utils.findRequiredViewAsType(source, R.id.yuluan_tabrel, "field 'myTabr'", CustomToolBar.class);
    target.yuluan_image = Utils.findRequiredViewAsType(source, R.id.yuluan_image, "field 'yuluan_image'", ImageView.class);
    target.yuluan_number = Utils.findRequiredViewAsType(source, R.id.yuluan_number, "field 'yuluan_number'", TextView.class);
    // Bound for its click only: the view is looked up, kept here for unbind, and not stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.yuluan_dayinji, "method 'buttonClicks'");
    yuluanDayinjiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yuluan_jian, "method 'buttonClicks'");
    yuluanJianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yuluan_jia, "method 'buttonClicks'");
    yuluanJiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yuluannong_text1, "method 'buttonClicks'");
    yuluannongText1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yuluannong_text2, "method 'buttonClicks'");
    yuluannongText2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yuluannong_text3, "method 'buttonClicks'");
    yuluannongText3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yuluannong_text4, "method 'buttonClicks'");
    yuluannongText4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yuluannong_text5, "method 'buttonClicks'");
    yuluannongText5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });

    // Resolved once at bind time from the layout's context; unbind leaves this string on the
    // activity.
    target.bandingchengong = source.getContext().getResources().getString(R.string.shebei_chongshi);
  }

  @Override
  public void unbind() {
    YuluanActivity target = this.target;
    // A second unbind call lands here and throws instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below so the binding counts as released even if a later step
    // throws.
    this.target = null;

    target.onelayout = null;
    target.searcimage = null;
    target.home_chacha = null;
    target.searctxt = null;
    target.myTabr = null;
    target.yuluan_image = null;
    target.yuluan_number = null;

    // Each listener is removed before its reference is dropped; without this the view would keep
    // the listener, and through it the activity, alive.
    wenshenSearchimgView.setOnClickListener(null);
    wenshenSearchimgView = null;
    homeChachaView.setOnClickListener(null);
    homeChachaView = null;
    wenshenSearctxtView.setOnClickListener(null);
    wenshenSearctxtView = null;
    yuluanDayinjiView.setOnClickListener(null);
    yuluanDayinjiView = null;
    yuluanJianView.setOnClickListener(null);
    yuluanJianView = null;
    yuluanJiaView.setOnClickListener(null);
    yuluanJiaView = null;
    yuluannongText1View.setOnClickListener(null);
    yuluannongText1View = null;
    yuluannongText2View.setOnClickListener(null);
    yuluannongText2View = null;
    yuluannongText3View.setOnClickListener(null);
    yuluannongText3View = null;
    yuluannongText4View.setOnClickListener(null);
    yuluannongText4View = null;
    yuluannongText5View.setOnClickListener(null);
    yuluannongText5View = null;
  }
}
