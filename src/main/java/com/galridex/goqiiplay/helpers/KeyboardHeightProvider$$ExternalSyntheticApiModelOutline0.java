/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.galridex.goqiiplay.helpers;

public abstract class KeyboardHeightProvider$$ExternalSyntheticApiModelOutline0 {
}
