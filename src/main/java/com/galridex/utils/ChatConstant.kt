/*
 * Reports whether an integer code is in a fixed set: 0, 3 to 6, 128, 32000, 32103, 32109, 32111
 * and 32203 give true, and any other code gives false.
 */
package com.galridex.utils

abstract class ChatConstant {
    companion object {
        fun checkMQTTException(code: Int): Boolean {
            if (code == 0 ||
                    code == 128 ||
                    code == 32000 ||
                    code == 32103 ||
                    code == 32109 ||
                    code == 32111 ||
                    code == 32203 ||
                    code == 3 || code == 4 || code == 5 || code == 6 ) {
                return true
            }
            return false
        }
    }
}
