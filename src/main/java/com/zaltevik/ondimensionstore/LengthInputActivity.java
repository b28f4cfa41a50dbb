/*
 * An editor for one dimension label: it receives text, arrow, unit and color as intent extras,
 * lets the user type the text with key buttons and pick one arrow, unit and color, then returns
 * all four on OK. Every picker button's label text is the value stored when it is clicked. Each
 * update method first resets its whole button group to the plain drawables, then gives the one
 * button matching the current value its "_click" drawable, so exactly one or none is highlighted.
 * Only onClick_OK sets a result; finishing any other way leaves the Android default
 * RESULT_CANCELED.
 */
package com.zaltevik.ondimensionstore;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class LengthInputActivity extends Activity {

	private Button btn_arrow_1, btn_arrow_2, btn_arrow_3, btn_arrow_4, btn_arrow_5;
	private Button btn_unit_mm, btn_unit_cm, btn_unit_m, btn_unit_in, btn_unit_ft, btn_unit_yd, btn_unit_percent, btn_unit_empty;
	private Button btn_color_white, btn_color_pink, btn_color_red, btn_color_orange,
		btn_color_yellow, btn_color_green, btn_color_blue, btn_color_purple,  btn_color_grey, btn_color_black;
	private TextView dimensionTextView;
	
	/**
	 * Starting values for the label; onCreate overwrites all four with the extras, and onClick_OK
	 * sends them back under the same keys.
	 */
	String dimensionText = "";
	String arrowUsed = "arrow_1";
	String unitUsed = "mm";
	String colorUsed = "green";
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Display display = getWindowManager().getDefaultDisplay(); 
    	int width = display.getWidth();
    	int height = display.getHeight();
		
	    setContentView(R.layout.length_input_layout);
	    
	    // The window is sized to 95% of the display in each direction, truncated to int; a 480x800
	    // display gives (int)(456.0) by (int)(760.0), that is 456x760.
	    getWindow().setLayout((int)(width * .95), (int)(height * .95));

		Bundle extras = getIntent().getExtras();
		dimensionText = extras.getString(ONDimensionStoreActivity.DIMENSION_TEXT);
		arrowUsed = extras.getString(ONDimensionStoreActivity.ARROW_USED);
		unitUsed = extras.getString(ONDimensionStoreActivity.UNIT_USED);
		colorUsed = extras.getString(ONDimensionStoreActivity.COLOR_USED);
		
		dimensionTextView = (TextView) findViewById(R.id.tv_dimension_input_text);
    	dimensionTextView.setText(dimensionText);
    	
    	btn_arrow_1 = (Button) findViewById(R.id.dimension_arrow_1);
    	btn_arrow_2 = (Button) findViewById(R.id.dimension_arrow_2);
    	btn_arrow_3 = (Button) findViewById(R.id.dimension_arrow_3);
    	btn_arrow_4 = (Button) findViewById(R.id.dimension_arrow_4);
    	btn_arrow_5 = (Button) findViewById(R.id.dimension_arrow_5);
    	
    	btn_unit_mm = (Button) findViewById(R.id.dimension_unit_mm);
    	btn_unit_cm = (Button) findViewById(R.id.dimension_unit_cm);
    	btn_unit_m = (Button) findViewById(R.id.dimension_unit_m);
    	btn_unit_in = (Button) findViewById(R.id.dimension_unit_in);
    	btn_unit_ft = (Button) findViewById(R.id.dimension_unit_ft);
    	btn_unit_yd = (Button) findViewById(R.id.dimension_unit_yd);
    	btn_unit_percent = (Button) findViewById(R.id.dimension_unit_percent);
    	btn_unit_empty = (Button) findViewById(R.id.dimension_unit_empty);
    	
    	btn_color_white = (Button) findViewById(R.id.dimension_color_white);
    	btn_color_pink = (Button) findViewById(R.id.dimension_color_pink);
    	btn_color_red = (Button) findViewById(R.id.dimension_color_red);
    	btn_color_orange = (Button) findViewById(R.id.dimension_color_orange);
    	btn_color_yellow = (Button) findViewById(R.id.dimension_color_yellow);
    	btn_color_green = (Button) findViewById(R.id.dimension_color_green);
    	btn_color_blue = (Button) findViewById(R.id.dimension_color_blue);
    	btn_color_purple = (Button) findViewById(R.id.dimension_color_purple);
    	btn_color_grey = (Button) findViewById(R.id.dimension_color_grey);
    	btn_color_black = (Button) findViewById(R.id.dimension_color_black);
    	
    	// Highlights the selections passed in, so the screen opens showing the label's current
    	// arrow, unit and color.
    	updateArrow();
    	updateUnit();
    	updateColor();
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig) ;
    }
	
	/**
	 * Key buttons share this handler: the button's label is appended to the text, except the label
	 * "backspace", which removes the last character.
	 */
	public void onClickKey(View view) {
		String keyText = ((Button)view).getText().toString();
		
		if (keyText.equals("backspace")) {
			// Guards against substring(0, -1) on empty text, which would throw; "12.5" becomes
			// "12." and "" stays "".
			if (dimensionText.length() != 0) {
				dimensionText = dimensionText.substring(0, dimensionText.length() - 1);
			}
		} else {
			dimensionText = dimensionText + keyText;
		}
		updateDimensionText();
	}
	
	public void onClickArrow(View view) {
		// The label must be one of "arrow_1" to "arrow_5" for updateArrow to highlight it; any
		// other label clears every arrow highlight.
		arrowUsed = ((Button)view).getText().toString();
		updateArrow();
	}
	
	public void onClickUnit(View view) {
		String tempUnitUsed = ((Button)view).getText().toString();
		
		// Clicks from buttons labelled "deg" or "rad" leave the unit and highlight unchanged.
		if (!tempUnitUsed.equals("deg") && !tempUnitUsed.equals("rad") && !tempUnitUsed.equals("empty") ) {
			unitUsed = tempUnitUsed;
			updateUnit();
		}
		if (tempUnitUsed.equals("empty")) {
			// highlight the empty button, but pass back no unit text
			unitUsed = "empty";
			updateUnit();
			// Because "" matches no branch in updateUnit, the empty button's highlight lasts only
			// until updateUnit runs again.
			unitUsed = "";
		}
	}
	
	public void onClickColor(View view) {
		colorUsed = ((Button)view).getText().toString();
		updateColor();
	}
	
	public void updateDimensionText() {
		dimensionTextView.setText(dimensionText);
	}
	
	/**
	 * Resetting all five before marking one removes the highlight from the previously chosen
	 * arrow.
	 */
	public void updateArrow() {
    	btn_arrow_1.setBackgroundResource(R.drawable.arrow_1);
    	btn_arrow_2.setBackgroundResource(R.drawable.arrow_2);
    	btn_arrow_3.setBackgroundResource(R.drawable.arrow_3);
    	btn_arrow_4.setBackgroundResource(R.drawable.arrow_4);
    	btn_arrow_5.setBackgroundResource(R.drawable.arrow_5);
		
		if (arrowUsed.equals("arrow_1")) {
			btn_arrow_1.setBackgroundResource(R.drawable.arrow_1_click);
		} else if (arrowUsed.equals("arrow_2")) {
			btn_arrow_2.setBackgroundResource(R.drawable.arrow_2_click);
		} else if (arrowUsed.equals("arrow_3")) {
			btn_arrow_3.setBackgroundResource(R.drawable.arrow_3_click);
		} else if (arrowUsed.equals("arrow_4")) {
			btn_arrow_4.setBackgroundResource(R.drawable.arrow_4_click);
		} else if (arrowUsed.equals("arrow_5")) {
			btn_arrow_5.setBackgroundResource(R.drawable.arrow_5_click);
		}
	}
	
	public void updateUnit() {
		btn_unit_mm.setBackgroundResource(R.drawable.unit_mm);
		btn_unit_cm.setBackgroundResource(R.drawable.unit_cm);
		btn_unit_m.setBackgroundResource(R.drawable.unit_m);
		btn_unit_in.setBackgroundResource(R.drawable.unit_in);
		btn_unit_ft.setBackgroundResource(R.drawable.unit_ft);
		btn_unit_yd.setBackgroundResource(R.drawable.unit_yd);
		btn_unit_percent.setBackgroundResource(R.drawable.unit_percent);
		btn_unit_empty.setBackgroundResource(R.drawable.unit_empty);
		
		// The percent button is selected by the value "%", not by a word, so its button label must
		// be "%".
		if (unitUsed.equals("mm")) {
			btn_unit_mm.setBackgroundResource(R.drawable.unit_mm_click);
		} else if (unitUsed.equals("cm")) {
			btn_unit_cm.setBackgroundResource(R.drawable.unit_cm_click);
		} else if (unitUsed.equals("m")) {
			btn_unit_m.setBackgroundResource(R.drawable.unit_m_click);
		} else if (unitUsed.equals("in")) {
			btn_unit_in.setBackgroundResource(R.drawable.unit_in_click);
		} else if (unitUsed.equals("ft")) {
			btn_unit_ft.setBackgroundResource(R.drawable.unit_ft_click);
		} else if (unitUsed.equals("yd")) {
			btn_unit_yd.setBackgroundResource(R.drawable.unit_yd_click);
		} else if (unitUsed.equals("%")) {
			btn_unit_percent.setBackgroundResource(R.drawable.unit_percent_click);
		} else if (unitUsed.equals("empty")) {
			btn_unit_empty.setBackgroundResource(R.drawable.unit_empty_click);
		}
	}
	
	public void updateColor() {
		btn_color_white.setBackgroundResource(R.drawable.color_white);
		btn_color_pink.setBackgroundResource(R.drawable.color_pink);
		btn_color_red.setBackgroundResource(R.drawable.color_red);
		btn_color_orange.setBackgroundResource(R.drawable.color_orange);
		btn_color_yellow.setBackgroundResource(R.drawable.color_yellow);
		btn_color_green.setBackgroundResource(R.drawable.color_green);
		btn_color_blue.setBackgroundResource(R.drawable.color_blue);
		btn_color_purple.setBackgroundResource(R.drawable.color_purple);
		btn_color_grey.setBackgroundResource(R.drawable.color_grey);
		btn_color_black.setBackgroundResource(R.drawable.color_black);
		
		// A color value outside these ten leaves every color button plain.
		if (colorUsed.equals("white")) {
			btn_color_white.setBackgroundResource(R.drawable.color_white_click);
		} else if (colorUsed.equals("pink")) {
			btn_color_pink.setBackgroundResource(R.drawable.color_pink_click);
		} else if (colorUsed.equals("red")) {
			btn_color_red.setBackgroundResource(R.drawable.color_red_click);
		} else if (colorUsed.equals("orange")) {
			btn_color_orange.setBackgroundResource(R.drawable.color_orange_click);
		} else if (colorUsed.equals("yellow")) {
			btn_color_yellow.setBackgroundResource(R.drawable.color_yellow_click);
		} else if (colorUsed.equals("green")) {
			btn_color_green.setBackgroundResource(R.drawable.color_green_click);
		} else if (colorUsed.equals("blue")) {
			btn_color_blue.setBackgroundResource(R.drawable.color_blue_click);
		} else if (colorUsed.equals("purple")) {
			btn_color_purple.setBackgroundResource(R.drawable.color_purple_click);
		} else if (colorUsed.equals("grey")) {
			btn_color_grey.setBackgroundResource(R.drawable.color_grey_click);
		} else if (colorUsed.equals("black")) {
			btn_color_black.setBackgroundResource(R.drawable.color_black_click);
		}
	}
	
	/**
	 * The extras use the same keys that onCreate read, so the caller can feed the result straight
	 * back when reopening the editor.
	 */
	public void onClick_OK(View OKButton) {
		Intent toONDimensionStore = new Intent();
		toONDimensionStore.putExtra(ONDimensionStoreActivity.DIMENSION_TEXT, dimensionText);
		toONDimensionStore.putExtra(ONDimensionStoreActivity.ARROW_USED, arrowUsed);
		toONDimensionStore.putExtra(ONDimensionStoreActivity.UNIT_USED, unitUsed);
		toONDimensionStore.putExtra(ONDimensionStoreActivity.COLOR_USED, colorUsed);
		setResult(Activity.RESULT_OK, toONDimensionStore);
		finish();
	}
}
