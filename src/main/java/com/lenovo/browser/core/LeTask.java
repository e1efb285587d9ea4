package com.lenovo.browser.core;

import android.os.AsyncTask;

/** An AsyncTask with String parameters, Integer progress and a String result. */
public abstract class LeTask extends AsyncTask<String, Integer, String> {
}
