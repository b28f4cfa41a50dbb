package com.zaltevik.ondimensionstore;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

/**
 * Rating prompt. Every choice except Later sets NEVER_RATING_PREF so the prompt is not offered
 * again.
 */
public class RatingActivity extends Activity
{
	/* variables for storing preference class variables */
	private SharedPreferences pref;
	private SharedPreferences.Editor pref_editor;
	
	/**
	 * requestWindowFeature must come before setContentView.
	 */
	public void onCreate(Bundle bundle)
	{
		/* call the super class's onCreate */
		super.onCreate(bundle);
		
		/* initialize the pref and pref_editor instance */
		pref = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		// One editor is shared by all handlers; each one commits its own change.
		pref_editor = pref.edit();
		
		/* remove the window title */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		/* retrieve screen width and height */
		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		
		/* set layout */
		setContentView(R.layout.rating_layout);
		
		/* set layout param */
		getWindow().setLayout((int)(screenWidth * 0.90),(int)(screenHeight * 0.90));
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	
	public void onRateItClick(View view)
	{
		/* launch the android market for rating */
		try
		{
			// The market link uses this app's own package name.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent launch_market = new Intent(
				Intent.ACTION_VIEW,
				uri
				);
			// If no app handles market links, this throws. The preference below is then skipped,
			// so the prompt can appear again.
			startActivity(launch_market);
		
			/* never ask for a rating again */
			pref_editor.putBoolean(ONDimensionStoreActivity.NEVER_RATING_PREF, true);
		
			/* commit the changes */
			pref_editor.commit();
		
			/* show thank you message */
			Toast.makeText(this, getString(R.string.thank_you_string), Toast.LENGTH_LONG).show();
		}
		catch(ActivityNotFoundException e)
		{
			/* show error message */
			Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
		}
		
		/* finish this activity */
		finish();
	}
	
	/**
	 * The preference is left unset, so the prompt may be shown again.
	 */
	public void onLaterClick(View view)
	{
		/* finish this activity */
		finish();
	}
	
	public void onNeverClick(View view)
	{
		/* never ask for a rating again */
		pref_editor.putBoolean(ONDimensionStoreActivity.NEVER_RATING_PREF, true);
		
		/* commit the changes */
		pref_editor.commit();
		
		/* finish this activity */
		finish();
	}
	
	public void onEmailUsClick(View view)
	{
		/* let the user email us either their feedback or bug report */
		Intent i = new Intent(Intent.ACTION_SEND); 
		i.setData(Uri.parse("mailto:"));
        
		/* set the email subject */
		i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_string));
		// Recipients go in EXTRA_EMAIL as a String array.
		String[] address = {"feedback@mail.example"};
		i.putExtra(Intent.EXTRA_EMAIL, address);
        
		/* MIME Type to open intent chooser */
		i.setType("text/plain");
        
		/* launch e-mail application */
		startActivity(Intent.createChooser(i, getString(R.string.feedback_string)));
		
		/* never ask for a rating again */
		pref_editor.putBoolean(ONDimensionStoreActivity.NEVER_RATING_PREF, true);
	
		/* commit the changes */
		pref_editor.commit();
		
		/* show thank you message */
		Toast.makeText(this, getString(R.string.thank_you_string), Toast.LENGTH_LONG).show();
		
		/* finish this activity */
		finish();
	}
}
