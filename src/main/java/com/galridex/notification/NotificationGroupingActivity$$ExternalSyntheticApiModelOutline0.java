/*
 * Declares an empty abstract class with no members in this package.
 */
package com.galridex.notification;

public abstract class NotificationGroupingActivity$$ExternalSyntheticApiModelOutline0 {
}
