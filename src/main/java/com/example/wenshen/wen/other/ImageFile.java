/*
 * Declares an enumeration with exactly two constants, A and B.
 */
package com.example.wenshen.wen.other;

public enum  ImageFile
{
    A,B;
}
