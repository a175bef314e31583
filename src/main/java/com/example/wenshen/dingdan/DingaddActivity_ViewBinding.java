/*
 * Looks up the views of a DingaddActivity layout by resource id and stores them in the activity's
 * fields, using ButterKnife's helpers. It also sends clicks on six views to the activity's
 * buttonClicks method. The constructor does all lookups and listener setup in one pass. It keeps
 * each clickable view in a private field so that unbind can detach its listener later. unbind
 * clears the activity's fields and these listeners, and it can run only once.
 */
package com.example.wenshen.dingdan;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.wenshen.R;
import com.example.wenshen.widget.CustomToolBar;

/**
 * Pairs with one DingaddActivity instance from construction until unbind. After unbind, target is
 * null and any later call to unbind throws.
 */
public class DingaddActivity_ViewBinding implements Unbinder {
  private DingaddActivity target;

  /**
   * Each ...ClickView field holds a view that got a listener in the constructor, so unbind can
   * remove it. The constructor sets all six before it returns, so unbind can dereference them
   * without null checks.
   */
  private View chachaClickView;

  private View kehunanClickView;

  private View kehunvClickView;

  private View kehuClickView;

  private View imageClickView;

  private View saveClickView;

  @UiThread
  public DingaddActivity_ViewBinding(DingaddActivity target) {
    // Uses the window's decor view as the root for every id lookup, so the activity must have set
    // its content view before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DingaddActivity_ViewBinding(final DingaddActivity target, View source) {
    this.target = target;

    target.addkehu_layout = Utils.findRequiredViewAsType(source, R.id.adddinglout, "field 'addkehu_layout'", RelativeLayout.class);
    target.myTabr = Utils.findRequiredViewAsType(source, R.id.addyuyue_tabrel, "field 'myTabr'", CustomToolBar.class);
    View view;
    // One lookup serves both the field and the click listener. The description string names the
    // field and method in ButterKnife's error if the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.addyuyye_chacha, "field 'chachaimage' and method 'buttonClicks'");
    target.chachaimage = Utils.castView(view, R.id.addyuyye_chacha, "field 'chachaimage'", ImageView.class);
    chachaClickView = view;
    // The debouncing listener ignores further clicks until the current one has been handled. A
    // rapid double tap therefore calls buttonClicks only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    target.nametxt = Utils.findRequiredViewAsType(source, R.id.addyuyuenametxt, "field 'nametxt'", TextView.class);
    target.jiagetxt = Utils.findRequiredViewAsType(source, R.id.addyuyue_age, "field 'jiagetxt'", EditText.class);
    target.beizhutxt = Utils.findRequiredViewAsType(source, R.id.addyuyue_beizhu, "field 'beizhutxt'", EditText.class);
    target.yufetxt = Utils.findRequiredViewAsType(source, R.id.adddingyufutx, "field 'yufetxt'", EditText.class);
    target.upimageview = Utils.findRequiredViewAsType(source, R.id.addkehu_image, "field 'upimageview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.kehunanlayout, "field 'kehunanlayout' and method 'buttonClicks'");
    target.kehunanlayout = Utils.castView(view, R.id.kehunanlayout, "field 'kehunanlayout'", RelativeLayout.class);
    kehunanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kehunvlayout, "field 'kehunvlayout' and method 'buttonClicks'");
    target.kehunvlayout = Utils.castView(view, R.id.kehunvlayout, "field 'kehunvlayout'", RelativeLayout.class);
    kehunvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.yuyueaddrefresh_layout, "field 'refresh_layout'", SwipeRefreshLayout.class);
    target.kehulistview = Utils.findRequiredViewAsType(source, R.id.kehuxuan_listview, "field 'kehulistview'", ListView.class);
    // These three views get a listener but no field. The activity sees them only as the View
    // passed to buttonClicks, and it can tell them apart by id.
    view = Utils.findRequiredView(source, R.id.addyuyue_kehulayout, "method 'buttonClicks'");
    kehuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.adddingdan_imagelayout, "method 'buttonClicks'");
    imageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kehusavelayout, "method 'buttonClicks'");
    saveClickView = view;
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
    DingaddActivity target = this.target;
    // The local copy of target keeps the activity reachable for the nulling below after the field
    // itself is cleared. The guard makes a second unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addkehu_layout = null;
    target.myTabr = null;
    target.chachaimage = null;
    target.nametxt = null;
    target.jiagetxt = null;
    target.beizhutxt = null;
    target.yufetxt = null;
    target.upimageview = null;
    target.kehunanlayout = null;
    target.kehunvlayout = null;
    target.refresh_layout = null;
    target.kehulistview = null;

    // Each anonymous listener captures target. Setting the listeners to null stops the views from
    // reaching the activity after unbinding.
    chachaClickView.setOnClickListener(null);
    chachaClickView = null;
    kehunanClickView.setOnClickListener(null);
    kehunanClickView = null;
    kehunvClickView.setOnClickListener(null);
    kehunvClickView = null;
    kehuClickView.setOnClickListener(null);
    kehuClickView = null;
    imageClickView.setOnClickListener(null);
    imageClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;
  }
}
