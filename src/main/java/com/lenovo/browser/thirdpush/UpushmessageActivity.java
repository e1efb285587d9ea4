/*
 * Activity whose onCreate only runs the base implementation and sets no content view.
 */
package com.lenovo.browser.thirdpush;

import android.app.Activity;
import android.os.Bundle;

public class UpushmessageActivity extends Activity{
	
	private static String TAG="UpushmessageActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}
	
}
