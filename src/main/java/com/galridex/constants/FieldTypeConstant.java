/*
 * Holds five public static string identifiers for field types; the class is abstract, so it cannot
 * be instantiated directly.
 */
package com.galridex.constants;

public abstract class FieldTypeConstant {
    public static String LIST = "list";
    public static String PERSONAL_INFO = "personalInfo";
    public static String DATE_TIME = "dateTime";
    public static String ATTACHMENTS = "attachments";
    public static String EDIT_TEXT = "edittext";
}
