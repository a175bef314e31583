/*
 * Looks up WenFragment's views inside the given root view and reads one string resource. Five
 * views get debounced click listeners that call target.buttonClicks with the tapped view: four of
 * them are also fields (againlayout, qiehuantap, searcimage, searctxt), home_chacha is click-only.
 * unbind nulls the view fields and removes the listeners.
 */
package com.example.wenshen.wen;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.wenshen.R;

/**
 * The constructor fills the target's fields once; unbind reverses that once, and a second call
 * throws.
 */
public class WenFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here is how unbind tells that the bindings
   * were already cleared.
   */
  private WenFragment target;

  /**
   * Kept apart from the fragment's field so unbind can still remove the listener after nulling
   * target.againlayout.
   */
  private View againlayoutView;

  private View qiehuantapView;

  private View searcimageView;

  private View searctxtView;

  /**
   * The only kept view with no fragment field; without it the home_chacha listener could not be
   * removed.
   */
  private View chachaView;

  @UiThread
  public WenFragment_ViewBinding(final WenFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming this field if the id is absent from source
    // or the view has another type.
    target.rv_shebei = Utils.findRequiredViewAsType(source, R.id.home_shebei_recyclerview, "field 'rv_shebei'", RecyclerView.class);
    target.myscroollview = Utils.findRequiredViewAsType(source, R.id.myscroollview, "field 'myscroollview'", ScrollView.class);
    // A view that is both a field and a click target is looked up once and then cast, so one
    // lookup serves both, and the error text names both uses.
    view = Utils.findRequiredView(source, R.id.againlayout, "field 'againlayout' and method 'buttonClicks'");
    target.againlayout = Utils.castView(view, R.id.againlayout, "field 'againlayout'", RelativeLayout.class);
    againlayoutView = view;
    // DebouncingOnClickListener drops taps that come before its re-enable, posted to the main
    // thread, has run, so a quick double tap reaches buttonClicks once; each listener passes the
    // tapped view so buttonClicks can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qiehuantap, "field 'qiehuantap' and method 'buttonClicks'");
    target.qiehuantap = Utils.castView(view, R.id.qiehuantap, "field 'qiehuantap'", ImageView.class);
    qiehuantapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    target.wdshelistview = Utils.findRequiredViewAsType(source, R.id.wdshelistview, "field 'wdshelistview'", ListView.class);
    target.wodeshelayout = Utils.findRequiredViewAsType(source, R.id.wodeshelayout, "field 'wodeshelayout'", RelativeLayout.class);
    target.onelayout = Utils.findRequiredViewAsType(source, R.id.onelayout, "field 'onelayout'", RelativeLayout.class);
    target.wenbeiimage = Utils.findRequiredViewAsType(source, R.id.wenbeijinimage, "field 'wenbeiimage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.wenshen_searchimg, "field 'searcimage' and method 'buttonClicks'");
    target.searcimage = Utils.castView(view, R.id.wenshen_searchimg, "field 'searcimage'", ImageView.class);
    searcimageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wenshen_searctxt, "field 'searctxt' and method 'buttonClicks'");
    target.searctxt = Utils.castView(view, R.id.wenshen_searctxt, "field 'searctxt'", TextView.class);
    searctxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    // A click target only: the fragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.home_chacha, "method 'buttonClicks'");
    chachaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    // The context comes from source, so the constructor needs no separate Context argument.
    Context context = source.getContext();
    Resources res = context.getResources();
    // The string is read from the resources of the view's context, so it follows the app language.
    target.bandingchengong = res.getString(R.string.shebei_chongshi);
  }

  /**
   * A subclass that overrides unbind has to call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    WenFragment target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are nulled; bandingchengong is a String and keeps its value.
    target.rv_shebei = null;
    target.myscroollview = null;
    target.againlayout = null;
    target.qiehuantap = null;
    target.wdshelistview = null;
    target.wodeshelayout = null;
    target.onelayout = null;
    target.wenbeiimage = null;
    target.searcimage = null;
    target.searctxt = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold
    // callbacks that reach the fragment.
    againlayoutView.setOnClickListener(null);
    againlayoutView = null;
    qiehuantapView.setOnClickListener(null);
    qiehuantapView = null;
    searcimageView.setOnClickListener(null);
    searcimageView = null;
    searctxtView.setOnClickListener(null);
    searctxtView = null;
    chachaView.setOnClickListener(null);
    chachaView = null;
  }
}
