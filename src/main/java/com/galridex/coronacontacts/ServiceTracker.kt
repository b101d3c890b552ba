package com.galridex.coronacontacts

import android.content.Context

/**
 * Whether EndlessService was last started or stopped, kept in preferences so it outlives a reboot.
 */
enum class ServiceState {
    STARTED,
    STOPPED,
}

private const val name = "ENDLESS_SERVICE_KEY"
private const val key = "ENDLESS_SERVICE_STATE"

fun setServiceState(context: Context, state: ServiceState) {
    val sharedPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    sharedPrefs.edit().putString(key, state.name).apply()
}

fun getServiceState(context: Context): ServiceState {
    val sharedPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    val value = sharedPrefs.getString(key, ServiceState.STOPPED.name)
    return ServiceState.valueOf(value!!)
}
