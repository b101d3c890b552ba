/*
 * An activity that adds nothing to AppCompatActivity.
 */
package com.ralrenor.view;

import androidx.appcompat.app.AppCompatActivity;

public class SessionDetailActivity extends AppCompatActivity {
}
