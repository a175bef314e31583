/*
 * Binds PrintActivity's views by id into its fields and routes clicks on three of them to
 * buttonClicks through debouncing listeners. It also loads one string resource into the activity.
 * unbind reverses the work: it nulls the view fields, detaches the listeners and forbids a second
 * call. The constructor must run after the activity's layout is inflated, because each required
 * lookup fails when its id is absent.
 */
package com.example.wenshen.dayin;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.wenshen.R;
import com.example.wenshen.widget.CustomToolBar;

public class PrintActivity_ViewBinding implements Unbinder {
    private PrintActivity target;

    /**
     * The three clickable views are kept here so unbind can remove their listeners after the
     * target's fields are nulled.
     */
    private View wenshenSearchimgView;

    private View homeChachaView;

    private View wenshenSearctxtView;

    public PrintActivity_ViewBinding(PrintActivity target) {
        // Uses the window's decor view as the root, so the lookups search the whole activity
        // hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    public PrintActivity_ViewBinding(final PrintActivity target, View source) {
        this.target = target;

        // A single local is reused for each clickable view: it is found first, then cast into the
        // field, stored, and given its listener.
        View view;
        target.myTabr = Utils.findRequiredViewAsType(source, R.id.print_tabrel, "field 'myTabr'", CustomToolBar.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv_print, "field 'rv'", RecyclerView.class);
        target.onelayout = Utils.findRequiredViewAsType(source, R.id.onelayout, "field 'onelayout'", RelativeLayout.class);
        // The description string names both the field and the method, so a missing view reports
        // which binding failed.
        view = Utils.findRequiredView(source, R.id.wenshen_searchimg, "field 'searcimage' and method 'buttonClicks'");
        target.searcimage = Utils.castView(view, R.id.wenshen_searchimg, "field 'searcimage'", ImageView.class);
        wenshenSearchimgView = view;
        // A debouncing listener drops rapid repeat taps before they reach buttonClicks, which
        // receives the view that was clicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.buttonClicks(clickedView);
            }
        });
        // Shares buttonClicks with the other two views, so that method must tell them apart by the
        // clicked view.
        view = Utils.findRequiredView(source, R.id.home_chacha, "field 'home_chacha' and method 'buttonClicks'");
        target.home_chacha = Utils.castView(view, R.id.home_chacha, "field 'home_chacha'", ImageView.class);
        homeChachaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.buttonClicks(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.wenshen_searctxt, "field 'searctxt' and method 'buttonClicks'");
        target.searctxt = Utils.castView(view, R.id.wenshen_searctxt, "field 'searctxt'", TextView.class);
        wenshenSearctxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.buttonClicks(clickedView);
            }
        });
        target.againlayout = Utils.findRequiredViewAsType(source, R.id.againlayout, "field 'againlayout'", RelativeLayout.class);
        target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.yuyuerefresh_layout, "field 'refresh_layout'", SwipeRefreshLayout.class);
        target.chooseimgi = Utils.findRequiredViewAsType(source, R.id.chooseimgi, "field 'chooseimgi'", ImageView.class);

        // Resolves the string through the source view's context, so the current resource
        // configuration decides the text.
        Context context = source.getContext();
        target.bandingchengong = context.getResources().getString(R.string.shebei_chongshi);
    }

    @Override
    public void unbind() {
        PrintActivity target = this.target;
        // Because target is cleared on the first call, any second unbind throws here instead of
        // touching stale references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myTabr = null;
        target.rv = null;
        target.onelayout = null;
        target.searcimage = null;
        target.home_chacha = null;
        target.searctxt = null;
        target.againlayout = null;
        target.refresh_layout = null;
        target.chooseimgi = null;

        // Listeners are removed so the anonymous classes, which capture target, no longer keep the
        // activity reachable through the views.
        wenshenSearchimgView.setOnClickListener(null);
        wenshenSearchimgView = null;
        homeChachaView.setOnClickListener(null);
        homeChachaView = null;
        wenshenSearctxtView.setOnClickListener(null);
        wenshenSearctxtView = null;
    }
}
