/*
 * Loads the preference screen from R.xml.more and turns seven of its entries into links. Each
 * entry is looked up by key and given an ACTION_VIEW intent with a market: URI, so tapping it
 * opens that URI in whichever app handles the scheme. One link runs a publisher search and the
 * other six open single app listings.
 */
package com.privolix.jesus_4d;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class MoreActivity extends PreferenceActivity {
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.more);
		
		// Every key used below must exist in R.xml.more. For a missing key findPreference returns
		// null, and the setIntent call on the next line then throws.
		Preference myPref = findPreference("more");
		myPref.setIntent(new Intent(Intent.ACTION_VIEW, Uri
		.parse("market://search?q=pub:Example Studio")));
		
		Preference myPref2= findPreference("jesus3d");
		myPref2.setIntent(new Intent(Intent.ACTION_VIEW, Uri
	    .parse("market://details?id=com.exampledev.christ")));
		
		Preference myPref3= findPreference("jesus4d");
		myPref3.setIntent(new Intent(Intent.ACTION_VIEW, Uri
		.parse("market://details?id=com.exampledev.cross")));
		
		Preference myPref12= findPreference("cross4d");
		myPref12.setIntent(new Intent(Intent.ACTION_VIEW, Uri
		.parse("market://details?id=com.example.collage.cross")));
		
		Preference myPref7= findPreference("mary3d");
		myPref7.setIntent(new Intent(Intent.ACTION_VIEW, Uri
		.parse("market://details?id=com.example.mother.mary.app")));
		
		Preference myPref6= findPreference("mary3dPaid");
		myPref6.setIntent(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=com.example.mother.mary")));
		
		Preference myPref4= findPreference("jesus3dPaid");
		myPref4.setIntent(new Intent(Intent.ACTION_VIEW, Uri
		.parse("market://details?id=com.exampledev.jesus.christ")));
	}
}
