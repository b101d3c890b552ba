/*
 * Declares an empty abstract class with no members.
 */
package com.galridex.appnavigation;

public abstract class AppNavigationApiHelper1 {
}
