/*
 * Chat helpers: one flags display names made only of emoji or certain symbols, and the other
 * shares a local video file with other apps through a FileProvider.
 */
package com.galridex.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.galridex.constants.CommonMethods
import java.io.File

abstract class ChatUtils {

    companion object {

        /**
         * Returns false when the name holds any ASCII letter or digit, and false when it is empty.
         * Otherwise only the first character decides.
         */
        fun containsIllegalCharacters(displayName: String): Boolean {
            if (Regex("[a-zA-Z0-9]+").containsMatchIn(displayName)) {
                return false
            } else if (displayName.isNotEmpty()) {

                val c = displayName[0]

                if (c in '\uD800'..'\uDBFF') {

                    val s = displayName.toCharArray()
                    val t = ((c - '\uD800') * 0x400 + (s[1] - '\uDC00') + 0x10000).toInt()

                    if (t in 0x1D000..0x1F77F) {
                        // The displayName contains only emoji
                        return displayName.length <= 2
                    } else if (Character.isHighSurrogate(c)) {
                        return displayName.length <= 2
                    }
                } else if (Character.isHighSurrogate(c)) {
                    if (displayName[1] == '\u20E3') {
                        return displayName.length <= 2
                    }
                } else if (c in '\u2100'..'\u27FF') {
                    return true
                } else if (c in '\u2B05'..'\u2B07') {
                    return true
                } else if (c in '\u2934'..'\u2935') {
                    return true
                } else if (c in '\u3297'..'\u3299') {
                    return true
                } else if (c == '\u00A9' || c == '\u00AE' || c == '\u303D' || c == '\u3030' || c == '\u2B55' || c == '\u2B1C' || c == '\u2B1B' || c == '\u2B50'
                ) {
                    return true
                }

            }
            return false
        }

        fun shareVideoUriNew(uri: String, context: Context, subject: String, description: String) {

            val imagePath = File(uri)
            Uri.fromFile(imagePath)
            val contentUri = FileProvider.getUriForFile(context, "com.branoza.GalriDex.fileprovider", imagePath)
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.putExtra(Intent.EXTRA_TEXT,description)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            CommonMethods.grantUriReadWrirePermission(context,sharingIntent,contentUri)
            sharingIntent.type = "video/*"
            context.startActivity(sharingIntent)
        }

    }
}
