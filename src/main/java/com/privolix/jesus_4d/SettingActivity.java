/*
 * Builds its preference screen from the settings XML resource; the preference framework saves each
 * change, so no code here writes a value.
 */
package com.privolix.jesus_4d;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Lets the user pick the background ("bg"), the animation ("anim") and auto-rotation ("rotate").
 * They are stored in the default SharedPreferences, where KRenderer.onSurfaceChanged reads them.
 */
public class SettingActivity extends PreferenceActivity {
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// addPreferencesFromResource is deprecated on PreferenceActivity, which is why the warning
		// is suppressed.
		addPreferencesFromResource(R.xml.settings);
	}
}
