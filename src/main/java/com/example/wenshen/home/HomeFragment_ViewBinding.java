/*
 * Looks up HomeFragment's four RecyclerViews, its swipe-refresh layout, its search image and
 * onelayout inside the given root view. It attaches debounced click listeners to seven views, all
 * of which call target.buttonClicks with the tapped view. Three of them, kehu_yuyue, kehu_dingdan
 * and wenshen_searctxt, are also stored on the fragment as TextViews; the other four are
 * click-only. Each clickable view is also held here so unbind can remove its listener. unbind then
 * nulls every fragment field it set, and those fields stay null until the next binding.
 */
package com.example.wenshen.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.wenshen.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View kehuYuyueView;

  private View kehuDingdanView;

  private View wenshenSearctxtView;

  private View honeTianjiaView;

  private View gengduobtnView;

  private View shebeiTianjiaView;

  private View homeChachaView;

  /**
   * source must already hold every ID below. A missing view, or one of another type, makes the
   * lookup throw partway through, and fields assigned before that point stay set.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv_album, "field 'rv'", RecyclerView.class);
    target.rv_order = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'rv_order'", RecyclerView.class);
    target.rv_shebei = Utils.findRequiredViewAsType(source, R.id.home_shebei_recyclerview, "field 'rv_shebei'", RecyclerView.class);
    target.rv_wenshen = Utils.findRequiredViewAsType(source, R.id.rv_wenshen, "field 'rv_wenshen'", RecyclerView.class);
    // Clickable fields use a single lookup: findRequiredView returns a plain View, castView checks
    // and casts it to TextView, and that same instance then receives the listener.
    view = Utils.findRequiredView(source, R.id.kehu_yuyue, "field 'kehu_yuyuetx' and method 'buttonClicks'");
    target.kehu_yuyuetx = Utils.castView(view, R.id.kehu_yuyue, "field 'kehu_yuyuetx'", TextView.class);
    kehuYuyueView = view;
    // The listener passes v, the clicked view itself, so buttonClicks can branch on its ID to
    // tell the seven sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kehu_dingdan, "field 'kehu_dingdantx' and method 'buttonClicks'");
    target.kehu_dingdantx = Utils.castView(view, R.id.kehu_dingdan, "field 'kehu_dingdantx'", TextView.class);
    kehuDingdanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.yuyuerefresh_layout, "field 'refresh_layout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.wenshen_searctxt, "field 'searctxt' and method 'buttonClicks'");
    target.searctxt = Utils.castView(view, R.id.wenshen_searctxt, "field 'searctxt'", TextView.class);
    wenshenSearctxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    target.searcimage = Utils.findRequiredViewAsType(source, R.id.wenshen_searchimg, "field 'searcimage'", ImageView.class);
    target.onelayout = Utils.findRequiredViewAsType(source, R.id.onelayout, "field 'onelayout'", RelativeLayout.class);
    // From here on the views are click targets only; the fragment gets no field for them.
    view = Utils.findRequiredView(source, R.id.hone_tianjia, "method 'buttonClicks'");
    honeTianjiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gengduobtn, "method 'buttonClicks'");
    gengduobtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shebei_tianjia, "method 'buttonClicks'");
    shebeiTianjiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_chacha, "method 'buttonClicks'");
    homeChachaView = view;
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
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else means a repeated unbind throws at the check above.
    this.target = null;

    target.rv = null;
    target.rv_order = null;
    target.rv_shebei = null;
    target.rv_wenshen = null;
    target.kehu_yuyuetx = null;
    target.kehu_dingdantx = null;
    target.refresh_layout = null;
    target.searctxt = null;
    target.searcimage = null;
    target.onelayout = null;

    // Removing each listener breaks the link from the view back to the fragment captured as target
    // in that listener.
    kehuYuyueView.setOnClickListener(null);
    kehuYuyueView = null;
    kehuDingdanView.setOnClickListener(null);
    kehuDingdanView = null;
    wenshenSearctxtView.setOnClickListener(null);
    wenshenSearctxtView = null;
    honeTianjiaView.setOnClickListener(null);
    honeTianjiaView = null;
    gengduobtnView.setOnClickListener(null);
    gengduobtnView = null;
    shebeiTianjiaView.setOnClickListener(null);
    shebeiTianjiaView = null;
    homeChachaView.setOnClickListener(null);
    homeChachaView = null;
  }
}
