/*
 * Logging hook whose printLog ignores both arguments, so calls produce no output.
 */
package com.github.mikephil.charting.utils;

public class LogPrint {
    public static void printLog(String tag,String message){
    }
}
