/*
 * Connects HomeActivity's fields and its buttonClicks handler to views under a given root: eight
 * tab icons and labels, the shebei layout and the ViewPager2. The five clickable layouts each get
 * a debounced listener that forwards the tapped view to buttonClicks, and each is kept in its own
 * field so unbind can detach it. The one-argument constructor uses the activity's decor view as
 * that root, so it must run after setContentView. Every lookup throws when an ID is absent or the
 * view has the wrong type.
 */
package com.example.wenshen.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.wenshen.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View shebeilayoutView;

  private View kehulayoutView;

  private View faxianlayoutView;

  private View wodelayoutView;

  private View gongzhuolayoutView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.shebeiimg = Utils.findRequiredViewAsType(source, R.id.shebeiimg, "field 'shebeiimg'", ImageView.class);
    target.kehuimg = Utils.findRequiredViewAsType(source, R.id.kehuimg, "field 'kehuimg'", ImageView.class);
    target.faxianimg = Utils.findRequiredViewAsType(source, R.id.faxianimg, "field 'faxianimg'", ImageView.class);
    target.wodeimg = Utils.findRequiredViewAsType(source, R.id.wodeimg, "field 'wodeimg'", ImageView.class);
    target.shebeitxt = Utils.findRequiredViewAsType(source, R.id.shebeitxt, "field 'shebeitxt'", TextView.class);
    target.kehutxt = Utils.findRequiredViewAsType(source, R.id.kehutxt, "field 'kehutxt'", TextView.class);
    target.faxiantxt = Utils.findRequiredViewAsType(source, R.id.faxiantxt, "field 'faxiantxt'", TextView.class);
    target.wodetxt = Utils.findRequiredViewAsType(source, R.id.wodetxt, "field 'wodetxt'", TextView.class);
    // shebeilayout is both a field and a click target, so it is looked up once; the same view is
    // cast to RelativeLayout and also given the listener.
    view = Utils.findRequiredView(source, R.id.shebeilayout, "field 'shebeilayt' and method 'buttonClicks'");
    target.shebeilayt = Utils.castView(view, R.id.shebeilayout, "field 'shebeilayt'", RelativeLayout.class);
    shebeilayoutView = view;
    // The anonymous listener captures target, so the view keeps the activity reachable until
    // unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    target.vp_h = Utils.findRequiredViewAsType(source, R.id.vp_h, "field 'vp_h'", ViewPager2.class);
    view = Utils.findRequiredView(source, R.id.kehulayout, "method 'buttonClicks'");
    kehulayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.faxianlayout, "method 'buttonClicks'");
    faxianlayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wodelayout, "method 'buttonClicks'");
    wodelayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gongzhuolayout, "method 'buttonClicks'");
    gongzhuolayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // unbind may run only once; target is cleared first, so a second call fails here instead of
    // dereferencing view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shebeiimg = null;
    target.kehuimg = null;
    target.faxianimg = null;
    target.wodeimg = null;
    target.shebeitxt = null;
    target.kehutxt = null;
    target.faxiantxt = null;
    target.wodetxt = null;
    target.shebeilayt = null;
    target.vp_h = null;

    // Detaching each listener drops its captured reference to the activity, and nulling the field
    // leaves this binding holding no views.
    shebeilayoutView.setOnClickListener(null);
    shebeilayoutView = null;
    kehulayoutView.setOnClickListener(null);
    kehulayoutView = null;
    faxianlayoutView.setOnClickListener(null);
    faxianlayoutView = null;
    wodelayoutView.setOnClickListener(null);
    wodelayoutView = null;
    gongzhuolayoutView.setOnClickListener(null);
    gongzhuolayoutView = null;
  }
}
