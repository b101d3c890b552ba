/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.galridex.login;

public abstract class UpdateMobileNumberActivity$$ExternalSyntheticApiModelOutline0 {}
