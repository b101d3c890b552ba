/*
 * Activity base that only forwards onCreate and holds a public isFabOpen flag, initially false.
 */
package com.galridex.utils;

import android.app.Activity;
import android.os.Bundle;

public class LogBaseActivity extends Activity
{

	public Boolean isFabOpen = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
