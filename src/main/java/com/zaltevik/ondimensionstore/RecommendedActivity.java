package com.zaltevik.ondimensionstore;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

/**
 * Lists other apps. Each button opens that app's market page, and only btn_welcome_ok closes the
 * screen.
 */
public class RecommendedActivity extends Activity
{
	/**
	 * The window is sized to 95% of the screen and shown without a title. requestWindowFeature
	 * must precede setContentView.
	 */
	public void onCreate(Bundle bundle)
	{
		/* call the super class's onCreate */
		super.onCreate(bundle);
		
		/* remove the window title */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		/* retrieve screen width and height */
		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		
		/* set layout */
		setContentView(R.layout.recommended_layout);
		
		/* set layout param */
		getWindow().setLayout((int)(screenWidth * 0.95),(int)(screenHeight * 0.95));
		
		/* retrieve button object */
		Button btn_welcome_ok = (Button)findViewById(R.id.btn_welcome_ok);
		
		/* set OnClick Event */
		btn_welcome_ok.setOnClickListener(
				new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						/* finish this activity */
						finish();
					}
					
				}
				);
	}
	
	/**
	 * Every onClick handler below follows the same pattern with a fixed package id. If no app can
	 * handle market links, a toast is shown instead of crashing, and the activity stays open
	 * either way.
	 */
	public void onClickMyEmoticons(View view)
	{
		/* redirect users to the corresponding URL */
		Uri uri = Uri.parse("market://details?id=com.example.myemoticons");
		// ACTION_VIEW on a market URI is resolved by whichever installed app claims that scheme.
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try
		{
			// startActivity throws ActivityNotFoundException when nothing can handle the intent,
			// which the catch turns into a message.
			startActivity(goToMarket);
		}
		catch(ActivityNotFoundException e)
		{
			/* show error message */
			Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
		}
	}
	
	public void onClickONRuler(View view)
	{
		/* redirect users to the corresponding URL */
		Uri uri = Uri.parse("market://details?id=com.example.onruler");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try
		{
			startActivity(goToMarket);
		}
		catch(ActivityNotFoundException e)
		{
			/* show error message */
			Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
		}
	}
	
	public void onClickONProtractor(View view)
	{
		/* redirect users to the corresponding URL */
		Uri uri = Uri.parse("market://details?id=com.example.onprotractor");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try
		{
			startActivity(goToMarket);
		}
		catch(ActivityNotFoundException e)
		{
			/* show error message */
			Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
		}
	}
	
	public void onClickONMeasureTape(View view)
	{
		/* redirect users to the corresponding URL */
		Uri uri = Uri.parse("market://details?id=com.example.onmeasuretape");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try
		{
			startActivity(goToMarket);
		}
		catch(ActivityNotFoundException e)
		{
			/* show error message */
			Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
		}
	}
	
	public void onClickONDiameter(View view)
	{
		/* redirect users to the corresponding URL */
		Uri uri = Uri.parse("market://details?id=com.example.ondiameter");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try
		{
			startActivity(goToMarket);
		}
		catch(ActivityNotFoundException e)
		{
			/* show error message */
			Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
		}
	}
	
	public void onClickONCompass(View view)
	{
		/* redirect users to the corresponding URL */
		Uri uri = Uri.parse("market://details?id=com.example.oncompass");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try
		{
			startActivity(goToMarket);
		}
		catch(ActivityNotFoundException e)
		{
			/* show error message */
			Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
		}
	}
	
	public void onClickONDistance(View view)
	{
		/* redirect users to the corresponding URL */
		Uri uri = Uri.parse("market://details?id=com.example.ondistance");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try
		{
			startActivity(goToMarket);
		}
		catch(ActivityNotFoundException e)
		{
			/* show error message */
			Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
		}
	}
	
	public void onClickONLevel(View view)
	{
		/* redirect users to the corresponding URL */
		Uri uri = Uri.parse("market://details?id=com.example.onlevel");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try
		{
			startActivity(goToMarket);
		}
		catch(ActivityNotFoundException e)
		{
			/* show error message */
			Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
		}
	}
	
	public void onClickON2D(View view)
	{
		/* redirect users to the corresponding URL */
		Uri uri = Uri.parse("market://details?id=com.example.on2dcamerameasure");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try
		{
			startActivity(goToMarket);
		}
		catch(ActivityNotFoundException e)
		{
			/* show error message */
			Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
		}
	}
	
	public void onClickON3D(View view)
	{
		/* redirect users to the corresponding URL */
		Uri uri = Uri.parse("market://details?id=com.example.on3dcamerameasure");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try
		{
			startActivity(goToMarket);
		}
		catch(ActivityNotFoundException e)
		{
			/* show error message */
			Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Unlike RatingActivity, which uses getPackageName, this link uses a fixed id written in the
	 * code.
	 */
	public void onClickONDimensionStore(View view)
	{
		/* redirect users to the corresponding URL */
		Uri uri = Uri.parse("market://details?id=com.example.ondimensionstore");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try
		{
			startActivity(goToMarket);
		}
		catch(ActivityNotFoundException e)
		{
			/* show error message */
			Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
		}
	}
	
	public void onClickONTimer(View view)
	{
		/* redirect users to the corresponding URL */
		Uri uri = Uri.parse("market://details?id=com.example.ontimer");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try
		{
			startActivity(goToMarket);
		}
		catch(ActivityNotFoundException e)
		{
			/* show error message */
			Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
		}
	}
	
	public void onClickONColorMeasure(View view)
	{
		/* redirect users to the corresponding URL */
		Uri uri = Uri.parse("market://details?id=com.example.oncolormeasure");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try
		{
			startActivity(goToMarket);
		}
		catch(ActivityNotFoundException e)
		{
			/* show error message */
			Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
}
