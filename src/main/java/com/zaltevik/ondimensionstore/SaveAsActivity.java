package com.zaltevik.ondimensionstore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import java.io.File;

/**
 * Asks the user for a save name, prefilled with the current title, and returns it as the activity
 * result under SAVE_FILE_NAME. Cancel returns RESULT_CANCELED with no data.
 */
public class SaveAsActivity extends Activity {
	
	//shared preference
    private SharedPreferences pref;
 	private SharedPreferences.Editor pref_editor;
 	
 	//ui
    private EditText et_save_file_name;
	
	//string
	private String title = "";
	
	private String tempFileName = "";
	
	//dialog id
	public static int COMFIRM_TO_REPLACE_FILE_DIALOG = 80001;
	
	// override method
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		// The window feature request has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		                          WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.save_layout);
		
		//initial preferences
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		pref_editor = pref.edit();	
		
		Bundle extras = getIntent().getExtras(); 
		// The caller must supply extras; getExtras() returning null would stop onCreate here.
		title = extras.getString(ONDimensionStoreActivity.TITLE_NAME);
		
		
		et_save_file_name = (EditText)findViewById(R.id.et_savefile_name);
		et_save_file_name.setText(title);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	}
	
	// UI event listener
	

	public void onOKSaveClick(View v){
		// The name is kept in a field because the confirm dialog's OK button reads it later, after
		// this method has returned.
		tempFileName = et_save_file_name.getText().toString();
		// check if the name is repliblcated or not?
		if(checkRepeatability(et_save_file_name.getText().toString())){
			// A matching folder name does not finish the activity; the dialog decides between
			// overwrite and cancel. It is made anew each time, so that it names this folder.
			removeDialog(COMFIRM_TO_REPLACE_FILE_DIALOG);
			showDialog(COMFIRM_TO_REPLACE_FILE_DIALOG);
		}else{
			saveProcess(tempFileName);	
			finish();
		}
		
	}
	
	public void onCancelSaveClick(View v){
		cancelProcess();
		finish();
	}
	
	public void saveProcess(String fileName){
		Intent i = new Intent();
 		i.putExtra(ONDimensionStoreActivity.SAVE_FILE_NAME, fileName);				
 		setResult(RESULT_OK, i);
	}
	
	public void cancelProcess(){
 		setResult(RESULT_CANCELED);
	}
	
	/**
	 * Returns true only when a directory under ON-DimensionStore has exactly this name. The
	 * comparison is case-sensitive. Plain files with the name are ignored. Any exception,
	 * including a missing listing, counts as no match.
	 */
	public boolean checkRepeatability(String saveFileName){
		try{
			// look for an existing save folder with the same name
			File root=new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/ON-DimensionStore");
			// Creates the folder if needed, so the first save finds an empty listing rather than
			// no folder.
			root.mkdirs();
	        File dirs[] = root.listFiles();
	        for(int i=0;i<dirs.length; i++){
	        	if( dirs[i].isDirectory()){
	        		String displayName = dirs[i].getName();	    
	        		if(displayName.equals(saveFileName)){
	        			return true;
	        		}
	        	}
	        }
		}catch(Exception e){
			
		}
		return false;
	}
	
    @Override
    public Dialog onCreateDialog(int id) {    	
    	if (id == COMFIRM_TO_REPLACE_FILE_DIALOG){
    	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	    // The message is built when the dialog is created, using the tempFileName of that
    	    // moment.
    	    builder.setMessage(getString(R.string.replace_confirmation_1)+ this.tempFileName + getString(R.string.replace_confirmation_2));
    	    builder.setPositiveButton(getString(R.string.ok_string), new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	        	   // continue save process
    	        	   saveProcess(tempFileName);
    	        	   finish();
    	           }
    	       });
    	    builder.setNegativeButton(getString(R.string.cancel_string), new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	                // User cancelled the dialog
   	        	    cancelProcess();
    	        	finish();
    	        	    
    	           }
    	       });
    	    // Create the AlertDialog object and return it
    	    return builder.create();
    	}else{
    		return null;
    	}
    }
}
