/*
 * Lets the user edit a note's text and pick one of ten colours, then returns both to the activity
 * that launched it. onCreate loads the starting text and colour from the intent extras and
 * highlights the matching colour button. Each colour tap stores the tapped button's label in
 * colorUsed and redraws the highlights through updateColor. onClick_OK puts the edited text and
 * colorUsed into the result and finishes.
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
import android.widget.EditText;

public class TextInputActivity extends Activity {
	
	 
	private EditText et_note_text;
	private Button btn_color_white
	   ,btn_color_pink, btn_color_red, btn_color_orange
	   ,btn_color_yellow, btn_color_green, btn_color_blue
	   ,btn_color_purple, btn_color_grey, btn_color_black;
	
	String noteText = "";
	/**
	 * Holds a lowercase colour name. onCreate overwrites this initial value with the intent's
	 * COLOR_USED extra, and whatever it holds when OK is pressed is returned unchanged.
	 */
	String colorUsed = "green";
	// override method
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		// Window features must be requested before setContentView below, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();  // deprecated
		int height = display.getHeight();  // deprecated				
		
		setContentView(R.layout.text_input_layout);
		
		// Shrinks the window to 95% of the display in each direction, truncated to whole pixels; a
		// 1080 by 1920 display gives a 1026 by 1824 window.
		getWindow().setLayout((int)(width*0.95), (int)(height*0.95));
		
		
		Bundle extras = getIntent().getExtras();
		this.noteText = extras.getString(ONDimensionStoreActivity.NOTE_TEXT);
		this.colorUsed = extras.getString(ONDimensionStoreActivity.COLOR_USED);
		
		et_note_text = (EditText)findViewById(R.id.et_note_text);
		et_note_text.setText(this.noteText);
		
		
		btn_color_white = (Button)findViewById(R.id.note_color_white);
		btn_color_pink = (Button)findViewById(R.id.note_color_pink);
		btn_color_red = (Button)findViewById(R.id.note_color_red);
		btn_color_orange = (Button)findViewById(R.id.note_color_orange);
		btn_color_yellow = (Button)findViewById(R.id.note_color_yellow);
		btn_color_green = (Button)findViewById(R.id.note_color_green);
		btn_color_blue = (Button)findViewById(R.id.note_color_blue);
		btn_color_purple = (Button)findViewById(R.id.note_color_purple);
		btn_color_grey = (Button)findViewById(R.id.note_color_grey);
		btn_color_black = (Button)findViewById(R.id.note_color_black);
		
		updateColor();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	}
	
	// UI event listener
	
	public void onClickColor(View v){
		// The button's visible label is taken as the colour name, so labels must spell the
		// lowercase names tested in updateColor; a label that matches none of them leaves every
		// button unhighlighted.
		Button btn_color = (Button)v;
		String colorName = btn_color.getText().toString();
		colorUsed = colorName;
		updateColor();
	}
	
	/**
	 * Resets all ten buttons to their plain drawable first so the previous highlight is cleared,
	 * then sets the _click drawable on the one button whose name equals colorUsed. For example,
	 * tapping red after green turns green plain and red highlighted.
	 */
	public void updateColor(){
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
		
		if(colorUsed.equals("white")){
			btn_color_white.setBackgroundResource(R.drawable.color_white_click);
		}else if(colorUsed.equals("pink")){
			btn_color_pink.setBackgroundResource(R.drawable.color_pink_click);
		}else if(colorUsed.equals("red")){
			btn_color_red.setBackgroundResource(R.drawable.color_red_click);
		}else if(colorUsed.equals("orange")){
			btn_color_orange.setBackgroundResource(R.drawable.color_orange_click);
		}else if(colorUsed.equals("yellow")){
			btn_color_yellow.setBackgroundResource(R.drawable.color_yellow_click);
		}else if(colorUsed.equals("green")){
			btn_color_green.setBackgroundResource(R.drawable.color_green_click);
		}else if(colorUsed.equals("blue")){
			btn_color_blue.setBackgroundResource(R.drawable.color_blue_click);
			}else if(colorUsed.equals("purple")){
				btn_color_purple.setBackgroundResource(R.drawable.color_purple_click);
			}else if(colorUsed.equals("grey")){
				btn_color_grey.setBackgroundResource(R.drawable.color_grey_click);
			}else if(colorUsed.equals("black")){
			btn_color_black.setBackgroundResource(R.drawable.color_black_click);
			}
	}
	
	public void onClick_OK(View v){
		Intent i = new Intent();
 		// getEditableText gives what the user typed, not only the text loaded in onCreate.
 		i.putExtra(ONDimensionStoreActivity.NOTE_TEXT, et_note_text.getEditableText().toString());
 		i.putExtra(ONDimensionStoreActivity.COLOR_USED, this.colorUsed);
 				
 		setResult(RESULT_OK, i);
 		finish();
	}
	
	
}
