/*
 * Common base of the app's own screens.
 */
package com.lorreria.nifubufu.ui;

import android.app.Activity;

public class BaseActivity extends Activity {
}
