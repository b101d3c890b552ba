/*
 * Builds an Android NotificationChannelGroup from an id and a display name; callers need API level
 * 26 or later.
 */
package com.galridex.constants;

import android.app.NotificationChannelGroup;

public abstract class CommonMethods$$ExternalSyntheticApiModelOutline4 {
    public static /* synthetic */ NotificationChannelGroup m(String str, CharSequence charSequence) {
        return new NotificationChannelGroup(str, charSequence);
    }
}
