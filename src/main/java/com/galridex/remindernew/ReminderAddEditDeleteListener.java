/*
 * Callback for a reminder added with text and context, edited, or deleted by tag.
 */
package com.galridex.remindernew;

import android.content.Context;

public interface ReminderAddEditDeleteListener {
    void onReminderAdded(String reminderText, Context context);
    void onReminderEdited(String reminderText, String reminderTag);
    void onReminderDeleted(String reminerTag);
}
