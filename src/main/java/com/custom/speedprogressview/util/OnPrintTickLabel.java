/*
 * Declares an empty interface with no methods, so implementing it requires nothing.
 */
package com.custom.speedprogressview.util;

public interface OnPrintTickLabel {
}
