/*
 * Shows a full-screen form prefilled with a title taken from the launching intent, and returns the
 * typed export name to the caller as an activity result. On OK, the name plus ".png" is looked for
 * in an export folder under external storage. If that file already exists, a confirmation dialog
 * decides between returning the name and cancelling; otherwise the name is returned at once. The
 * field tempFileName is shared between the click handler and the dialog, so it is set before the
 * dialog is shown, and every path ends with setResult followed by finish.
 */
package com.zaltevik.ondimensionstore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import java.io.File;

public class ExportActivity extends Activity {
	/**
	 * Dialog id given to removeDialog and showDialog, and matched in onCreateDialog to build the
	 * confirmation dialog.
	 */
	static public int COMFIRM_TO_REPLACE_FILE_DIALOG = 80001;
	
	private EditText et_export_file_name;
	private String tempFileName = "";
	private String title = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
	    setContentView(R.layout.export_layout);
	    
	    //get title name passed in
		title = getIntent().getExtras().getString(ONDimensionStoreActivity.TITLE_NAME);
		
		et_export_file_name = (EditText) findViewById(R.id.et_export_file_name);
		et_export_file_name.setText(title);
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig) ;
    }
	
	public void onOKExportClick(View view) {
		tempFileName = et_export_file_name.getText().toString();
		
		// The export is written as the typed name plus .png, so that is the file looked for.
		if (checkRepeatability(et_export_file_name.getText().toString() + ".png")) {
			// The result is set only after the user answers the dialog, which reads tempFileName
			// saved above. It is made anew each time, so that it names this file.
			removeDialog(COMFIRM_TO_REPLACE_FILE_DIALOG);
			showDialog(COMFIRM_TO_REPLACE_FILE_DIALOG);
		} else {
			exportProcess(tempFileName);
			finish();
		}
	}
	
	public void onCancelExportClick(View view) {
		cancelProcess();
		finish();
	}
	
	/**
	 * The parameter shadows the field of the same name, so callers pass the name explicitly; the
	 * caller reads it back under EXPORT_FILE_NAME.
	 */
	public void exportProcess(String tempFileName) {
		Intent toONDimensionStore = new Intent();
		toONDimensionStore.putExtra(ONDimensionStoreActivity.EXPORT_FILE_NAME, tempFileName);
		setResult(Activity.RESULT_OK, toONDimensionStore);
	}
	
	public void cancelProcess() {
		setResult(Activity.RESULT_CANCELED);
	}
	
	public boolean checkRepeatability(String name) {
		try {
			// The folder is created first so that listing it can succeed; if listFiles still
			// yields null, reading its length throws, and the catch then reports no duplicate, so
			// the export goes ahead without asking.
			File exportFileDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/DCIM/ON-DimensionStore Export");
			exportFileDirectory.mkdirs();
			File[] files = exportFileDirectory.listFiles();
			
	        for (int i = 0; i < files.length; i++) {
	            // Directories are skipped, so only a regular file with exactly this name, compared
	            // case-sensitively, counts as a clash.
	            if(files[i].isFile()) {
	                if (files[i].getName().equals(name)) {
	                	return true;
	                }
	            }
	        }
	        return false;
		} catch (Exception e) {
    		return false;
		}
	}
	
	/**
	 * Any id other than the confirmation id yields null, meaning no dialog is built here.
	 */
	public Dialog onCreateDialog(int id) {
		if (id == COMFIRM_TO_REPLACE_FILE_DIALOG) {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The message is built when the dialog is made, with the file name of that moment.
			builder.setMessage(
				getString(R.string.replace_confirmation_1) + tempFileName + getString(R.string.replace_confirmation_2))
			    .setPositiveButton(getString(R.string.ok_string), new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			        	// Reads the field at click time, which holds the name saved when OK was
			        	// pressed.
			        	exportProcess(tempFileName);
			    		finish();
			        }
			    })
				.setNegativeButton(getString(R.string.cancel_string), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelProcess();
						finish();
					}
				 });
			return builder.create();
		}
		return null;
	}
}
