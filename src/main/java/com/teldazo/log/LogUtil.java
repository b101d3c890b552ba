/*
 * Centralised logging that writes to logcat only when isLogcat is on and, for the path-taking
 * variants, also appends to a file through LogService when isWriteLog is on. Most methods first
 * call getMethodNames on a fresh stack trace, which stores the caller's file name, method and line
 * in shared static fields. createLog then reads those fields to build a "[(file:line)#method]"
 * prefix. printIfJson pretty-prints any JSON found in the message.
 */
package com.teldazo.log;

import android.text.TextUtils;
import android.util.Log;

import com.teldazo.BleSdkWrapper;
import com.teldazo.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据是否控制变量为true 来决定是否打印log 集中控制日志打印
 */

public abstract class LogUtil {
    public static boolean isLogcat;// 是否输出日志

    public static boolean isWriteLog;

    /**
     * Set by getMethodNames and read by createLog, so getMethodNames must run first for the prefix
     * to describe the current caller.
     */
    public static int lineNumber;
    public static String className;

    public static String methodName;


    public static void init(){
        LogService.init();
    }

    /**
     * @param path    文件路径
     */
    public static void d(String message,String path) {
        if (!isLogcat)
            return;
        // Index 0 of the stack trace is this method, so depth 1 is whoever called d.
        getMethodNames(new Throwable().getStackTrace(), 1);
        String text = createLog(message);
        Log.i(className, text);
        if(isWriteLog){
            LogService.p(logDir(path), " ", text);
        }

    }

    /**
     * A non-empty BleSdkWrapper.logDir overrides the directory each caller passes in.
     */
    public static String logDir(String dir){
        if(!TextUtils.isEmpty(BleSdkWrapper.logDir)){
            return BleSdkWrapper.logDir;
        }
        return dir;
    }

    public static void dAndSave(String message,String path) {
        getMethodNames(new Throwable().getStackTrace(), 1);
        String text = createLog(message);
        if (!isLogcat)
            return;
        Log.i(className, text);
        if(isWriteLog) {
            LogService.p(logDir(path), " ", text);
        }
    }

    /**
     * Never calls getMethodNames, so the tag is whatever className the last logging call left, and
     * the message is written without the createLog prefix.
     */
    public static void dAndSave2(String message,int type,int count,String path) {
        if (!isLogcat)
            return;
        Log.i(className, message);
        if(isWriteLog) {
            new LogService().writeToLogFile(logDir(path),type,count,message);
        }
    }

    public static void showMessage(String message) {
        if (!isLogcat)
            return;
        // Depth 2 skips both showMessage and its direct caller, recording the caller one level
        // further up.
        getMethodNames(new Throwable().getStackTrace(), 2);
        Log.i(className, createLog(message));
        LogService.p(logDir(Constant.SEND_BLD_DATA_PATH), " ", createLog(message));
    }

    public static void d(String message) {
        if (!isLogcat)
            return;
        getMethodNames(new Throwable().getStackTrace(), 1);
        Log.i(className, createLog(message));
    }

    public static void e(String message) {
        if (!isLogcat)
            return;
        getMethodNames(new Throwable().getStackTrace(), 1);
        Log.e(className, createLog(message));
    }

    public static void e(String tag,String message) {
        if (!isLogcat)
            return;
        getMethodNames(new Throwable().getStackTrace(), 1);
        Log.e(className, createLog(message));
    }

    /**
     * A null argument is logged as "message is null" rather than failing on toString.
     */
    public static void d(Object message) {
        if (!isLogcat)
            return;
        String string;
        if (message == null) string = "message is null";
        else string = message.toString();
        getMethodNames(new Throwable().getStackTrace(), 1);
        Log.i(className, createLog(string));
    }

    public static String createLog(String log) {

        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        buffer.append("(");
        buffer.append(className);
        buffer.append(":");
        buffer.append(lineNumber);
        buffer.append(")");
        buffer.append("#");
        buffer.append(methodName);
        buffer.append("]");
        buffer.append(printIfJson(log));

        return buffer.toString();
    }

    /**
     * Text before the first brace or bracket is kept as-is and the rest is re-indented with 4
     * spaces, so "resp:{"a":1}" becomes "resp:" followed by an indented object. If parsing fails,
     * the exception is swallowed and the unparsed remainder is appended, so the original text
     * survives. A null message makes contains throw, which is caught, and the result becomes
     * "null".
     */
    public static String printIfJson(String message) {
        StringBuffer sb = new StringBuffer();
        try {
            int indexOf;
            if (message.contains("{") && message.contains("[")) {
                // The earlier of the two wins, e.g. "a[1]{b}" gives index 1, so the text is parsed
                // as an array.
                indexOf = Math.min(message.indexOf("{"), message.indexOf("["));
            } else if (message.contains("{")) {
                indexOf = message.indexOf("{");
            } else if (message.contains("[")) {
                indexOf = message.indexOf("[");
            } else {
                indexOf = -1;
            }
            if(indexOf != -1) {
                sb.append(message.substring(0, indexOf));
                message = message.substring(indexOf);
            }

            if (message.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(message);
                message = jsonObject.toString(4);
            } else if (message.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(message);
                message = jsonArray.toString(4);
            }
        } catch (Exception e) {
        }
        sb.append(message);
        return sb.toString();
    }

    public static void getMethodNames(StackTraceElement[] sElements, int depth) {
        // getFileName returns the source file name, such as "Foo.java", not the class name, and
        // that file name becomes the logcat tag.
        className = sElements[depth].getFileName();
        methodName = sElements[depth].getMethodName();
        lineNumber = sElements[depth].getLineNumber();
    }

}
