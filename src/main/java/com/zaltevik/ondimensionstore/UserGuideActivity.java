/*
 * Shows the user guide as a near-fullscreen scrolling list of four images followed by an OK row
 * that closes the activity. onCreate fills a list of ManualItem entries holding drawable ids and
 * hands it to ManualAdapter, which the ListView asks for each row's view. The adapter treats the
 * final list position specially, so the length of the list decides where the OK button appears.
 */
package com.zaltevik.ondimensionstore;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class UserGuideActivity extends Activity {
	
	//other class
	public class ManualItem {
		
		  private int imageId;
		 
		  /**
		   * Wraps one drawable resource id, which getImage returns unchanged.
		   */
		  public ManualItem( int imageId) {
			  this.imageId = imageId;
		  }
		 
		  public int getImage() {
		    return imageId;
		 }
		 }
	
	public class ManualAdapter extends ArrayAdapter<ManualItem> {		
		private ArrayList<ManualItem> itemList = new ArrayList<ManualItem>();
		
		private Context context;
		
		private int resource;
		
		public ManualAdapter(Context context,
				   int resource,
				   ArrayList<ManualItem> itemList) {
			super(context, resource, itemList);
			this.context = context;
			this.resource = resource;
			// Keeps the caller's list itself, the same one passed to super, so the size check in
			// getView follows the activity's list.
			this.itemList = itemList;
			}
		
		/**
		 * Builds a new LinearLayout and inflates the row layout into it on every call. With the
		 * five entries from onCreate, positions 0 to 3 show the four guide images and position 4
		 * shows the OK button, whose own image is never read.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout appsLayout;
			appsLayout = new LinearLayout(context);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater li;
			li = (LayoutInflater)context.getSystemService(inflater);
			
			// the last row holds the OK button
			if(position == (itemList.size()-1)){
				li.inflate(R.layout.manual_ok_layout, appsLayout, true);
				Button btn_guide_ok = (Button) appsLayout.findViewById(R.id.btn_guide_ok);		
				btn_guide_ok.setOnClickListener(new View.OnClickListener() {					 
					@Override
					public void onClick(View v) {
						// Because this runs in an inner class, finish closes the enclosing
						// UserGuideActivity.
						finish();						
					}
				});
				
			}else{
				li.inflate(R.layout.manual_item_layout, appsLayout, true);
				
				ManualItem item = itemList.get(position);	
				
				ImageView iv_manual_item = (ImageView)appsLayout.findViewById(R.id.iv_manual_item);
				iv_manual_item.setImageResource(item.getImage());
				
			}
			
			
			return appsLayout;
			}
		}
	
	private ListView listView;
	
	
	private ArrayList<ManualItem> itemList;
	
	private ManualAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);   
	 requestWindowFeature(Window.FEATURE_NO_TITLE);
	 setContentView(R.layout.user_guide_layout);
	 
	 Display display = getWindowManager().getDefaultDisplay();
	 int width = display.getWidth();  // deprecated
	 int height = display.getHeight();  // deprecated	
	 
	 // Sizes the window to 95% of the display in each direction, truncated to whole pixels.
	 getWindow().setLayout((int)(width*0.95), (int)(height*0.95));

	 itemList = new ArrayList<ManualItem>();
	
	 ManualItem item;

	 item = new ManualItem(R.drawable.manual_split_1);
	 itemList.add(item); 

	 item = new ManualItem(R.drawable.manual_split_2);
	 itemList.add(item); 
	
	 item = new ManualItem(R.drawable.manual_split_3);
	 itemList.add(item); 
	
	 item = new ManualItem(R.drawable.manual_split_4);
	 itemList.add(item); 
	 
	 // Only fills the last position; getView draws the OK button there instead of this drawable.
	 item = new ManualItem(R.drawable.btn_ok);
	 itemList.add(item); 	

	 adapter = new ManualAdapter(getBaseContext(),
	   R.layout.manual_item_layout,
	   itemList
	   );

	 listView = (ListView) findViewById(R.id.app_list);
	 listView.setAdapter(adapter);
	 // A divider height of zero keeps consecutive guide images touching.
	 listView.setDividerHeight(0);
	}
	
	

	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	}
}
