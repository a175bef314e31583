/*
 * Wires YuyueaddActivity's layout to its fields and its click handler. The constructor finds each
 * view by id, stores ten of them on the activity, and gives four ids a debouncing listener that
 * passes the clicked view to target.buttonClicks. The binding holds the activity and those four
 * views until unbind, which clears the activity's fields and detaches each listener. The layout
 * must be set before construction, and unbind may run only once.
 */
package com.example.wenshen.kehu;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.wenshen.R;
import com.example.wenshen.widget.CustomToolBar;

/**
 * Binds YuyueaddActivity's ten views and its four click targets, which all call buttonClicks;
 * unbind() releases them and may be called only once.
 */
public class YuyueaddActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null here is how unbind knows it already ran.
   */
  private YuyueaddActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View chachaView;

  private View chooseDateView;

  private View kehuLayoutView;

  private View saveView;

  public YuyueaddActivity_ViewBinding(YuyueaddActivity target) {
    // Binding with no explicit source searches the whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every required lookup throws when the id is missing from source or the view has another class,
   * so a layout change fails here and not later as a null field.
   */
  public YuyueaddActivity_ViewBinding(final YuyueaddActivity target, View source) {
    this.target = target;

    View view;
    target.add_image = Utils.findRequiredViewAsType(source, R.id.addyuyue_image, "field 'add_image'", ImageView.class);
    target.nametxt = Utils.findRequiredViewAsType(source, R.id.addyuyuenametxt, "field 'nametxt'", TextView.class);
    // One lookup serves both the chachaimage field and the click listener, so the raw view is kept
    // apart from the cast field.
    view = Utils.findRequiredView(source, R.id.addyuyye_chacha, "field 'chachaimage' and method 'buttonClicks'");
    target.chachaimage = Utils.castView(view, R.id.addyuyye_chacha, "field 'chachaimage'", ImageView.class);
    chachaView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a double tap reaches buttonClicks once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    target.myTabr = Utils.findRequiredViewAsType(source, R.id.addyuyue_tabrel, "field 'myTabr'", CustomToolBar.class);
    target.datetxt = Utils.findRequiredViewAsType(source, R.id.yuyuedatetxt, "field 'datetxt'", TextView.class);
    target.addkehu_layout = Utils.findRequiredViewAsType(source, R.id.addkehurelout, "field 'addkehu_layout'", RelativeLayout.class);
    target.kehulistview = Utils.findRequiredViewAsType(source, R.id.kehuxuan_listview, "field 'kehulistview'", ListView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.yuyueaddrefresh_layout, "field 'refresh_layout'", SwipeRefreshLayout.class);
    target.beizhutxt = Utils.findRequiredViewAsType(source, R.id.addyuyue_beizhu, "field 'beizhutxt'", EditText.class);
    target.agetxt = Utils.findRequiredViewAsType(source, R.id.addyuyue_age, "field 'agetxt'", EditText.class);
    // This id and the next two get a listener only; the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.yuyuechooedatelayout, "method 'buttonClicks'");
    chooseDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.addyuyue_kehulayout, "method 'buttonClicks'");
    kehuLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kehusavelayout, "method 'buttonClicks'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
  }

  @Override
  public void unbind() {
    YuyueaddActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before the cleanup makes a repeated call fail at the check above instead
    // of touching views that are already null.
    this.target = null;

    target.add_image = null;
    target.nametxt = null;
    target.chachaimage = null;
    target.myTabr = null;
    target.datetxt = null;
    target.addkehu_layout = null;
    target.kehulistview = null;
    target.refresh_layout = null;
    target.beizhutxt = null;
    target.agetxt = null;

    // Each listener captures the activity, so detaching it lets the view drop that reference.
    chachaView.setOnClickListener(null);
    chachaView = null;
    chooseDateView.setOnClickListener(null);
    chooseDateView = null;
    kehuLayoutView.setOnClickListener(null);
    kehuLayoutView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
