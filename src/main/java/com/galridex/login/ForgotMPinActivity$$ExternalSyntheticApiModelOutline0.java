/*
 * An empty abstract class with no fields, methods or behavior.
 */
package com.galridex.login;

public abstract /* synthetic */ class ForgotMPinActivity$$ExternalSyntheticApiModelOutline0 {
}
