/*
 * Wires TattoActivity's layout to its fields, its click handler and one string. The constructor
 * finds each view by id in source and stores twenty of them on the activity. It attaches a
 * debouncing listener that passes the clicked view to target.buttonClicks on fourteen ids, and
 * reads one string resource into bandingchengong. Seven ids are both a field and a click target,
 * and seven are click targets only. The binding holds the activity and the fourteen clickable
 * views until unbind, which nulls the twenty fields and detaches each listener; unbind runs only
 * once.
 */
package com.example.wenshen.wen;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.wenshen.R;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * Binds TattoActivity's views, its fourteen click targets and one string resource; unbind()
 * releases them and may be called only once.
 */
public class TattoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses a null here to detect a second call.
   */
  private TattoActivity target;

  /**
   * Each of these views is kept only so unbind can remove its listener; each holds the view found
   * for the matching id.
   */
  private View qiehuantapView;

  private View modeT_txtView;

  private View modeL_txtView;

  private View searctxtView;

  private View searcimageView;

  private View worke_kaishiimageView;

  private View work_lanyaimageView;

  private View gujianimgView;

  private View home_chachaView;

  private View jinqianimgView;

  private View leftimgView;

  private View outtapView;

  private View rightimgView;

  private View zhaoimgView;

  public TattoActivity_ViewBinding(TattoActivity target) {
    // Binds against the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of another class throws here with the quoted
   * description, so layout edits must keep these ids and types in step.
   */
  public TattoActivity_ViewBinding(final TattoActivity target, View source) {
    this.target = target;

    View view;
    // The view is found once and cast for the field, so the field and the listener refer to the
    // same instance.
    view = Utils.findRequiredView(source, R.id.qiehuantap, "field 'qiehuantap' and method 'buttonClicks'");
    target.qiehuantap = Utils.castView(view, R.id.qiehuantap, "field 'qiehuantap'", ImageView.class);
    qiehuantapView = view;
    // Each listener captures the final target, which is why unbind detaches them all.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    // modeT_txt and modeL_txt share buttonClicks, which gets the clicked view as its only clue to
    // which target fired.
    view = Utils.findRequiredView(source, R.id.modeT_txt, "field 'modeT_txt' and method 'buttonClicks'");
    target.modeT_txt = Utils.castView(view, R.id.modeT_txt, "field 'modeT_txt'", TextView.class);
    modeT_txtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.modeL_txt, "field 'modeL_txt' and method 'buttonClicks'");
    target.modeL_txt = Utils.castView(view, R.id.modeL_txt, "field 'modeL_txt'", TextView.class);
    modeL_txtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    // These views get no listener, but a failed lookup still throws.
    target.wdshelistview = Utils.findRequiredViewAsType(source, R.id.wdshelistview, "field 'wdshelistview'", ListView.class);
    target.wodeshelayout = Utils.findRequiredViewAsType(source, R.id.wodeshelayout, "field 'wodeshelayout'", RelativeLayout.class);
    target.choosetupianlayout = Utils.findRequiredViewAsType(source, R.id.choosetupianlayout, "field 'choosetupianlayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.wenshen_searctxt, "field 'searctxt' and method 'buttonClicks'");
    target.searctxt = Utils.castView(view, R.id.wenshen_searctxt, "field 'searctxt'", TextView.class);
    searctxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wenshen_searchimg, "field 'searcimage' and method 'buttonClicks'");
    target.searcimage = Utils.castView(view, R.id.wenshen_searchimg, "field 'searcimage'", ImageView.class);
    searcimageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    // The lookup checks the PhotoView class, so the layout must declare that class for this id.
    target.wenbeiimage = Utils.findRequiredViewAsType(source, R.id.wenbeijinimage, "field 'wenbeiimage'", PhotoView.class);
    target.beijingtu = Utils.findRequiredViewAsType(source, R.id.beijingtu, "field 'beijingtu'", ImageView.class);
    // The id (zantingimg) and the field name differ; the description quotes the field, so an error
    // names the field, not the id.
    view = Utils.findRequiredView(source, R.id.zantingimg, "field 'worke_kaishiimage' and method 'buttonClicks'");
    target.worke_kaishiimage = Utils.castView(view, R.id.zantingimg, "field 'worke_kaishiimage'", ImageView.class);
    worke_kaishiimageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    target.jishitxt = Utils.findRequiredViewAsType(source, R.id.jishitxt, "field 'jishitxt'", TextView.class);
    target.chaozuolayout = Utils.findRequiredViewAsType(source, R.id.chaozuolayout, "field 'chaozuolayout'", RelativeLayout.class);
    target.dianyatxt = Utils.findRequiredViewAsType(source, R.id.dianyatxt, "field 'dianyatxt'", TextView.class);
    target.searkdianyatx = Utils.findRequiredViewAsType(source, R.id.searkdianyatx, "field 'searkdianyatx'", TextView.class);
    target.dianyaSeek = Utils.findRequiredViewAsType(source, R.id.seekBardianya, "field 'dianyaSeek'", SeekBar.class);
    // As above, the id lanyanimg binds the field work_lanyaimage and is also a click target.
    view = Utils.findRequiredView(source, R.id.lanyanimg, "field 'work_lanyaimage' and method 'buttonClicks'");
    target.work_lanyaimage = Utils.castView(view, R.id.lanyanimg, "field 'work_lanyaimage'", ImageView.class);
    work_lanyaimageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    target.onelayout = Utils.findRequiredViewAsType(source, R.id.onelayout, "field 'onelayout'", RelativeLayout.class);
    target.kedubackimg = Utils.findRequiredViewAsType(source, R.id.kedubackimg, "field 'kedubackimg'", RelativeLayout.class);
    target.main_layout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'main_layout'", RelativeLayout.class);
    // From here on the views are click targets only; the activity gets no field for them.
    view = Utils.findRequiredView(source, R.id.gujianimg, "method 'buttonClicks'");
    // Kept only for unbind, since no activity field points at this view.
    gujianimgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_chacha, "method 'buttonClicks'");
    home_chachaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jinqianimg, "method 'buttonClicks'");
    jinqianimgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.leftimg, "method 'buttonClicks'");
    leftimgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.outtap, "method 'buttonClicks'");
    outtapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightimg, "method 'buttonClicks'");
    rightimgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhaoimg, "method 'buttonClicks'");
    zhaoimgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    // The string comes from the resources of source's context, so it follows whatever locale that
    // context carries; it is read once here.
    Context context = source.getContext();
    Resources res = context.getResources();
    // unbind leaves this string on the activity and clears only the view fields.
    target.bandingchengong = res.getString(R.string.shebei_chongshi);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the field into a local lets the cleanup use it after this.target has been nulled.
    TattoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling before the cleanup makes a second call throw at the check above, even if the first
    // one stopped partway.
    this.target = null;

    // Each field set in the constructor is cleared, so activity code that runs after unbind sees
    // null rather than a detached view.
    target.qiehuantap = null;
    target.modeT_txt = null;
    target.modeL_txt = null;
    target.wdshelistview = null;
    target.wodeshelayout = null;
    target.choosetupianlayout = null;
    target.searctxt = null;
    target.searcimage = null;
    target.wenbeiimage = null;
    target.beijingtu = null;
    target.worke_kaishiimage = null;
    target.jishitxt = null;
    target.chaozuolayout = null;
    target.dianyatxt = null;
    target.searkdianyatx = null;
    target.dianyaSeek = null;
    target.work_lanyaimage = null;
    target.onelayout = null;
    target.kedubackimg = null;
    target.main_layout = null;

    // Each click view's listener is removed before the view reference is dropped, ending the path
    // from the view back to the activity.
    qiehuantapView.setOnClickListener(null);
    qiehuantapView = null;
    modeT_txtView.setOnClickListener(null);
    modeT_txtView = null;
    modeL_txtView.setOnClickListener(null);
    modeL_txtView = null;
    searctxtView.setOnClickListener(null);
    searctxtView = null;
    searcimageView.setOnClickListener(null);
    searcimageView = null;
    worke_kaishiimageView.setOnClickListener(null);
    worke_kaishiimageView = null;
    work_lanyaimageView.setOnClickListener(null);
    work_lanyaimageView = null;
    gujianimgView.setOnClickListener(null);
    gujianimgView = null;
    home_chachaView.setOnClickListener(null);
    home_chachaView = null;
    jinqianimgView.setOnClickListener(null);
    jinqianimgView = null;
    leftimgView.setOnClickListener(null);
    leftimgView = null;
    outtapView.setOnClickListener(null);
    outtapView = null;
    rightimgView.setOnClickListener(null);
    rightimgView = null;
    zhaoimgView.setOnClickListener(null);
    zhaoimgView = null;
  }
}
