/*
 * A seek bar turned on its side. Measuring and size changes pass width and height to the parent
 * swapped, so the parent lays out a horizontal bar whose length is this view's height. Drawing
 * rotates the canvas a quarter turn, and touches map vertical position to progress, with the top
 * as maximum.
 */
package com.example.wenshen.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class VerticalAppCompatSeekBar extends AppCompatSeekBar {
    public VerticalAppCompatSeekBar(Context context) {
        super(context);
    }

    public VerticalAppCompatSeekBar(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public VerticalAppCompatSeekBar(Context pContext, AttributeSet pAttrs,
                                    int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
    }

    protected void onSizeChanged(int pW, int pH, int pOldw, int pOldh) {
        super.onSizeChanged(pH, pW, pOldh, pOldw);
    }

    protected void onMeasure(int pWidthMeasureSpec,
                             int pHeightMeasureSpec) {
        super.onMeasure(pHeightMeasureSpec, pWidthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    protected void onDraw(Canvas pCanvas) {
        // Rotating -90 degrees and then shifting by -height lays the parent's horizontal track
        // along the vertical axis, with its start at the bottom.
        pCanvas.rotate(-90);
        pCanvas.translate(-getHeight(), 0);
        super.onDraw(pCanvas);
    }

    public boolean onTouchEvent(MotionEvent pEvent) {

        if (!isEnabled()) {
            return false;
        }

        switch (pEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Progress counts up from the bottom: with max 100, height 220 and paddings of 10,
                // a touch at y 60 gives 100 - (50 * 100 / 200) = 75.
                setProgress(getMax() - (int) ((pEvent.getY() - getPaddingTop()) * getMax() / (getHeight() - getPaddingTop() - getPaddingBottom())));
                // Re-runs the swapped size handling at the current size after every progress
                // change.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // While enabled, every event is consumed, including cancel and any other action.
        return true;
    }

}
