/*
 * Inflates a fixed toolbar layout into this relative layout and exposes its child views as public
 * fields. Every constructor runs initView, so the fields are set before any other call. Each
 * showMode method hides the seven managed views, then shows only its own subset, so the last mode
 * called decides what appears. The setters change the title, icons and right-hand text without
 * touching visibility.
 */
package com.example.wenshen.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.example.wenshen.R;

public class CustomToolBar extends RelativeLayout
{
    public Toolbar mToolbar;
    public ImageView btLeft,btRight;
    public ImageView luImage, zhongImage, luinitImage;
    public RelativeLayout zhonglayout;
    public TextView title;
    public TextView textRight;
    public TextView btRightSave;

    public CustomToolBar(Context context) {
        super(context);
        initView(context);
    }
    public CustomToolBar(Context context, AttributeSet attrs){
        super(context,attrs);
        initView(context);
    }
    public CustomToolBar(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
        initView(context);
    }
    /**
     * Must run first, because the mode and setter methods use these fields without null checks.
     */
    private void initView(Context context) {
        // Passing this as the root attaches the inflated views as children, so findViewById below
        // can find them.
        LayoutInflater.from(context).inflate(R.layout.navatable, this);
        btLeft = findViewById(R.id.toolbar_left);
        title = findViewById(R.id.toolbar_title);
        zhongImage = findViewById(R.id.toolbar_zhongimage);
        luImage = findViewById(R.id.toolbar_zhonglu);
        btRight = findViewById(R.id.toolbar_qita);
        btRightSave = findViewById(R.id.toolbar_save);
        // Same id as the line above, so btRightSave and textRight refer to one view.
        textRight = findViewById(R.id.toolbar_save);
        luinitImage = findViewById(R.id.toolbar_lu);
        zhonglayout= findViewById(R.id.toolba_zhonglabout);
    }


    //模式一  左箭头--标题
    public void showModeFirst() {
        // Clearing first stops views from an earlier mode staying visible; showModeSecond then
        // showModeFirst hides zhongImage and luImage again.
        resetAllInvisible();
        btLeft.setVisibility(VISIBLE);
        title.setVisibility(VISIBLE);
    }

    //模式二  左箭头--标题--中间图标
    public void showModeSecond() {
        resetAllInvisible();
        btLeft.setVisibility(VISIBLE);
        title.setVisibility(VISIBLE);
        zhongImage.setVisibility(VISIBLE);
        luImage.setVisibility(VISIBLE);
    }

    //模式三  标题--左初始高亮图标--右侧筛选显示
    public void showModeThird() {
        resetAllInvisible();
        title.setVisibility(VISIBLE);
        btLeft.setVisibility(VISIBLE);
        luinitImage.setVisibility(VISIBLE);
        btRight.setVisibility(VISIBLE);
    }

    //模式四  保存--标题--左箭头
    public void showModeFourth() {
        resetAllInvisible();
        btRightSave.setVisibility(VISIBLE);
        title.setVisibility(VISIBLE);
        btLeft.setVisibility(VISIBLE);
    }

    public void showModeSix() {
        resetAllInvisible();
        title.setVisibility(VISIBLE);
        btLeft.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps each hidden view's space in the layout.
     */
    private void resetAllInvisible(){
        btLeft.setVisibility(INVISIBLE);
        title.setVisibility(INVISIBLE);
        zhongImage.setVisibility(INVISIBLE);
        luImage.setVisibility(INVISIBLE);
        btRight.setVisibility(INVISIBLE);
        btRightSave.setVisibility(INVISIBLE);
        luinitImage.setVisibility(INVISIBLE);
    }

    /**
     * Resolves resId as a string resource; an unknown id makes getString throw.
     */
    public void setTitle(int resId){
        title.setText(getResources().getString(resId));
    }

    public void setTitle(String str){
        title.setText(str);
    }

    public void setLeftBt(int resid) {
        btLeft.setImageResource(resid);
    }

    public void setRightBt(int resid) {
        btRight.setImageResource(resid);
    }

    /**
     * textRight is the right-hand text (toolbar_save), the one that mode four shows.
     */
    public void setRightText(int resid) {
        textRight.setText(getResources().getString(resid));
    }

    public void setRightTextSize(int size) {
        // COMPLEX_UNIT_PX takes size as raw pixels, not sp, so 30 stays 30 pixels on any screen
        // density.
        textRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
    }

    public void setRightTextColor(int resid) {
        ColorStateList colors;
        // Resolves resid as a color state list, so a per-state selector works as well as a single
        // color.
        colors = getResources().getColorStateList(resid);
        // When the lookup returns null, the current text color is kept.
        if (colors != null) {
            textRight.setTextColor(colors);
        }
    }
}
