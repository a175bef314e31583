/*
 * A callback with one method, onButtonClick, which takes no arguments and returns nothing.
 */
package com.example.wenshen.utils;

public interface OnButtonClickListener
{
    public void onButtonClick();
}
