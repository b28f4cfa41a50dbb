/*
 * Runs the device camera inside a SurfaceView: it opens the preview, captures a JPEG to a fixed
 * temporary file and chooses picture and preview sizes. It shares state with the hosting
 * ONDimensionStoreActivity, which the context is cast to throughout, by writing its fields
 * (imageReady, cameraOn, cameraFlashOn, the size lists and chosen sizes) and by calling its
 * methods (captureDone, setViewsBackground, clearViewsBackground and others). The holder callbacks
 * drive the lifecycle: surfaceCreated opens the camera unless an image is already captured, picks
 * sizes when none are stored yet and starts the preview, while surfaceDestroyed releases the
 * camera. startCamera and stopCamera reopen or release it afterwards. takePicture may autofocus
 * first, and jpegCallback then saves the data, stops the camera and tells the activity.
 */
package com.zaltevik.ondimensionstore;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private Context context;
	private SurfaceHolder mHolder;
	private Camera mCamera;
	
	/**
	 * Only the one-argument constructor sets these; the size pickers compare camera sizes against
	 * them.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	
   	//Camera shutter callback function
    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback(){
    	public void onShutter() {}
    };
    
    //Camera raw picture callback function
    Camera.PictureCallback rawCallback = new Camera.PictureCallback(){
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
		}
    };
    
    //Camera jpg compressed picture callback function
    Camera.PictureCallback jpegCallback = new Camera.PictureCallback(){
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
   	        // Each capture writes to the same TempImage.jpg, replacing the previous one; if the
   	        // directory cannot be made, opening the stream throws and the catch below runs.
   	        File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/ON-DimensionStore");
   	        path.mkdirs();
   	        File imageTempFile = new File(path, "TempImage.jpg");
   	        try{
   	        	FileOutputStream out = new FileOutputStream(imageTempFile);
   	        	// The inner finally closes the stream even when write fails; the exception still
   	        	// reaches the outer catch.
   	        	try{
   	        		out.write(data);
   	        		out.flush();
   	        	}finally{
   	        		out.close();
   	        	}
   	        	
   	        	((ONDimensionStoreActivity)context).imageReady = true;
   	        	((ONDimensionStoreActivity)context).modified = true;
   	        	((ONDimensionStoreActivity)context).noSdCard = false;
   	        	
   	        	// The activity flags are set before this call, so captureDone sees the new state;
   	        	// stopCamera also marks cameraOn false and restores the view backgrounds.
   	        	stopCamera();
   	        	((ONDimensionStoreActivity)context).captureDone();
   	        }catch(Exception e){
   	        	// On a write failure the camera is not stopped here; the activity is told the
   	        	// image is done, the camera is off and there is no SD card.
   	        	e.printStackTrace();
   	        	((ONDimensionStoreActivity)context).imageReady = true;
   	        	((ONDimensionStoreActivity)context).cameraOn = false;
   	        	((ONDimensionStoreActivity)context).noSdCard = true;
   	        }
		}
    };
	
	public CameraSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CameraSurfaceView(Context context) {
		super(context);
		// Only this constructor stores the context and registers the holder callback, so the
		// camera lifecycle runs only for views built this way.
		this.context = context;
		
		Display display = ((ONDimensionStoreActivity)this.context).getWindowManager().getDefaultDisplay(); 
    	screenWidth = display.getWidth();
    	screenHeight = display.getHeight();
    	
        mHolder = getHolder();
        // Push-buffer surfaces are what camera preview needs on older Android versions; later
        // versions set this type themselves.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mHolder.addCallback(this);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// With an image already captured the camera stays closed, so that image is not replaced by
		// a live preview.
		if(!((ONDimensionStoreActivity)context).imageReady){
			try {
				mCamera = Camera.open();
				mCamera.setPreviewDisplay(holder);
				// The supported-size lists are stored on the activity first, because both size
				// pickers read them from there.
				Camera.Parameters parameters = mCamera.getParameters();
				((ONDimensionStoreActivity)context).pictureSizeList = parameters.getSupportedPictureSizes();
				((ONDimensionStoreActivity)context).previewSizeList = parameters.getSupportedPreviewSizes();
		
				// A zero width or height means no size has been chosen yet; once chosen and
				// recorded, the stored sizes are reused on later surface creations.
				if(((ONDimensionStoreActivity)context).pictureSizeWidth == 0 || ((ONDimensionStoreActivity)context).pictureSizeHeight == 0){
					Camera.Size bestPictureSize = getBestPictureSize();
					((ONDimensionStoreActivity)context).pictureSizeWidth = bestPictureSize.width;
					((ONDimensionStoreActivity)context).pictureSizeHeight = bestPictureSize.height;
					((ONDimensionStoreActivity)context).recordUsedPictureSize();
				}

				if(((ONDimensionStoreActivity)context).previewSizeWidth == 0 || ((ONDimensionStoreActivity)context).previewSizeHeight == 0){
					Camera.Size bestPreviewSize = getBestPreviewSize();
					((ONDimensionStoreActivity)context).previewSizeWidth = bestPreviewSize.width;
					((ONDimensionStoreActivity)context).previewSizeHeight = bestPreviewSize.height;
					((ONDimensionStoreActivity)context).recordUsedPreviewSize();
				}
				
				parameters.setPictureSize(((ONDimensionStoreActivity)context).pictureSizeWidth, 
						  				  ((ONDimensionStoreActivity)context).pictureSizeHeight);
				parameters.setPreviewSize(((ONDimensionStoreActivity)context).previewSizeWidth, 
										  ((ONDimensionStoreActivity)context).previewSizeHeight);
				mCamera.setParameters(parameters);
				mCamera.startPreview();
				((ONDimensionStoreActivity)context).cameraOn = true;
			} catch (Exception exception) {
		    	// Releasing and clearing mCamera on failure frees the device and lets
		    	// startCamera's null check try to open it again.
		    	if (mCamera != null) {
					mCamera.release();
					mCamera = null;
					exception.printStackTrace();
		    	}
		    	Toast.makeText(context, context.getString(R.string.fail_to_connect_to_camera), Toast.LENGTH_LONG).show();
				Toast.makeText(context, context.getString(R.string.fail_to_connect_to_camera), Toast.LENGTH_LONG).show();
				((ONDimensionStoreActivity)context).disableRatingPopupInFuture();
			}
    	}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera is released whenever the preview surface goes away, so another surfaceCreated
		// or startCamera must open it again.
		if (mCamera != null) {
			mCamera.stopPreview();
		    mCamera.release();
		    mCamera = null;
			((ONDimensionStoreActivity)context).cameraOn = false;
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}
	
    //Start camera
	public void startCamera(){
    	// Does nothing while a camera is held, and applies the stored sizes directly, so it relies
    	// on sizes already having been chosen.
    	if(mCamera == null){
	    	try {
	    		mCamera = Camera.open();
				mCamera.setPreviewDisplay(mHolder);
				
				//Start preview
				Camera.Parameters parameters = mCamera.getParameters();
				parameters.setPictureSize(((ONDimensionStoreActivity)context).pictureSizeWidth, 
										  ((ONDimensionStoreActivity)context).pictureSizeHeight);
				parameters.setPreviewSize(((ONDimensionStoreActivity)context).previewSizeWidth, 
										  ((ONDimensionStoreActivity)context).previewSizeHeight);
				mCamera.setParameters(parameters);
				mCamera.startPreview();
				((ONDimensionStoreActivity)context).cameraOn = true;
				((ONDimensionStoreActivity)context).clearViewsBackground();
	    	} catch (Exception exception) {
	    		if (mCamera != null) {
					mCamera.release();
					mCamera = null;
		    		exception.printStackTrace();
		    	}
				((ONDimensionStoreActivity)context).disableRatingPopupInFuture();
			}
    	}
    }
    
    //Stop camera
    public void stopCamera(){
    	// Safe to call repeatedly: once mCamera is null it does nothing, including skipping the
    	// background reset.
    	if (mCamera != null) {
			mCamera.stopPreview();
		    mCamera.release();
		    mCamera = null;
			((ONDimensionStoreActivity)context).cameraOn = false;
			((ONDimensionStoreActivity)context).setViewsBackground();
		}
    }
    
    //Switch on camera flash light
    public void onFlashLight(){
    	if(mCamera != null){
			try{
				// The preview is stopped while the flash parameter changes and then restarted; on
				// failure cameraFlashOn keeps its old value.
				mCamera.stopPreview();
				Camera.Parameters parameters = mCamera.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				mCamera.setParameters(parameters);
				mCamera.startPreview();
				((ONDimensionStoreActivity)context).cameraFlashOn = true;
			}catch(Exception e){
				Toast.makeText(context, context.getString(R.string.fail_to_switch_on_flash_light), Toast.LENGTH_SHORT).show();
				((ONDimensionStoreActivity)context).disableRatingPopupInFuture();
			}
        }
    }
    
    //Switch off camera flash light
    public void offFlashLight(){
    	if(mCamera != null){
			try{
				mCamera.stopPreview();
				Camera.Parameters parameters = mCamera.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(parameters);
				mCamera.startPreview();
				((ONDimensionStoreActivity)context).cameraFlashOn = false;
			}catch(Exception e){
				((ONDimensionStoreActivity)context).disableRatingPopupInFuture();
			}
        }
    }
    
    //Set camera to certain resolution
    public void onChangeResolution(){
		// Only the picture size is reapplied; the preview size is left alone, and failures are
		// ignored.
		try{
			if(mCamera != null){
				mCamera.stopPreview();
				Camera.Parameters parameters = mCamera.getParameters();
				parameters.setPictureSize(((ONDimensionStoreActivity)context).pictureSizeWidth, 
										  ((ONDimensionStoreActivity)context).pictureSizeHeight);
				mCamera.setParameters(parameters);
				mCamera.startPreview();
			}
		}catch(Exception e){
		}
    }
    
    //Take picture to save the temporary photo
    public void takePicture(){
    	// Autofocus runs before capture only when the device reports autofocus and the preference,
    	// which defaults to true, is on.
    	boolean cameraAutoFocusPref = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("CameraAutoFocusPref", true);
    	if(mCamera != null){
    		if(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS) 
    				&& cameraAutoFocusPref){
    			try{
    				mCamera.autoFocus(new Camera.AutoFocusCallback(){
    					public void onAutoFocus(boolean success, Camera camera) {
   							// The picture is taken whether or not focusing succeeded, since the
   							// success flag is not checked.
   							mCamera.takePicture(shutterCallback, rawCallback, jpegCallback);
    					}
	        		});
    			}catch(Exception e){
    				e.printStackTrace();
    				// If autoFocus itself throws, the picture is taken without focusing.
    				mCamera.takePicture(shutterCallback, rawCallback, jpegCallback);
    			}
    		} else{
    			mCamera.takePicture(shutterCallback, rawCallback, jpegCallback);
    		}
    	}
    }
    
    //Autofocus the camera
    public void autoFocus(){
    	try{
			if(mCamera != null){
				mCamera.autoFocus(null);
			}
		}catch(Exception exception){
			((ONDimensionStoreActivity)context).disableRatingPopupInFuture();
		} 
    }
    
    //Get the best preview size based on the supported preview sizes of the camera 
    public Camera.Size getBestPreviewSize(){
    	// Lists built below are indexed in step with sizeList, so index i in each refers to the
    	// same size.
    	List<Camera.Size> sizeList = ((ONDimensionStoreActivity)context).previewSizeList;
    	float screenRatio = (float)screenWidth/screenHeight;
    	float screenSize = (float)screenWidth * (float)screenHeight;
    	
        List<Float> diffRatioList = new ArrayList<Float>(5);
        List<Float> areaRatioList = new ArrayList<Float>(5);
        List<Integer> equalRatioIndexList = new ArrayList<Integer>(5);
    	
    	for(int i = 0; i < sizeList.size(); i++){
    		int tempWidth = sizeList.get(i).width;
    		int tempHeight = sizeList.get(i).height;
    		float tempRatio = (float)tempWidth/tempHeight;
    		diffRatioList.add(Math.abs(tempRatio-screenRatio));
    		float tempSize = (float)tempWidth*(float)tempHeight;
    		areaRatioList.add(tempSize);
    		// Cross-multiplying compares ratios exactly in ints; with a 1920x1080 screen, 1280x720
    		// has the same ratio (1280*1080 = 720*1920) but its area 921600 is under 2073600, so
    		// it is not added.
    		if((tempWidth*screenHeight == tempHeight*screenWidth) && tempSize >= screenSize)
    			equalRatioIndexList.add(i);
    	}
    	
    	//First try to find out the preview size with same ratio as the screen and at least the screen area
    	if(equalRatioIndexList.size() > 0){
    		// Picks the smallest qualifying area; with a 1920x1080 screen, 1920x1080 beats
    		// 2560x1440.
    		int output = equalRatioIndexList.get(0);
        	for(int i = 1; i < equalRatioIndexList.size(); i++){
        		int tempIndex = equalRatioIndexList.get(i);
        		//Find out the minimum area size
        		if(areaRatioList.get(tempIndex) < areaRatioList.get(output))
        			output = tempIndex;
        	}
        	return sizeList.get(output);
    	}
    	
    	//If not found any same ratio as the screen then find the size with nearest ratio to the screen
    	else{
    		// Index 0 is the starting choice and is returned unless a later size has more than 80%
    		// of the screen area (1658880 for 1920x1080) and a smaller ratio difference.
    		int output = 0;
    		for(int i = 1; i < sizeList.size(); i++){
    			if(areaRatioList.get(i) > screenSize * 0.8f && diffRatioList.get(i) < diffRatioList.get(output))
    				output = i;
    		}
    		return sizeList.get(output);
    	}
    }
    
    //Get the best picture size based on the supported picture size of the camera 
    public Camera.Size getBestPictureSize(){
    	List<Camera.Size> sizeList = ((ONDimensionStoreActivity)context).pictureSizeList;
    	float screenRatio = (float)screenWidth/screenHeight;
    	float screenSize = (float)screenWidth * (float)screenHeight;
    	
        List<Float> diffRatioList = new ArrayList<Float>(5);
        List<Float> areaRatioList = new ArrayList<Float>(5);
        List<Integer> equalRatioIndexList = new ArrayList<Integer>(5);
        List<Integer> equalRatioMaxIndexList = new ArrayList<Integer>(5);
        float maxWidth = 0;
        float maxHeight = 0;
        float maxSize = 0;
    	// Finds the largest area; on ties the first listed size is kept.
    	for(int i = 0; i < sizeList.size(); i++){
    		int tempWidth = sizeList.get(i).width;
    		int tempHeight = sizeList.get(i).height;
    		float tempSize = (float)tempWidth*(float)tempHeight;
    		if(tempSize > maxSize){
    			maxWidth = tempWidth;
    			maxHeight = tempHeight;
    			maxSize = tempSize;
    		}    			
    	}
    	
    	for(int i = 0; i < sizeList.size(); i++){
    		int tempWidth = sizeList.get(i).width;
    		int tempHeight = sizeList.get(i).height;
    		float tempRatio = (float)tempWidth/tempHeight;
    		diffRatioList.add(Math.abs(tempRatio-screenRatio));
    		float tempSize = (float)tempWidth*(float)tempHeight;
    		areaRatioList.add(tempSize);
    		// Example: with a maximum of 4000x3000 (12000000) and a 1920x1080 screen, 2048x1536
    		// qualifies with area 3145728, but 3264x2448 (7990272) is over the 40% limit of
    		// 4800000.
    		if(((float)tempWidth*maxHeight == (float)tempHeight*maxWidth) && tempSize >= screenSize && tempSize <= (int)(maxSize * 0.4))
    			equalRatioIndexList.add(i);
    		// Every listed size is at most maxSize, so in effect this keeps sizes with the
    		// screen's exact ratio and at least the screen's area.
    		if((tempWidth*screenHeight == tempHeight*screenWidth) && tempSize >= screenSize && tempSize <= (int)maxSize)
    			equalRatioMaxIndexList.add(i);
    	}
    	
    	//First try to find out the picture size with same ratio as the largest size, at least the screen area and at most 40% of the maximum area
    	if(equalRatioIndexList.size() > 0){
    		// Here the largest qualifying area wins, the opposite of the preview picker.
    		int output = equalRatioIndexList.get(0);
        	for(int i = 1; i < equalRatioIndexList.size(); i++){
        		int tempIndex = equalRatioIndexList.get(i);
        		//Find out the maximum area size
        		if(areaRatioList.get(tempIndex) > areaRatioList.get(output))
        			output = equalRatioIndexList.get(i);
        	}
        	return sizeList.get(output);
    	}    	
    	//If still can't find out then find the size with same ratio as the screen and largest area size
    	else if(equalRatioMaxIndexList.size() > 0){
    		int output = equalRatioMaxIndexList.get(0);
        	for(int i = 1; i < equalRatioMaxIndexList.size(); i++){
        		int tempIndex = equalRatioMaxIndexList.get(i);
           		//Find out the maximum area size
        		if(areaRatioList.get(tempIndex) > areaRatioList.get(output))
        			output = equalRatioMaxIndexList.get(i);
        	}
        	return sizeList.get(output);
    	}
    	//If still can't find out then find the size with nearest ratio to the screen
    	else{
    		// Same fallback as the preview picker: index 0 unless a later size clears 80% of the
    		// screen area with a closer ratio.
    		int output = 0;
    		for(int i = 1; i < sizeList.size(); i++){
    			if(areaRatioList.get(i) > screenSize * 0.8f && diffRatioList.get(i) < diffRatioList.get(output))
    				output = i;
    		}
    		return sizeList.get(output);
    	}
    }
}
