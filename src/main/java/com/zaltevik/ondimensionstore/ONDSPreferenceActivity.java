/*
 * A settings screen built from a preference resource that keeps the summaries of three list
 * preferences showing their stored values. Stored text size and point size values in English are
 * turned into localized strings, while line width is shown as stored. The change listener is
 * registered in onResume and removed in onPause, so summaries update live only while the screen is
 * visible. onResume also recomputes every summary, picking up any change made while the screen was
 * paused. One preference opens a web page through an ACTION_VIEW intent.
 */
package com.zaltevik.ondimensionstore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public class ONDSPreferenceActivity extends PreferenceActivity
	implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	private ListPreference textSizePref;
	private ListPreference lineWidthPref;
	private ListPreference pointSizePref;
	private PreferenceScreen policyPrivacyPref;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keys looked up below must exist in this resource; findPreference returns null for a
		// missing key, and onResume would then fail on setSummary.
		addPreferencesFromResource(R.layout.preference_layout);
		
		textSizePref = (ListPreference)getPreferenceScreen().findPreference("TextSizePref");
		lineWidthPref = (ListPreference)getPreferenceScreen().findPreference("LineWidthPref");
		pointSizePref = (ListPreference)getPreferenceScreen().findPreference("PointSizePref");
		policyPrivacyPref = (PreferenceScreen)getPreferenceScreen().findPreference("PrivacyPolicyPref");
	}

	public void onResume() {
		super.onResume();
		
		textSizePref.setSummary(getTextSizeString());
		// When no line width is stored yet, the summary shows the default prompt text instead.
		lineWidthPref.setSummary(
			lineWidthPref.getSharedPreferences().getString("LineWidthPref", "Set the line width"));
		pointSizePref.setSummary(getPointSizeString());
		
		// Setting the listener on each resume replaces the previous one, so only one handler is
		// ever attached.
		policyPrivacyPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(Intent.ACTION_VIEW); 
                Uri data = Uri.parse("https://developer.example/privacy_on_dimension_store.html"); 
                intent.setData(data); 
                startActivity(intent);
                // Returning true marks the click as handled.
                return true;
            }
        });
		
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}
	
	public void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	    // Keys other than these three are ignored; each branch recomputes the summary in the same
	    // way onResume does.
	    if (key.equals("TextSizePref")) {
	    	textSizePref.setSummary(getTextSizeString());
	    } else if (key.equals("LineWidthPref")) {
	    	lineWidthPref.setSummary(
				lineWidthPref.getSharedPreferences().getString("LineWidthPref", "Set the line width"));
	    } else if (key.equals("PointSizePref")) {
	    	pointSizePref.setSummary(getPointSizeString());
	    }
	}
	
	public String getTextSizeString() {
		// Values are matched against the English stored strings; "Large" gives large_size_string,
		// while the unset default or any other value is returned unchanged.
		String tempValue = textSizePref.getSharedPreferences().getString("TextSizePref", "Set the text size of all display text");
		if (tempValue.equals("Small")) {
			return getString(R.string.small_size_string);
		} else if (tempValue.equals("Normal")) {
			return getString(R.string.normal_size_string);
		} else if (tempValue.equals("Large")) {
			return getString(R.string.large_size_string);
		}
		return tempValue;
	}
	
	public String getPointSizeString() {
		String tempValue = pointSizePref.getSharedPreferences().getString("PointSizePref", "Set the point size");
		// Point size also accepts "Very Small", which text size has no branch for.
		if (tempValue.equals("Very Small")) {
			return getString(R.string.very_small_size_string);
		} else if (tempValue.equals("Small")) {
			return getString(R.string.small_size_string);
		} else if (tempValue.equals("Normal")) {
			return getString(R.string.normal_size_string);
		} else if (tempValue.equals("Large")) {
			return getString(R.string.large_size_string);
		}
		return tempValue;
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }
}
