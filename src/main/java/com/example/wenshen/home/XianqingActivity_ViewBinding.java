/*
 * Binds the detail screen's toolbar, web view and update-link text onto a XianqingActivity by id,
 * and nulls them on unbind. It sets no listeners, because the activity adds its own after binding.
 */
package com.example.wenshen.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.wenshen.R;
import com.example.wenshen.widget.CustomToolBar;

public class XianqingActivity_ViewBinding implements Unbinder {
  private XianqingActivity target;

  /**
   * Searches from the window's decor view, so it needs the activity's layout to be set already.
   */
  public XianqingActivity_ViewBinding(XianqingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public XianqingActivity_ViewBinding(XianqingActivity target, View source) {
    this.target = target;

    target.myTabr = Utils.findRequiredViewAsType(source, R.id.yuyue_tabrel, "field 'myTabr'", CustomToolBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.likegengxing = Utils.findRequiredViewAsType(source, R.id.shifougengxin, "field 'likegengxing'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XianqingActivity target = this.target;
    // Clearing this.target first makes a second unbind throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTabr = null;
    target.webView = null;
    target.likegengxing = null;
  }
}
