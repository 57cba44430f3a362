/*
 * Language name constants; CHINESE is the default LANGUAGE in HNADictionary.
 */
package com.drabera.mobile.android.frameworks.service.constant;

/**
 * 公共语言常量
 * 
 * 
 */
public class Language
{
    public static String CHINESE = "Chinese";
    public static String ENGLISH = "Engilish";
}
