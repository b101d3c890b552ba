package com.galridex.coronacontacts

/**
 * What an intent to EndlessService asks for; the name travels as the intent action.
 */
enum class Actions {
    START,
    STOP
}
