/*
 * Holds three fixed string constants that other classes can share.
 */
package com.example.wenshen.wen.other;

public class Constant
{
    public static final String START="Start";
    public static final String CANCEL="Cancel";
    public static final String ADDRESS="address";
}
