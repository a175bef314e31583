/*
 * Connects KehuaddActivity's annotated fields and click method to its layout. The constructor
 * looks up each required view by id and stores it in the activity. It also gives the avatar image,
 * both sex layouts and the save layout a debouncing listener that forwards to buttonClicks. unbind
 * reverses this once, clearing the activity's fields and the listeners.
 */
package com.example.wenshen.kehu;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.wenshen.R;
import com.example.wenshen.widget.CustomToolBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class KehuaddActivity_ViewBinding implements Unbinder {
  private KehuaddActivity target;

  /**
   * Views that received a click listener, kept so unbind can detach them.
   */
  private View kehunanlayoutClick;

  private View imageClick;

  private View kehunvlayoutClick;

  private View kehusavelayoutClick;

  /**
   * Uses the window's decor view as the lookup root, so it must run after setContentView.
   */
  public KehuaddActivity_ViewBinding(KehuaddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public KehuaddActivity_ViewBinding(final KehuaddActivity target, View source) {
    this.target = target;

    View view;
    target.myTabr = Utils.findRequiredViewAsType(source, R.id.addkehu_tabrel, "field 'myTabr'", CustomToolBar.class);
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.addkehu_image, "field 'upimageview' and method 'buttonClicks'");
    target.upimageview = Utils.castView(view, R.id.addkehu_image, "field 'upimageview'", CircleImageView.class);
    imageClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buttonClicks(clicked);
      }
    });
    target.nickedtxt = Utils.findRequiredViewAsType(source, R.id.addkehu_nickname, "field 'nickedtxt'", EditText.class);
    target.numberedtxt = Utils.findRequiredViewAsType(source, R.id.addkehu_number, "field 'numberedtxt'", EditText.class);
    target.agetxt = Utils.findRequiredViewAsType(source, R.id.addkehu_qita, "field 'agetxt'", EditText.class);
    target.beizhutxt = Utils.findRequiredViewAsType(source, R.id.addkehu_beizhu, "field 'beizhutxt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.kehunanlayout, "field 'kehunantxt' and method 'buttonClicks'");
    target.kehunantxt = Utils.castView(view, R.id.kehunanlayout, "field 'kehunantxt'", RelativeLayout.class);
    kehunanlayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buttonClicks(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.kehunvlayout, "field 'kehunvtxt' and method 'buttonClicks'");
    target.kehunvtxt = Utils.castView(view, R.id.kehunvlayout, "field 'kehunvtxt'", RelativeLayout.class);
    kehunvlayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buttonClicks(clicked);
      }
    });
    // The save layout has no field in the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.kehusavelayout, "method 'buttonClicks'");
    kehusavelayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buttonClicks(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    KehuaddActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTabr = null;
    target.upimageview = null;
    target.nickedtxt = null;
    target.numberedtxt = null;
    target.agetxt = null;
    target.beizhutxt = null;
    target.kehunantxt = null;
    target.kehunvtxt = null;

    // Removing each listener drops the views' references to the activity through the forwarding
    // callbacks.
    imageClick.setOnClickListener(null);
    imageClick = null;
    kehunanlayoutClick.setOnClickListener(null);
    kehunanlayoutClick = null;
    kehunvlayoutClick.setOnClickListener(null);
    kehunvlayoutClick = null;
    kehusavelayoutClick.setOnClickListener(null);
    kehusavelayoutClick = null;
  }
}
