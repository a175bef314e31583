package com.example.wenshen.utils;

/**
 * @file ConstantGlobal.java
 * @brief 常量
 */
public interface ConstantGlobal
{
    
    /**
     * 语种
     */
    public static final String LOCALE_LANGUAGE = "locale_language";

    /**
     * 国家ID
     */
    public static final String LOCALE_COUNTRY = "locale_country";
    
}
