/*
 * Declares no members, so it serves only as a shared supertype.
 */
package com.galridex.imageedit;

public abstract class CustomEffect {
}
