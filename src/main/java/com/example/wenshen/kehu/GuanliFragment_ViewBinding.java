/*
 * Connects a GuanliFragment to its inflated layout. The constructor looks up the recycler view,
 * the search list, the search box and the search layout by id and stores them in the fragment's
 * fields. It then routes clicks on two more views to the fragment's buttonClicks. unbind reverses
 * both steps once the view is gone.
 */
package com.example.wenshen.kehu;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.wenshen.R;
import com.example.wenshen.view.MenuListView;

public class GuanliFragment_ViewBinding implements Unbinder {
  private GuanliFragment target;

  /**
   * Kept only so unbind can detach the listener; the fragment has no field for this view.
   */
  private View chanleClick;

  private View seachlayoutClick;

  public GuanliFragment_ViewBinding(GuanliFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the quoted field, if the id is missing or
    // has another type, so the layout must contain all of these views.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv_album, "field 'rv'", RecyclerView.class);
    target.sousu_listview = Utils.findRequiredViewAsType(source, R.id.sousu_listview, "field 'sousu_listview'", MenuListView.class);
    target.editsearchtxt = Utils.findRequiredViewAsType(source, R.id.kehu_searedit, "field 'editsearchtxt'", EditText.class);
    target.sousou_layout = Utils.findRequiredViewAsType(source, R.id.sousou_layout, "field 'sousou_layout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.kehu_chanle, "method 'buttonClicks'");
    chanleClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.seachlayout, "method 'buttonClicks'");
    seachlayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicks(v);
      }
    });
  }

  @Override
  public void unbind() {
    GuanliFragment target = this.target;
    // A second unbind fails here instead of dereferencing the listener views that were already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.sousu_listview = null;
    target.editsearchtxt = null;
    target.sousou_layout = null;

    chanleClick.setOnClickListener(null);
    chanleClick = null;
    seachlayoutClick.setOnClickListener(null);
    seachlayoutClick = null;
  }
}
