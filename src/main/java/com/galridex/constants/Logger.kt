package com.galridex.constants

import android.util.Log

/** Debug log line for the background services (contact tracing, downloads). */
fun log(msg: String) {
    Log.d("GalriDex-Service", msg)
}
