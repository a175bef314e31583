/*
 * Stand-in for PhotoView's OnScaleChangedListener (com.github.chrisbanes.photoview), which no
 * registry here serves. Told each zoom step: the step's factor and its focus point in the view.
 */
package com.github.chrisbanes.photoview;

public interface OnScaleChangedListener {

    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
