package com.example.wenshen.bean;

/**
 * Element type of the device screens' zongsheList, which stays empty; no member is used.
 */
public class ZongData {
}
