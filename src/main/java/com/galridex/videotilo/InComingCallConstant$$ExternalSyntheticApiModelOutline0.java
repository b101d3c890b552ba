/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.galridex.videotilo;

public abstract /* synthetic */ class InComingCallConstant$$ExternalSyntheticApiModelOutline0 {
}
