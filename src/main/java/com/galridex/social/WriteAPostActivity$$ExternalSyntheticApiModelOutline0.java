/*
 * Declares an empty abstract class that holds no state or behaviour.
 */
package com.galridex.social;

public abstract class WriteAPostActivity$$ExternalSyntheticApiModelOutline0 {}
