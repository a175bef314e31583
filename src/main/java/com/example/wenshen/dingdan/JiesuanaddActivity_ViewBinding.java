/*
 * Looks up the views of a JiesuanaddActivity layout by resource id and stores them in the
 * activity's fields, using ButterKnife's helpers. It sends clicks on six views to the activity's
 * buttonClicks method. Sixteen views are bound to fields, including two list panels, each with its
 * own SwipeRefreshLayout. The constructor sets every field and listener in one pass and keeps each
 * clicked view so unbind can detach its listener. unbind clears all of it and may be called only
 * once.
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

public class JiesuanaddActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind sets this to null. That null is what makes a second unbind
   * call throw.
   */
  private JiesuanaddActivity target;

  /**
   * Each ...ClickView field holds a view that got a listener in the constructor. All six are
   * assigned before the constructor returns, which lets unbind use them without null checks.
   */
  private View chachaClickView;

  private View dingdanChachaClickView;

  private View iswandanClickView;

  private View yuyueDateClickView;

  private View kehuClickView;

  private View saveClickView;

  @UiThread
  public JiesuanaddActivity_ViewBinding(JiesuanaddActivity target) {
    // The decor view is used as the lookup root, so setContentView must already have run on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JiesuanaddActivity_ViewBinding(final JiesuanaddActivity target, View source) {
    this.target = target;

    target.myTabr = Utils.findRequiredViewAsType(source, R.id.addyuyue_tabrel, "field 'myTabr'", CustomToolBar.class);
    target.datetxt = Utils.findRequiredViewAsType(source, R.id.yuyuedatetxt, "field 'datetxt'", TextView.class);
    target.nametxt = Utils.findRequiredViewAsType(source, R.id.addyuyuenametxt, "field 'nametxt'", TextView.class);
    target.shichangtxt = Utils.findRequiredViewAsType(source, R.id.addyuyue_age, "field 'shichangtxt'", EditText.class);
    target.beizhutxt = Utils.findRequiredViewAsType(source, R.id.addyuyue_beizhu, "field 'beizhutxt'", EditText.class);
    target.shoukuantxt = Utils.findRequiredViewAsType(source, R.id.addjiesuan_shoukuai, "field 'shoukuantxt'", EditText.class);
    View view;
    // A single lookup supplies both the field and the listener. The description string shows up in
    // ButterKnife's error if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.addyuyye_chacha, "field 'chachaimage' and method 'buttonClicks'");
    target.chachaimage = Utils.castView(view, R.id.addyuyye_chacha, "field 'chachaimage'", ImageView.class);
    chachaClickView = view;
    // The debouncing listener ignores further taps until the current click is handled, so a quick
    // double tap calls buttonClicks once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.adddingdan_chacha, "field 'dingdanchachaimage' and method 'buttonClicks'");
    target.dingdanchachaimage = Utils.castView(view, R.id.adddingdan_chacha, "field 'dingdanchachaimage'", ImageView.class);
    dingdanChachaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    // The same pattern applies here, binding iswandanimage and routing its clicks to buttonClicks.
    view = Utils.findRequiredView(source, R.id.addjiesuan_iswanjieimage, "field 'iswandanimage' and method 'buttonClicks'");
    target.iswandanimage = Utils.castView(view, R.id.addjiesuan_iswanjieimage, "field 'iswandanimage'", ImageView.class);
    iswandanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    target.add_image = Utils.findRequiredViewAsType(source, R.id.addyuyue_image, "field 'add_image'", ImageView.class);
    target.addkehu_layout = Utils.findRequiredViewAsType(source, R.id.addkehurelout, "field 'addkehu_layout'", RelativeLayout.class);
    // The customer panel and the order panel are bound separately: addkehu_layout, refresh_layout
    // and kehulistview belong to one, and the _ding fields and dingxuanlistview belong to the
    // other.
    target.addkehu_layout_ding = Utils.findRequiredViewAsType(source, R.id.adddinglout, "field 'addkehu_layout_ding'", RelativeLayout.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.kehurefresh_layout, "field 'refresh_layout'", SwipeRefreshLayout.class);
    target.refresh_layout_ding = Utils.findRequiredViewAsType(source, R.id.dingaddrefresh_layout, "field 'refresh_layout_ding'", SwipeRefreshLayout.class);
    target.kehulistview = Utils.findRequiredViewAsType(source, R.id.kehuxuan_listview, "field 'kehulistview'", ListView.class);
    target.dingxuanlistview = Utils.findRequiredViewAsType(source, R.id.dingxuan_listview, "field 'dingxuanlistview'", ListView.class);
    // These three views get only a listener and no field. The activity can reach them only as the
    // View argument of buttonClicks.
    view = Utils.findRequiredView(source, R.id.yuyuechooedatelayout, "method 'buttonClicks'");
    yuyueDateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.addyuyue_kehulayout, "method 'buttonClicks'");
    kehuClickView = view;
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
    JiesuanaddActivity target = this.target;
    // Throws on a second call. The local copy keeps the activity reachable for the field clearing
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTabr = null;
    target.datetxt = null;
    target.nametxt = null;
    target.shichangtxt = null;
    target.beizhutxt = null;
    target.shoukuantxt = null;
    target.chachaimage = null;
    target.dingdanchachaimage = null;
    target.iswandanimage = null;
    target.add_image = null;
    target.addkehu_layout = null;
    target.addkehu_layout_ding = null;
    target.refresh_layout = null;
    target.refresh_layout_ding = null;
    target.kehulistview = null;
    target.dingxuanlistview = null;

    // The listeners capture target. Removing them stops the views from holding a path back to the
    // activity after unbinding.
    chachaClickView.setOnClickListener(null);
    chachaClickView = null;
    dingdanChachaClickView.setOnClickListener(null);
    dingdanChachaClickView = null;
    iswandanClickView.setOnClickListener(null);
    iswandanClickView = null;
    yuyueDateClickView.setOnClickListener(null);
    yuyueDateClickView = null;
    kehuClickView.setOnClickListener(null);
    kehuClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;
  }
}
