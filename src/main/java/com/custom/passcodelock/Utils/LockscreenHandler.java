package com.custom.passcodelock.Utils;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the passcode screens.
 */
public class LockscreenHandler extends AppCompatActivity {
}
