package com.galridex.interfaces

import android.text.TextWatcher

/**
 * A callback that will be invoked when the text of an input field changes: the text watcher that
 * screens hand to GalriDex input fields.
 */
interface GalriDexTextWatcher : TextWatcher
