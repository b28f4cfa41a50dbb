package com.zaltevik.ondimensionstore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Shows each saved folder under ON-DimensionStore as a grid cell with its thumbnail and name. It
 * returns the chosen folder's name to the caller, or deletes the folder. folderList, ivList and
 * the first entries of itemList share one index per folder, so any removal must happen at the same
 * position in all three.
 */
public class OpenActivity extends Activity 
{

	/* private variables for layout and layout parameters */
	private ScrollView sv_images;
	private LinearLayout ll_images;
	
	private ArrayList<LinearLayout> rowList;
	private ArrayList<LinearLayout> itemList;
	private ArrayList<ImageView> ivList;
	
	/* variables to store file collections */
	private File[] files;
	private ArrayList<File> folderList;
	
	/* dialog id */
	public static int COMFIRM_TO_DELETE_FILE_DIALOG = 70001;
	
	/* variables for storing screen width and height */
	private int screenWidth = 0, screenHeight = 0;
	
	/* index of the selected item, -1 when nothing is selected */
	private int itemSelected = -1;
	
	/* variable to set number of items per row */
	private int perRow = 3; // default is 3
	
	/* variable to store length of the file list */
	private int fileLength = 0;
	
	/* define a comparator for sorting */
	private Comparator<File> comparator = new Comparator<File>()
	{

		// Sorts newest first by the Long stored in each folder's last_modified.txt. Folders whose
		// date cannot be read go after dated ones, and two undated folders compare equal.
		@Override
		public int compare(File file1, File file2)
		{
			/* compare the modified dates */
			
			/* retrieve the file object to read the modified date */
			File file1_date = new File(file1, "last_modified.txt");
			File file2_date = new File(file2, "last_modified.txt");
			
			/* deserialize the last modified date */
			Long dateFile1 = (Long)deserializationProcess(file1_date);
			Long dateFile2 = (Long)deserializationProcess(file2_date);
			
			// deserializationProcess yields null on any read failure, so null here means "no
			// date".
			if(dateFile1 != null && dateFile2 != null)
			{
				// Arguments are reversed on purpose, giving descending order: the most recent date
				// first.
				return dateFile2.compareTo(dateFile1);
			}
			
			/* a folder with no readable date comes after those with one */
			return (dateFile1 == null ? 1 : 0) - (dateFile2 == null ? 1 : 0);
		}
		
	};
	
	/**
	 * requestWindowFeature must run before setContentView, which Android requires before content
	 * is added.
	 */
	public void onCreate(Bundle bundle)
	{
		/* call super method's onCreate method */
		super.onCreate(bundle);
		
		/* hide the window title */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		/* hide the notification bar */
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		/* retrieve the screen dimension */
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		/* retrieve the density metrics */
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int densityDpi = metrics.densityDpi;
		
		/* load the layout into the activity */
		setContentView(R.layout.open_layout);
		
		/* set layout params */
		getWindow().setLayout((int)(screenWidth * 0.95),(int)(screenHeight * 0.95));
		
		/* initialize item list */
		itemList = new ArrayList<LinearLayout>(8);
		
		/* initialize row list */
		rowList = new ArrayList<LinearLayout>(8);
		
		/* initialize folder list */
		folderList = new ArrayList<File>(8);
		
		/* initialize image view list */
		ivList = new ArrayList<ImageView>(8);
		
		/* initialize layout element objects */
		ll_images = (LinearLayout)findViewById(R.id.ll_images);
		sv_images = (ScrollView)findViewById(R.id.sv_images);
		
		/* retrieve all thumbnail images for the display on layout */
		try
		{
			/* get the external storage directory */
			File externalStorageDir = Environment.getExternalStorageDirectory();
				
			/* create image folder to load necessary images */
			File imageDir = new File(externalStorageDir.getAbsolutePath(),
					  	   "/ON-DimensionStore");
			// The folder is created if absent. If storage is unavailable, listFiles returns null,
			// and the loop below throws into the catch, which shows the toast and leaves
			// folderList empty.
			imageDir.mkdirs();
			
			/* retrieve all the files */
			files = imageDir.listFiles();
			
			/* collect the folders */
			for(int i = 0; i < files.length; i++)
			{
				/* take the file at this position */
				File thumbnailImageFile = files[i];
				
				/* check if the file is directory with a readable thumbnail or not */
				if(thumbnailImageFile.isDirectory()
						&& BitmapFactory.decodeFile(new File(thumbnailImageFile, "ThumbnailImage.jpg").getAbsolutePath()) != null)
				{
					/* add the folder to the list */
					folderList.add(thumbnailImageFile);
				}
				
			}
			
			/* sort the folders, most recently modified first */
			Collections.sort(folderList, comparator);
			
			/* check if there more than 9 items */
			if(folderList.size() > 9)
			{
				/* increase the number of items per row to 4 */
				perRow = 4;
			}
		}
		catch(Exception e)
		{
			/* show some message to user to indicate error */
			Toast.makeText(this, getString(R.string.no_sdcard_found), Toast.LENGTH_SHORT).show();
		}
		
		/* assign file length */
		fileLength = folderList.size();
		
		/* check if there any thumbnail images */
		if(fileLength == 0)
		{
			/* set image resource to empty image */
			sv_images.setBackgroundResource(R.drawable.empty_folder);
		}
		
		/* layout the icons to linear layout */
		for(int y = 0; y <= (fileLength / perRow); y++)
		{
			/* create a row to host the items */
			LinearLayout row = new LinearLayout(this);
			// Builds fileLength / perRow + 1 rows, so there is always a spare row. For example, 6
			// folders at 3 per row give 3 rows with the last one empty, and 0 folders give 1 empty
			// row.
			row.setLayoutParams(
					new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT
							)
					);
			row.setOrientation(LinearLayout.HORIZONTAL);
			ll_images.addView(row);
			rowList.add(row); // add row to the row list
			
			// Every row gets perRow cells of weight 1 so the columns share the width equally. Cell
			// y lives in row y / perRow.
			for(int x = 0; x < perRow; x++)
			{
				/* create layout params */
				LinearLayout.LayoutParams linear_params = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT
						);
				linear_params.weight = 1.0f;
				
				/* place each item into the column */
				LinearLayout item = new LinearLayout(this);
				item.setLayoutParams(linear_params);
				item.setPadding(1,1,1,1);
				item.setOrientation(LinearLayout.VERTICAL);
				row.addView(item);
				itemList.add(item);			
			}
		}
		
		/* layout each of the thumbnail images to the item in list */
		for(int y = 0; y < fileLength; y++)
		{
			/* add the image to the item in the table */
			LinearLayout.LayoutParams image_params = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			image_params.weight = 0.25f;
			
			/* add the text view parameters */
			LinearLayout.LayoutParams text_params = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT
					);
			text_params.weight = 0.75f;
			text_params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			
			/* set the typeface */
			Typeface typeface = Typeface.create("null", Typeface.BOLD_ITALIC);
		
			/* retrieve the original thumbnail image */
			Bitmap bitmap_source = BitmapFactory.decodeFile(new File(folderList.get(y).getAbsolutePath(), "/ThumbnailImage.jpg").getAbsolutePath());
		
			/* get the thumbnail bitmap properly */
			Bitmap scaled_bitmap = Bitmap.createScaledBitmap(
					bitmap_source,
					screenWidth / perRow,
					screenHeight / perRow,
					true
					);
			
			/* round the bitmap edge */
			scaled_bitmap = getRoundedCornerBitmap(scaled_bitmap, false);
					
			/* initialize the image view */
			ImageView iv = new ImageView(this);
			// The thumbnail was scaled to screenWidth / perRow by screenHeight / perRow; on a
			// 480x800 screen at 3 per row that is 160x266. Only folders whose thumbnail decoded in
			// the scan above are listed.
			iv.setLayoutParams(image_params);
			iv.setAdjustViewBounds(true);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setImageBitmap(scaled_bitmap);
			
			/* set onclick listener */
			final int click = y; // temp variable 
			// click is the index into folderList and ivList at creation time. The listener first
			// redraws the previous selection unhighlighted from disk, then highlights this one.
			// deleteSelectedItem rebinds these listeners because removal shifts the indices.
			iv.setOnClickListener(
					new OnClickListener()
					{
						
						@Override
						public void onClick(View view)
						{
							/* check if there is any item selected before */
							if(itemSelected != -1)
							{
								/* change the previous selected back to un-selected */
								Bitmap scaled_bitmap = Bitmap.createScaledBitmap(
										BitmapFactory.decodeFile(new File(folderList.get(itemSelected).getAbsolutePath(),
												"/ThumbnailImage.jpg").getAbsolutePath()),
												screenWidth / perRow,
												screenHeight / perRow,
												true
										);
								
								/* round scaled bitmap */
								scaled_bitmap = getRoundedCornerBitmap(scaled_bitmap, false);
								
								/* set image to the image view */
								ivList.get(itemSelected).setImageBitmap(scaled_bitmap);
							}
							
							/* record the index of the clicked item */
							itemSelected = click;
							
							/* change the selected image view */
							Bitmap scaled_bitmap = Bitmap.createScaledBitmap(
									BitmapFactory.decodeFile(new File(folderList.get(itemSelected).getAbsolutePath(),
											"/ThumbnailImage.jpg").getAbsolutePath()),
											screenWidth / perRow,
											screenHeight / perRow,
											true
									);
							
							/* round scaled bitmap */
							scaled_bitmap = getRoundedCornerBitmap(scaled_bitmap, true);
							
							/* set image to the image view */
							ivList.get(itemSelected).setImageBitmap(scaled_bitmap);
						}
						
					}
					);
			// Cells past fileLength stay empty, but keep their width share so the last row lines
			// up.
			itemList.get(y).addView(iv);
			ivList.add(iv); // add image view to the list
			
			/* define TextView */
			TextView textView = null;
			
			/* down-size the shadow radius and text size for 4 items per row */
			float shadowRadius = 3.0f;
			float textSize = 14.0f;
			// Four per row means smaller cells, so the text and its shadow shrink to fit.
			switch(perRow)
			{
			case 3:
			default:
				break;
				
			case 4:
				shadowRadius = 1.5f;
				textSize = 12.5f;
				break;
			}
			
			/* create and attach the text view to list */
			textView = new TextView(this);
			textView.setLayoutParams(text_params);
			textView.setPadding(4, 0, 4, 0);
			textView.setGravity(Gravity.CENTER);
			textView.setText(folderList.get(y).getName());
			textView.setTextSize(textSize);
			textView.setTextColor(Color.WHITE);
			textView.setTypeface(typeface);
			textView.setShadowLayer(shadowRadius, 2, 2, Color.BLACK);
			textView.setSingleLine();
			itemList.get(y).addView(textView);
		}
	}
	
	/* round the bitmap edge */
	public Bitmap getRoundedCornerBitmap(Bitmap bitmap, boolean isSelected)
	{
		// The outer borderSize pixels are cut off. The stroke is drawn pathSize pixels in, which
		// places it just inside the clipped edge. All three values shrink together when there are
		// 4 per row.
		int borderSize = 10;
		int pathSize = 12;
		int borderThickness = 6;
		
		switch(perRow)
		{
		case 3:
		default:
			break;
			
		case 4:
			borderSize = 7;
			pathSize = 9;
			borderThickness = 4;
			break;
		}
		
		Bitmap output = Bitmap.createBitmap(
				bitmap.getWidth(),
				bitmap.getHeight(),
				Config.ARGB_8888
				);
		Canvas canvas = new Canvas(output);
		
		final Paint paint = new Paint();
		Rect rect = new Rect(borderSize, borderSize, bitmap.getWidth() - borderSize, bitmap.getHeight() - borderSize);
		RectF rectF = new RectF(rect);
		
		Rect rectPath = new Rect(pathSize, pathSize, bitmap.getWidth() - pathSize, bitmap.getHeight() - pathSize);
		RectF rectPathF = new RectF(rectPath);
		
		// Integer division gives the corner radius, for example 266 / 6 = 44 px.
		final float roundPixels = bitmap.getHeight() / 6;
		
		paint.setAntiAlias(true);
		paint.setColor(0xFF424242);
		// This clears the output to transparent, so everything outside the rounded rectangle stays
		// see-through.
		canvas.drawARGB(0, 0, 0, 0);
		
		canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);
		
		// SRC_IN keeps bitmap pixels only where the rounded mask was painted, so it must be set
		// after the mask is drawn and before the bitmap.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The same rect is used as source and destination, so the image is copied unscaled with
		// its margin dropped.
		canvas.drawBitmap(bitmap, rect, rect, paint);
		
		/* draw a border around the bitmap */
		if(isSelected)
		{
			Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
			border.setStrokeWidth(borderThickness);
			border.setStyle(Style.STROKE);
			border.setShadowLayer(5.0f, 3.0f, 3.0f, Color.BLACK);
			// A selected cell gets a translucent coloured outline; an unselected one gets black,
			// drawn on the same path.
			border.setColor(0x995DB7F6);
			canvas.drawRoundRect(rectPathF, roundPixels, roundPixels, border);
		}
		else
		{
			Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
			border.setStrokeWidth(borderThickness);
			border.setStyle(Style.STROKE);
			border.setShadowLayer(5.0f, 3.0f, 3.0f, Color.BLACK);
			border.setColor(Color.BLACK);
			canvas.drawRoundRect(rectPathF, roundPixels, roundPixels, border);
		}
						
		return output;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	
	/* deserialization process to retrieve the stored data from the file */
	public Object deserializationProcess(File file)
	{
		// Any exception during reading is swallowed, and null is returned instead.
		try
		{
			/* deserialize the object as CustomView reads a saved drawing */
			return CustomView.deserializationProcess(file);
		}
		catch(Exception e){}
		
		return null;
	}
		
	/* delete selected item */
	public void deleteSelectedItem(int position)
	{
		/* get the target folder */
		File targetFolder = folderList.get(position);
		
		/* loop the folder and delete every file in there */
		File[] fileList = targetFolder.listFiles();
		// Only entries directly inside the folder are deleted; the folder itself can be removed
		// only once it is empty.
		for(int i = 0; i < fileList.length; i++)
		{
			fileList[i].delete();
		}
		
		/* delete the folder */
		targetFolder.delete();
		
		/* remove the item layout */
		itemList.remove(position);
		
		/* remove the folder from the list */
		folderList.remove(position);
		
		/* remove the image view */
		ivList.remove(position);
		
		/* reassign the OnClick Event for each image view */
		for(int p = 0; p < ivList.size(); p++)
		{
			// A final copy is needed so the anonymous listener can capture this loop's index.
			final int click = p;
			ivList.get(p).setOnClickListener(
				new OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						/* check if there is any item selected before */
						if(itemSelected != -1)
						{
							/* change the previous selected back to un-selected */
							Bitmap scaled_bitmap = Bitmap.createScaledBitmap(
									BitmapFactory.decodeFile(new File(folderList.get(itemSelected).getAbsolutePath(),
											"/ThumbnailImage.jpg").getAbsolutePath()),
											screenWidth / perRow,
											screenHeight / perRow,
											true
									);
							
							/* round scaled bitmap */
							scaled_bitmap = getRoundedCornerBitmap(scaled_bitmap, false);
							
							/* set image to the image view */
							ivList.get(itemSelected).setImageBitmap(scaled_bitmap);
						}
							
						/* record the index of the clicked item */
						itemSelected = click;
						
						/* change the selected image view */
						Bitmap scaled_bitmap = Bitmap.createScaledBitmap(
								BitmapFactory.decodeFile(new File(folderList.get(itemSelected).getAbsolutePath(),
										"/ThumbnailImage.jpg").getAbsolutePath()),
										screenWidth / perRow,
										screenHeight / perRow,
										true
								);
						
						/* round scaled bitmap */
						scaled_bitmap = getRoundedCornerBitmap(scaled_bitmap, true);
						
						/* set image to the image view */
						ivList.get(itemSelected).setImageBitmap(scaled_bitmap);
					}
					
				}
				);
		}
		
		/* set the itemSelected variable to default value, -1 */
		itemSelected = -1;
		
		/* decrease the number of files */
		fileLength--;
	}
	
	/* refresh the layout items after an action */
	public void refreshLayout()
	{
		/* remove all the items within the table */
		for(int idx = 0; idx < rowList.size(); idx++)
		{
			/* loop and remove all childs within the row */
			rowList.get(idx).removeAllViews();
		}
		
		/* add the items back to the rows */
		for(int y = 0; y < fileLength; y++)
		{	
			/* add the item to the rows */
			rowList.get(y / perRow).addView(itemList.get(y));
			
			/* check if the last row has to be filled out with other layouts */
			if(y == fileLength - 1)
			{
				/* fill the empty grids of the row with empty layouts */
				while(rowList.get(y / perRow).getChildCount() < perRow)
				{
					// Rows are emptied first because a view may have only one parent. Items are
					// then re-added in order, and the last row is padded with placeholders so its
					// cells keep equal widths. rowList still holds the rows built in onCreate,
					// which are enough because fileLength only decreases.
					rowList.get(y / perRow).addView(createEmptyLayout());
				}
			}
		}
	}
	
	/* create empty layout */
	public LinearLayout createEmptyLayout()
	{
		// Uses the same params as grid cells so a placeholder takes exactly one column's share.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT
				);
		
		params.weight = 1.0f;
		
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(params);
		linearLayout.setPadding(1,1,1,1);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		return linearLayout;
	}
	
	/**
	 * Returns the selected folder's name under OPEN_FILE_NAME with RESULT_OK. Without a selection,
	 * it stays open and asks the user to pick one.
	 */
	public void onOKOpenClick(View view)
	{
		/* a item was already selected */
		if(itemSelected != -1)
		{
			/* return the selected file name to the caller */
			Intent intent = new Intent();
		
			/* put in the information */
			intent.putExtra(ONDimensionStoreActivity.OPEN_FILE_NAME, folderList.get(itemSelected).getName());
		
			/* set the result that is being passed back */
			setResult(RESULT_OK, intent);
		
			/* finish this activity */
			finish();
		}
		else
		{
			/* let user selected one item first */
			Toast.makeText(this, getString(R.string.please_select_item_to_open), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The dialog reads folderList at itemSelected, so it is shown only when something is selected.
	 */
	public void onDeleteOpenClick(View view)
	{
		/* show delete file confirmation */
		if(itemSelected != -1)
		{
			/* show the delete file dialog */
			showDialog(COMFIRM_TO_DELETE_FILE_DIALOG);
		}
		else
		{
			/* select item to be delete first */
			Toast.makeText(this, getString(R.string.please_select_item_to_delete), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * No setResult is called, so the caller receives RESULT_CANCELED.
	 */
	public void onCancelOpenClick(View view)
	{
		/* close without returning a result */
		finish();
	}
	
	/**
	 * Android builds this dialog once per id and reuses it; onPrepareDialog refreshes the file
	 * name for later showings.
	 */
	@Override
	public Dialog onCreateDialog(int id)
	{
		if(id == COMFIRM_TO_DELETE_FILE_DIALOG)
		{
			/* retrieve the filename from the selected item */
			String filename = folderList.get(itemSelected).getName() ;
			
			/* create the delete confirmation */
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.delete_confirmation_1) + filename + getString(R.string.delete_confirmation_2));
          	  
			/* if the "YES" option is selected */
			builder.setPositiveButton(getString(R.string.ok_string),
					  				  new DialogInterface.OnClickListener()
					  				  {
				  
					  					// Delete must run before refresh, since refreshLayout
					  					// relies on the decremented fileLength and the shortened
					  					// itemList.
					  					public void onClick(DialogInterface dialog, int which)
					  					{
					  						/* delete the selected item */
					  					  	deleteSelectedItem(itemSelected);
					  					
					  					  	/* refresh the layout */
					  					  	refreshLayout();
					  				  	}
					  				  }
					  				  );
          	  
			/* if the "NO" option is selected */
			builder.setNegativeButton(getString(R.string.cancel_string),
					  				  new DialogInterface.OnClickListener()
					  				  {
				  
					  				  	public void onClick(DialogInterface dialog, int which)
					  				  	{
					  				  		/* do nothing */
					  				  	}
					  				  }
					  				  );
          	  
			/* return the confirmation dialog */
			return builder.create();
		}

		return null;
	}
	
	/**
	 * This runs before every showing, including the first, so the message always names the current
	 * selection.
	 */
	@Override
	public void onPrepareDialog(int id, Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);
		
		if(id == COMFIRM_TO_DELETE_FILE_DIALOG)
		{
			/* the dialog is reused, so show the currently selected file name */
			((AlertDialog)dialog).setMessage(getString(R.string.delete_confirmation_1) + folderList.get(itemSelected).getName() + getString(R.string.delete_confirmation_2));
		}
	}
}
