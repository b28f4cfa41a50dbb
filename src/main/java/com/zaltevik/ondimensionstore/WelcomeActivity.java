/*
 * Presents a welcome panel sized to 95% of the display, with an OK button that closes it, plus
 * thirteen handlers that each open a store details page for one package id. Every handler builds
 * an ACTION_VIEW intent from a market: URI and starts it. When no installed activity can handle
 * that URI, the ActivityNotFoundException is caught and a long toast with
 * launch_market_fail_string is shown, and the welcome panel stays open. The handlers share no
 * state.
 */
package com.zaltevik.ondimensionstore;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

public class WelcomeActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);   
	 // Must run before setContentView, which follows a few lines later, or the framework throws.
	 requestWindowFeature(Window.FEATURE_NO_TITLE);
	
	 Display display = getWindowManager().getDefaultDisplay();
	 int width = display.getWidth();  // deprecated
	 int height = display.getHeight();  // deprecated	  
	 setContentView(R.layout.welcome_layout);
	 
	 // Applied after setContentView; a 720 by 1280 display yields a 684 by 1216 window, with any
	 // fraction dropped by the int cast.
	 getWindow().setLayout((int)(width*0.95), (int)(height*0.95));
	 
	 Button btn_welcome_ok = (Button)findViewById(R.id.btn_welcome_ok);
	
	 // OK is wired here in code; it only finishes and sets no result.
	 btn_welcome_ok.setOnClickListener(new View.OnClickListener() {	
		
		@Override
		public void onClick(View v) {
			finish();
		}
	});
	
	}
	
	/**
	 * Each onClick method here is public and takes a View, the form the framework requires to bind
	 * a handler from a layout onClick attribute; the View argument is not used. The parsed URI
	 * opens the details page for the package id after id=.
	 */
	public void onClickMyEmoticons(View v){
		Uri uri = Uri.parse("market://details?id=com.zaltevik.myemoticons");    
	    Intent it = new Intent(Intent.ACTION_VIEW,uri); 
	    try{
	    	// startActivity throws ActivityNotFoundException when nothing handles the market
	    	// scheme, for example on a device without a store app; the catch turns that into a
	    	// toast.
	    	startActivity(it); 
	    }catch(ActivityNotFoundException e){
	    	Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
		}
	}
	
	public void onClickONRuler(View v){
		Uri uri = Uri.parse("market://details?id=com.zaltevik.onruler");    
	    Intent it = new Intent(Intent.ACTION_VIEW,uri); 
	    try{
	    	startActivity(it); 
	    }catch(ActivityNotFoundException e){
	    	Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
		}
	}
	
	public void onClickONProtractor(View v){
		Uri uri = Uri.parse("market://details?id=com.zaltevik.onprotractor");    
	    Intent it = new Intent(Intent.ACTION_VIEW,uri); 
	    try{
	    	startActivity(it); 
	    }catch(ActivityNotFoundException e){
	    	Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
		}
	}
	
	public void onClickONMeasureTape(View v){
		Uri uri = Uri.parse("market://details?id=com.zaltevik.onmeasuretape");    
	    Intent it = new Intent(Intent.ACTION_VIEW,uri); 
	    try{
	    	startActivity(it); 
	    }catch(ActivityNotFoundException e){
	    	Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
		}
	}
	
	
	public void onClickONDiameter(View v){
		Uri uri = Uri.parse("market://details?id=com.zaltevik.ondiameter");    
	    Intent it = new Intent(Intent.ACTION_VIEW,uri); 
	    try{
	    	startActivity(it); 
	    }catch(ActivityNotFoundException e){
	    	Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
		}
	}
	
	
	public void onClickONCompass(View v){
		Uri uri = Uri.parse("market://details?id=com.zaltevik.oncompass");    
	    Intent it = new Intent(Intent.ACTION_VIEW,uri); 
	    try{
	    	startActivity(it); 
	    }catch(ActivityNotFoundException e){
	    	Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
		}
	}
	
	
	public void onClickONDistance(View v){
		Uri uri = Uri.parse("market://details?id=com.zaltevik.ondistance");    
	    Intent it = new Intent(Intent.ACTION_VIEW,uri); 
	    try{
	    	startActivity(it); 
	    }catch(ActivityNotFoundException e){
	    	Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
		}
	}
	
	
	public void onClickONLevel(View v){
		Uri uri = Uri.parse("market://details?id=com.zaltevik.onlevel");    
	    Intent it = new Intent(Intent.ACTION_VIEW,uri); 
	    try{
	    	startActivity(it); 
	    }catch(ActivityNotFoundException e){
	    	Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Same pattern as the handlers above; only the package id in the URI differs.
	 */
	public void onClickON2D(View v){
		Uri uri = Uri.parse("market://details?id=com.zaltevik.on2dcamerameasure");    
	    Intent it = new Intent(Intent.ACTION_VIEW,uri); 
	    try{
	    	startActivity(it); 
	    }catch(ActivityNotFoundException e){
	    	Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
		}
	}
	
	public void onClickON3D(View v){
		Uri uri = Uri.parse("market://details?id=com.zaltevik.on3dcamerameasure");    
	    Intent it = new Intent(Intent.ACTION_VIEW,uri); 
	    try{
	    	startActivity(it); 
	    }catch(ActivityNotFoundException e){
	    	Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The package id here equals this file's own Java package.
	 */
	public void onClickONDimensionStore(View v){
		Uri uri = Uri.parse("market://details?id=com.zaltevik.ondimensionstore");    
	    Intent it = new Intent(Intent.ACTION_VIEW,uri); 
	    try{
	    	startActivity(it); 
	    }catch(ActivityNotFoundException e){
	    	Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
		}
	}
	
	
	public void onClickONTimer(View v){
		Uri uri = Uri.parse("market://details?id=com.zaltevik.ontimer");    
	    Intent it = new Intent(Intent.ACTION_VIEW,uri); 
	    try{
	    	startActivity(it); 
	    }catch(ActivityNotFoundException e){
	    	Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Last of the thirteen store links; another link would follow this same method shape with a
	 * new package id.
	 */
	public void onClickONColorMeasure(View v){
		Uri uri = Uri.parse("market://details?id=com.zaltevik.oncolormeasure");    
	    Intent it = new Intent(Intent.ACTION_VIEW,uri); 
	    try{
	    	startActivity(it); 
	    }catch(ActivityNotFoundException e){
	    	Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
		}
	}
	
	
	
	

	  @Override
	 public void onConfigurationChanged(Configuration newConfig){
	  // Only delegates to the superclass; the window size set in onCreate is not recomputed here.
	  super.onConfigurationChanged(newConfig);
	 }
	 
}
