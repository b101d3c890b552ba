/*
 * Declares an empty abstract base type with no members.
 */
package com.galridex.healthstore;

public abstract class BaseCardViewInterface {
}
