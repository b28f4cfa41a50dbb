/*
 * Shows a dialog-sized window where the user types a dimension value and picks its unit and color,
 * then hands the three choices back to the activity that started it. onCreate seeds the text, unit
 * and color from the launching intent's extras, binds the views and highlights the current unit
 * and color. The click handlers read the label of the pressed Button: key labels edit the text,
 * unit and color labels change the selection and re-run updateUnit or updateColor. Those two
 * methods reset every button's background and then mark the one that matches the current value.
 * onClick_OK packs the values into a result intent and closes the window.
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

public class AngleInputActivity extends Activity {
	/**
	 * Built one key label at a time by onClickKey and shown in dimensionTextView.
	 */
	String dimensionText = "";
	/**
	 * No method here changes this, so the result always carries this initial value.
	 */
	String arrowUsed = "arrow_1";
	String unitUsed = "deg";
	String colorUsed = "green";
	private TextView dimensionTextView;
	private Button btn_unit_deg;
	private Button btn_unit_rad;
	private Button btn_unit_empty;
	private Button btn_color_white;
	private Button btn_color_pink;
	private Button btn_color_red;
	private Button btn_color_orange;
	private Button btn_color_yellow;
	private Button btn_color_green;
	private Button btn_color_blue;
	private Button btn_color_purple;
	private Button btn_color_grey;
	private Button btn_color_black;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//Get screen size
		Display display = getWindowManager().getDefaultDisplay(); 
    	// Pixel size of the display, used below to size the window as a fraction of the screen.
    	int screenWidth = display.getWidth();
    	int screenHeight = display.getHeight();
    	
		// requestWindowFeature must run before setContentView, which is why the title bar is
		// removed first.
		setContentView(R.layout.angle_input_layout);
		
		//Set the size of the dimension input window
		getWindow().setLayout((int)(screenWidth * 0.95), (int)(screenHeight * 0.79));
		
		Bundle bundle = this.getIntent().getExtras();
		// The caller's values replace the field defaults, so the defaults apply only until this
		// point.
		dimensionText = bundle.getString(ONDimensionStoreActivity.DIMENSION_TEXT);
		unitUsed = bundle.getString(ONDimensionStoreActivity.UNIT_USED);
		colorUsed = bundle.getString(ONDimensionStoreActivity.COLOR_USED);
		
    	dimensionTextView = (TextView)findViewById(R.id.tv_dimension_input_text);
    	dimensionTextView.setText(dimensionText);
    	
    	btn_unit_deg = (Button)findViewById(R.id.dimension_unit_deg);
    	btn_unit_rad = (Button)findViewById(R.id.dimension_unit_rad); 
    	btn_unit_empty = (Button)findViewById(R.id.dimension_unit_empty);
    	btn_color_white = (Button)findViewById(R.id.dimension_color_white);
    	btn_color_pink = (Button)findViewById(R.id.dimension_color_pink);
    	btn_color_red = (Button)findViewById(R.id.dimension_color_red);
    	btn_color_orange = (Button)findViewById(R.id.dimension_color_orange);
    	btn_color_yellow = (Button)findViewById(R.id.dimension_color_yellow);
    	btn_color_green = (Button)findViewById(R.id.dimension_color_green);
    	btn_color_blue = (Button)findViewById(R.id.dimension_color_blue);
    	btn_color_purple = (Button)findViewById(R.id.dimension_color_purple);
    	btn_color_grey = (Button)findViewById(R.id.dimension_color_grey);
    	btn_color_black = (Button)findViewById(R.id.dimension_color_black);
    	// Both highlight methods use the button fields, so they can only run after every
    	// findViewById above.
    	updateUnit();
    	updateColor();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
	}
	
	//When user click on key buttons
	public void onClickKey(View v){		
		Button btn_key = (Button)v;
		String clickText = btn_key.getText().toString();
		// The key's label is the input, so any label other than "backspace" is appended whole;
		// pressing "4" then "5" gives "45".
		if(!clickText.equals("backspace")){//Not backspace key
			dimensionText = dimensionText + clickText;
		} else {//Backspace key
			// Guards substring so that backspace on empty text leaves it empty instead of
			// throwing.
			if(dimensionText.length() != 0)
				dimensionText = dimensionText.substring(0, dimensionText.length()-1);
			}
		updateDimensionText();
	}
	
	//When user click unit buttons
	public void onClickUnit(View v){		
		Button btn_unit = (Button)v;
		String clickUnit = btn_unit.getText().toString();
		// Labels other than "deg", "rad" and "empty" fall through both checks and leave the unit
		// unchanged.
		if(clickUnit.equals("deg") || clickUnit.equals("rad")){//If deg or rad
			unitUsed = clickUnit;
			updateUnit();
		}
		if(clickUnit.equals("empty")){//If empty is clicked
			// "empty" is held only long enough for updateUnit to highlight the empty button;
			// afterwards the returned unit is "", meaning no unit.
			unitUsed = "empty";
			updateUnit();
			unitUsed = "";
		}
	}
	
	//When user click color buttons
	public void onClickColor(View v){		
		Button btn_color = (Button)v;
		// The label becomes the color name; a label matching none of the ten names leaves every
		// color button unhighlighted.
		colorUsed = btn_color.getText().toString();
		updateColor();
	}
	
	//Function to update the input text shown on the input dialog
	public void updateDimensionText(){
		dimensionTextView.setText(dimensionText);
	}
	
	//Function to update the unit displayed on the dialog
	public void updateUnit(){
		//First clear all unit button highlight
		btn_unit_deg.setBackgroundResource(R.drawable.unit_deg);
		// Resetting all three first keeps at most one button highlighted; a unit of "" matches no
		// branch, so then none is highlighted.
		btn_unit_rad.setBackgroundResource(R.drawable.unit_rad);
		btn_unit_empty.setBackgroundResource(R.drawable.unit_empty);
		
		//Then highlight the used unit
		if(unitUsed.equals("deg"))//If unit used is deg
			btn_unit_deg.setBackgroundResource(R.drawable.unit_deg_click);
		else if(unitUsed.equals("rad"))//If unit used is rad 
			btn_unit_rad.setBackgroundResource(R.drawable.unit_rad_click);
		else if(unitUsed.equals("empty"))//If unit used is empty
			btn_unit_empty.setBackgroundResource(R.drawable.unit_empty_click);
	}
	
	//Function to update the color displayed on the dialog
	public void updateColor(){
		//First clear all color button highlight
		btn_color_white.setBackgroundResource(R.drawable.color_white);
		// Same reset-then-highlight pattern as updateUnit, across the ten color buttons.
		btn_color_pink.setBackgroundResource(R.drawable.color_pink);
		btn_color_red.setBackgroundResource(R.drawable.color_red);
		btn_color_orange.setBackgroundResource(R.drawable.color_orange);
		btn_color_yellow.setBackgroundResource(R.drawable.color_yellow);
		btn_color_green.setBackgroundResource(R.drawable.color_green);
		btn_color_blue.setBackgroundResource(R.drawable.color_blue);
		btn_color_purple.setBackgroundResource(R.drawable.color_purple);
		btn_color_grey.setBackgroundResource(R.drawable.color_grey);
		btn_color_black.setBackgroundResource(R.drawable.color_black);
		
		//Then highlight the used color
		if(colorUsed.equals("white"))
			btn_color_white.setBackgroundResource(R.drawable.color_white_click);
		else if(colorUsed.equals("pink"))
			btn_color_pink.setBackgroundResource(R.drawable.color_pink_click);
		else if(colorUsed.equals("red"))
			btn_color_red.setBackgroundResource(R.drawable.color_red_click);
		else if(colorUsed.equals("orange"))
			btn_color_orange.setBackgroundResource(R.drawable.color_orange_click);
		else if(colorUsed.equals("yellow"))
			btn_color_yellow.setBackgroundResource(R.drawable.color_yellow_click);
		else if(colorUsed.equals("green"))
			btn_color_green.setBackgroundResource(R.drawable.color_green_click);
		else if(colorUsed.equals("blue"))
			btn_color_blue.setBackgroundResource(R.drawable.color_blue_click);
		else if(colorUsed.equals("purple"))
			btn_color_purple.setBackgroundResource(R.drawable.color_purple_click);
		else if(colorUsed.equals("grey"))
			btn_color_grey.setBackgroundResource(R.drawable.color_grey_click);
		else if(colorUsed.equals("black"))
			btn_color_black.setBackgroundResource(R.drawable.color_black_click);
	}
	
    //When user click OK on the input dialog
	public void onClick_OK(View v){
		// The extra keys are the same constants used to read the incoming values in onCreate.
		Intent in = new Intent();
		in.putExtra(ONDimensionStoreActivity.DIMENSION_TEXT, dimensionText);
		in.putExtra(ONDimensionStoreActivity.ARROW_USED, arrowUsed);
		in.putExtra(ONDimensionStoreActivity.UNIT_USED, unitUsed);
		in.putExtra(ONDimensionStoreActivity.COLOR_USED, colorUsed);
		// The result must be set before finish so that it is delivered along with RESULT_OK.
		setResult(RESULT_OK, in);
		finish();
	}
}
