package com.zaltefen.fungus;

import android.app.Activity;

/** The Activity of an app that calls the SDK. */
public class AppActivity extends Activity {
}
