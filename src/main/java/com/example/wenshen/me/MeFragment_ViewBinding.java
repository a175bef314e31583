/*
 * Connects MeFragment's views to its fields and its click handling through ButterKnife. The
 * constructor finds eleven required views in the given source view and stores them, typed, in the
 * fragment's fields. It then gives ten more views a debounced click listener, and each listener
 * forwards to the fragment's single buttonClicks method, which tells the views apart by the
 * clicked view. unbind reverses all of this, can run only once and assumes the constructor
 * finished.
 */
package com.example.wenshen.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.wenshen.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. unbind sets this to null, which is how a second unbind is detected.
   */
  private MeFragment target;

  /**
   * Each of these fields keeps one clickable view only so that unbind can remove its listener
   * later. Nothing else reads them.
   */
  private View meDianpuView;

  private View meDingdanView;

  private View meFuhaoView;

  private View meYuyanView;

  private View tuichudengluView;

  private View bianjiimageView;

  private View meOnelayoutView;

  private View meWomenView;

  private View meFankuiView;

  private View meTuanduiView;

  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception when the id is missing from source or the view
    // has another type, and the message names the field from the description string. The layout
    // must therefore contain every one of these ids.
    target.hear_image = Utils.findRequiredViewAsType(source, R.id.me_heard, "field 'hear_image'", CircleImageView.class);
    target.nicknametxt = Utils.findRequiredViewAsType(source, R.id.me_nick, "field 'nicknametxt'", TextView.class);
    target.tuanduitxt = Utils.findRequiredViewAsType(source, R.id.tuanduitxt, "field 'tuanduitxt'", TextView.class);
    target.xingbietxt = Utils.findRequiredViewAsType(source, R.id.me_xingbie, "field 'xingbietxt'", TextView.class);
    target.jinritxt = Utils.findRequiredViewAsType(source, R.id.me_jinritx, "field 'jinritxt'", TextView.class);
    target.benzhoutxt = Utils.findRequiredViewAsType(source, R.id.me_benzhoutx, "field 'benzhoutxt'", TextView.class);
    target.benniantxt = Utils.findRequiredViewAsType(source, R.id.me_benniantx, "field 'benniantxt'", TextView.class);
    target.huobitxt = Utils.findRequiredViewAsType(source, R.id.huobitxt, "field 'huobitxt'", TextView.class);
    target.jinrihuobi = Utils.findRequiredViewAsType(source, R.id.jinrihuobi, "field 'jinrihuobi'", TextView.class);
    target.benzhouhuobi = Utils.findRequiredViewAsType(source, R.id.benzhouhuobi, "field 'benzhouhuobi'", TextView.class);
    target.bennianhuobi = Utils.findRequiredViewAsType(source, R.id.bennianhuobi, "field 'bennianhuobi'", TextView.class);
    // The local view is reused for every lookup. Storing it in its own field before attaching the
    // listener is what lets unbind reach it.
    view = Utils.findRequiredView(source, R.id.me_dianpu, "method 'buttonClicks'");
    meDianpuView = view;
    // The debouncing listener drops a click that arrives before the re-enable it posted after an
    // earlier click has run, so rapid repeated taps reach buttonClicks only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The anonymous listener captures target, so the view keeps the fragment reachable until
        // unbind removes the listener.
        target.buttonClicks(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_dingdan, "method 'buttonClicks'");
    meDingdanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonClicks(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_fuhao, "method 'buttonClicks'");
    meFuhaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonClicks(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_yuyan, "method 'buttonClicks'");
    meYuyanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonClicks(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tuichudenglu, "method 'buttonClicks'");
    tuichudengluView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonClicks(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bianjiimage, "method 'buttonClicks'");
    bianjiimageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonClicks(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_onelayout, "method 'buttonClicks'");
    meOnelayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonClicks(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_women, "method 'buttonClicks'");
    meWomenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonClicks(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_fankui, "method 'buttonClicks'");
    meFankuiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonClicks(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_tuandui, "method 'buttonClicks'");
    meTuanduiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonClicks(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MeFragment target = this.target;
    // This check makes unbind one-shot: the first call clears this.target, so any later call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to this layout's views, so they can be
    // released.
    target.hear_image = null;
    target.nicknametxt = null;
    target.tuanduitxt = null;
    target.xingbietxt = null;
    target.jinritxt = null;
    target.benzhoutxt = null;
    target.benniantxt = null;
    target.huobitxt = null;
    target.jinrihuobi = null;
    target.benzhouhuobi = null;
    target.bennianhuobi = null;

    // Removing each listener breaks the path from view to fragment through the captured target,
    // and then the field is nulled. Every field must be non-null here, so the constructor must
    // have completed.
    meDianpuView.setOnClickListener(null);
    meDianpuView = null;
    meDingdanView.setOnClickListener(null);
    meDingdanView = null;
    meFuhaoView.setOnClickListener(null);
    meFuhaoView = null;
    meYuyanView.setOnClickListener(null);
    meYuyanView = null;
    tuichudengluView.setOnClickListener(null);
    tuichudengluView = null;
    bianjiimageView.setOnClickListener(null);
    bianjiimageView = null;
    meOnelayoutView.setOnClickListener(null);
    meOnelayoutView = null;
    meWomenView.setOnClickListener(null);
    meWomenView = null;
    meFankuiView.setOnClickListener(null);
    meFankuiView = null;
    meTuanduiView.setOnClickListener(null);
    meTuanduiView = null;
  }
}
