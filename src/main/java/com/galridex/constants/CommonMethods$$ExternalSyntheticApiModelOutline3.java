/*
 * Empty abstract class; it declares no fields or methods at all.
 */
package com.galridex.constants;

public abstract class CommonMethods$$ExternalSyntheticApiModelOutline3 {
}
