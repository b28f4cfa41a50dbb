package com.zaltevik.ondimensionstore;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The state that gets stored goes out list by list through serializeCustomView; the view object
 * itself is not written by any code here.
 */
public class CustomView extends View implements Serializable 
{ 
	//원본 이미지 파일 이름
	public String bitFileName = "TempImage.jpg";
	//도면의 이름
	public String title = "";
	
	/**
	 * Every use casts this to ONDimensionStoreActivity, for callbacks and for shared flags alike,
	 * so the view works only inside that activity.
	 */
	private Context context;
	/**
	 * Read in the one-argument constructor and again in renewData; renewData does nothing while
	 * this is null, which is the case after either AttributeSet constructor.
	 */
	private SharedPreferences pref;
	private SharedPreferences.Editor pref_editor;
	
	//디바이스의 화면크기와 관련된 변수들
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * All sizes derive from the screen height in the constructor. For a 720 px tall screen:
	 * btnWidth 144, smallBtnWidth 120, paneWidth 144, sideOffset 10.
	 */
	private int btnWidth = 0, btnHeight = 0;
	private int smallBtnWidth = 0, smallBtnHeight = 0;
	private int paneWidth = 0, paneHeight = 0;
	private int sideOffset = 0;
	/**
	 * Set by setPointSize. It is the hit threshold passed to isPointClicked, the base size of
	 * arrowheads, the default arc radius for angles, and the size of the selection ring.
	 */
	private int pointDiameter = 0;
	/**
	 * Width of bit_original divided by width of bit_screen. It converts screen coordinates into
	 * original-image pixels for the zoom loupe; a 2560-wide original shown on a 1280-wide screen
	 * gives 2.0.
	 */
	private float bitOriginalScreenRatio = 0;
	
	//현재 그리기 상태를 확인하는 변수들
	public boolean drawing = false;
	/**
	 * getPressKey checks erasing first, and the drawing checks sit in its else branch, so while
	 * erasing is set a tap can only pick items to delete.
	 */
	public boolean erasing = false;
	/**
	 * True from the second-finger-down that created an item until that finger lifts. While it is
	 * true, ACTION_MOVE reshapes the newest item and every drag branch is skipped.
	 */
	private boolean newPointDefined = false;
	
	//그리기 모드
	private String drawMode = "Length";
	/**
	 * Values given to each newly created item. The arrow and colour strings are later matched
	 * literally by drawLengthLine, drawAngleLine and drawNoteText.
	 */
	private String defaultArrow = "arrow_1";
	private String defaultLengthUnit = "mm";
	private String defaultAngleUnit = "deg";
	private String defaultColor = "green";
	
	//임시 변수들
	private int pointerId = -1;
	/**
	 * pointerId holds the id of the second finger that created the current item; reshaping
	 * continues only while pointer index 1 still carries that id. tempx and tempy hold the last
	 * touch position, so each drag step applies only the change since the previous event.
	 */
	private int tempx = 0, tempy = 0;
	/**
	 * Holds the very PointF stored in one of the point lists, not a copy, so changing its x and y
	 * moves the stored handle directly.
	 */
	private PointF pointSelected;
	/**
	 * Index of the item last picked in each family, or -1 for none. getPressKey sets them; the
	 * drag code, inputDimension, setDimension and setNoteText read them.
	 */
	private int lengthSelected = -1, angleSelected = -1, textSelected = -1;
	/**
	 * Index waiting for delete confirmation, set by getPressKey while erasing. onDraw highlights
	 * that item's handles, the delete methods remove that index, and resetDeleted puts all three
	 * back to -1.
	 */
	private int lengthDeleted = -1, angleDeleted = -1, textDeleted = -1;
	/**
	 * pointSelectedMode picks which list family a handle drag edits. lineSelectedMode tells
	 * inputDimension, setDimension and setNoteText which selected index applies. Only string
	 * literals are ever assigned here, which is what the reference comparison in getPressKey
	 * depends on.
	 */
	private String pointSelectedMode = "Length", lineSelectedMode = "Length";
	private boolean lengthLineMoving = false, angleLineMoving = false, textLineMoving = false;
	/**
	 * Time of the last counted tap on the selected item of each family, used for the 600 ms
	 * double-tap test. It is set to 0 after a double tap, so the next tap counts as a single one.
	 */
	private long lengthClickMillis = 0, angleClickMillis = 0, textClickMillis = 0;
	/**
	 * Time the second finger last lifted while drawing. New items can only be created more than
	 * 1500 ms after that.
	 */
	private long addingMillis = 0;
	private boolean pointMoving = false;
	/**
	 * Source square of the zoom loupe, in original-image pixels, rebuilt on every frame while a
	 * handle is dragged.
	 */
	private Rect srcRect;
	
	//제어 변수들
	private int dimensionTextSize = 10, infoTextSize = 10;
	private boolean showPointZoom = true, showShadow = true, showSendBtn = true, showExportInformation = true;
	/**
	 * Raw preference strings. lineWidth is parsed as a float by setLineWidth, so it must hold
	 * numeric text.
	 */
	private String textSize = "Normal", lineWidth = "2", pointSize = "Normal";
	private float lineWidthValue = 3;
	
	//Length 길이 측정값
	private NumberFormat numberFormat;
	/**
	 * Parallel length lists. Index i across the two point lists and the dimension, arrow, unit and
	 * colour lists describes one length. An empty dimension string means no label is drawn.
	 */
	private ArrayList<PointF> lengthPointList_1;
	private ArrayList<PointF> lengthPointList_2;
	private ArrayList<String> lengthDimensionList;
	private ArrayList<String> lengthArrowList;
	private ArrayList<String> lengthUnitList;
	private ArrayList<String> lengthColorList;
	
	//Angle 각도 측정값
	private ArrayList<PointF> anglePointList_1;
	private ArrayList<PointF> anglePointList_2;
	private ArrayList<PointF> anglePointList_3;
	private ArrayList<String> angleDimensionList;
	private ArrayList<String> angleArrowList;
	private ArrayList<String> angleUnitList;
	private ArrayList<String> angleColorList;
	
	//Note 텍스트값
	private ArrayList<String> noteTextList;
	private ArrayList<Float> noteSizeList;
	private ArrayList<String> noteColorList;
	private ArrayList<ArrayList<String>> noteSegmentsList;
	private ArrayList<PointF> notePointList_1;
	private ArrayList<PointF> notePointList_2;
	private ArrayList<PointF> notePointList_3;
	private ArrayList<PointF> notePointList_4;
	
	//Paint들
	private Paint dimensionTextPaint;
	private Paint dimensionLinePaint;
	private Paint noteTextPaint;
	private Paint noteFillPaint;
	private Paint infoTextPaint;
	private Paint infoFillPaint;
	private Paint selectedLinePaint;
	private Paint selectedFillPaint;
	private Paint smoothPaint;
	
	//이미지들
    private Resources res;
    /**
     * bit_original is the photo cropped to the screen's aspect ratio; bit_screen is that crop
     * scaled to the screen and used as the background. Both stay null until setBackground or
     * deserializeCustomView runs.
     */
    private Bitmap bit_original, bit_screen;
    private Bitmap bit_capture, bit_flash, bit_flash_selected, bit_focus;
    private Bitmap bit_length, bit_angle, bit_text;
    private Bitmap bit_length_selected, bit_angle_selected, bit_text_selected;
    private Bitmap bit_scroll_bound, bit_send, bit_menu;
    
    /**
     * Fixed hit and draw rectangles for the buttons, computed once in the constructor; scrollRect
     * alone is rebuilt in onDraw.
     */
    private Rect captureRect, flashRect, focusRect;
    private Rect lengthRect, angleRect, textRect;
    private Rect scrollRect, sendRect, menuRect;
	
	/*
	 * CustomView 생성자
	 * **********************************************************************************************
	 */
    
	public CustomView(Context context)
    {
        // The host activity must already be attached, since its window manager, resources and
        // count are used right below.
        super(context);
        
        this.context = context;
        // The default title appends the activity's count to a fixed prefix.
        title = "ON-DimensionStore " + ((ONDimensionStoreActivity) this.context).count;
        //디바이스의 화면크기를 가져옴
        Display display = ((ONDimensionStoreActivity) this.context).getWindowManager().getDefaultDisplay();
        // The display size is read only here, so every layout value below is fixed at
        // construction.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        
        //디바이스의 화면크기에 따른 버튼사이즈 설정
        //디바이스의 화면크기에 따른 패널 너비, 높이 설정
        btnWidth = screenHeight / 5;
        btnHeight = btnWidth;
        smallBtnWidth = btnWidth * 5 / 6;
        smallBtnHeight = smallBtnWidth;
        paneWidth = btnWidth;
        paneHeight = screenHeight;
        //버튼들 사이의 간격
        sideOffset = screenHeight / 72;
        
        //환경변수들 읽기
        pref = PreferenceManager.getDefaultSharedPreferences(this.context);
        pref_editor = pref.edit();
       	showPointZoom = pref.getBoolean("ShowPointZoomPref", true);
	    showShadow = pref.getBoolean("ShowShadowPref", true);
	    showSendBtn = pref.getBoolean("ShowSendPref", true);
	    showExportInformation = pref.getBoolean("ShowExportInformationPref", true);
	    textSize = pref.getString("TextSizePref", "Normal");
	    lineWidth = pref.getString("LineWidthPref", "2");
	    pointSize = pref.getString("PointSizePref", "Normal");
	    //설정 업데이트
        this.setPointSize();
        this.setTextSize();
        this.setLineWidth();
        this.setShadow();
        
        //소수점 두번째까지 표시
        numberFormat = DecimalFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        
        //length 리스트들 초기화
        lengthPointList_1 = new ArrayList<PointF>();
        lengthPointList_2 = new ArrayList<PointF>();
		lengthDimensionList = new ArrayList<String>();
		lengthArrowList = new ArrayList<String>();
		lengthUnitList = new ArrayList<String>();
		lengthColorList = new ArrayList<String>();
        
        //angle 리스트들 초기화
        anglePointList_1 = new ArrayList<PointF>();
        anglePointList_2 = new ArrayList<PointF>();
        anglePointList_3 = new ArrayList<PointF>();
		angleDimensionList = new ArrayList<String>();
		angleArrowList = new ArrayList<String>();
		angleUnitList = new ArrayList<String>();
		angleColorList = new ArrayList<String>();
		
        //note 리스트들 초기화
        noteTextList = new ArrayList<String>();
        noteSizeList = new ArrayList<Float>();
        noteColorList = new ArrayList<String>();
        noteSegmentsList = new ArrayList<ArrayList<String>>();
        notePointList_1 = new ArrayList<PointF>();
        notePointList_2 = new ArrayList<PointF>();
        notePointList_3 = new ArrayList<PointF>();
        notePointList_4 = new ArrayList<PointF>();
        
        //Paint 초기화
        dimensionTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dimensionTextPaint.setTextSize(dimensionTextSize);
        if (showShadow == true)
        	dimensionTextPaint.setShadowLayer(2.0f, 0.8f, 0.8f, Color.BLACK);
        dimensionLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dimensionLinePaint.setStyle(Paint.Style.STROKE);
        dimensionLinePaint.setStrokeWidth(lineWidthValue);
        if (showShadow == true)
        	dimensionLinePaint.setShadowLayer(2.0f, 0.8f, 0.8f, Color.BLACK);
        noteTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        noteTextPaint.setTextSize(dimensionTextSize);
        noteTextPaint.setColor(Color.WHITE);
        if (showShadow == true)
        	noteTextPaint.setShadowLayer(2.0f, 0.8f, 0.8f, Color.BLACK);
        noteFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        noteFillPaint.setStyle(Paint.Style.FILL);
        infoTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        infoTextPaint.setTextSize(infoTextSize);
    	infoTextPaint.setColor(Color.WHITE);
    	infoTextPaint.setShadowLayer(3.0f, 1.0f, 1.0f, Color.BLACK);
    	infoTextPaint.setTextSkewX(-0.2f);
        infoFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        infoFillPaint.setStyle(Paint.Style.FILL);
        infoFillPaint.setColor(0x66000000);
        // Selection paints draw the highlight for a handle: a stroked ring and a filled inner
        // disc.
        selectedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedLinePaint.setStyle(Paint.Style.STROKE);
        selectedLinePaint.setStrokeWidth(6);
        selectedLinePaint.setColor(0x77FFFFFF);
        selectedFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedFillPaint.setStyle(Paint.Style.FILL);
        selectedFillPaint.setColor(0x77FFFFFF);
		// smoothPaint filters the bitmap, for icons drawn into rectangles of a different size from
		// the bitmap.
		smoothPaint = new Paint();
		smoothPaint.setAntiAlias(true);
		smoothPaint.setFilterBitmap(true);
		smoothPaint.setDither(true);
		
		//이미지들 초기화
        res = ((ONDimensionStoreActivity) this.context).getResources();
        //카메라 버튼
        bit_capture = BitmapFactory.decodeResource(res, R.drawable.btn_capture);
        // Each icon is decoded and scaled once here, so onDraw only copies bitmaps into their
        // rectangles.
        bit_capture = Bitmap.createScaledBitmap(bit_capture, btnWidth, btnHeight, true);
        bit_flash = BitmapFactory.decodeResource(res, R.drawable.btn_flash);
        bit_flash = Bitmap.createScaledBitmap(bit_flash, btnWidth, btnHeight, true);
        bit_flash_selected = BitmapFactory.decodeResource(res, R.drawable.btn_flash_selected);
        bit_flash_selected = Bitmap.createScaledBitmap(bit_flash_selected, btnWidth, btnHeight, true);
        bit_focus = BitmapFactory.decodeResource(res, R.drawable.btn_focus);
        bit_focus = Bitmap.createScaledBitmap(bit_focus, btnWidth, btnHeight, true);
        
        //그리기 모드 버튼
        bit_length = BitmapFactory.decodeResource(res, R.drawable.btn_length);
        bit_length = Bitmap.createScaledBitmap(bit_length, smallBtnWidth, smallBtnHeight, true);
        bit_angle = BitmapFactory.decodeResource(res, R.drawable.btn_angle);
        bit_angle = Bitmap.createScaledBitmap(bit_angle, smallBtnWidth, smallBtnHeight, true);
        bit_text = BitmapFactory.decodeResource(res, R.drawable.btn_text);
        bit_text = Bitmap.createScaledBitmap(bit_text, smallBtnWidth, smallBtnHeight, true);
        bit_length_selected = BitmapFactory.decodeResource(res, R.drawable.btn_length_selected);
        bit_length_selected = Bitmap.createScaledBitmap(bit_length_selected, smallBtnWidth, smallBtnHeight, true);
        bit_angle_selected = BitmapFactory.decodeResource(res, R.drawable.btn_angle_selected);
        bit_angle_selected = Bitmap.createScaledBitmap(bit_angle_selected, smallBtnWidth, smallBtnHeight, true);
        bit_text_selected = BitmapFactory.decodeResource(res, R.drawable.btn_text_selected);
        bit_text_selected = Bitmap.createScaledBitmap(bit_text_selected, smallBtnWidth, smallBtnHeight, true);
        
        //기타 버튼들
        bit_scroll_bound = BitmapFactory.decodeResource(res, R.drawable.round_bound);
        // The loupe frame is 5/3 of a button on each side, the same size as scrollRect, so it
        // draws unscaled.
        bit_scroll_bound = Bitmap.createScaledBitmap(bit_scroll_bound, btnWidth*5/3, btnHeight*5/3, true);
        bit_send = BitmapFactory.decodeResource(res, R.drawable.btn_send);
        bit_send = Bitmap.createScaledBitmap(bit_send, btnWidth*4/5, btnHeight*4/5, true);
        bit_menu = BitmapFactory.decodeResource(res, R.drawable.btn_menu);
        bit_menu = Bitmap.createScaledBitmap(bit_menu, btnWidth*4/5, btnHeight*4/5, true);
        
        //사각형 위치들 초기화
        captureRect = new Rect(
        		screenWidth - paneWidth - sideOffset - btnWidth, 
        		screenHeight - sideOffset - btnHeight, 
        		screenWidth - paneWidth - sideOffset, 
        		screenHeight - sideOffset);
        // The camera buttons run right to left, left of the side pane: capture, then flash, then
        // focus. Each steps one button plus one gap to the left. On a 1280x720 screen capture
        // spans x 982–1126, flash 828–972 and focus 674–818, all on y 566–710.
        flashRect = new Rect(
        		screenWidth - paneWidth - sideOffset*2 - btnWidth*2, 
        		screenHeight - sideOffset - btnHeight, 
        		screenWidth - paneWidth - sideOffset*2 - btnWidth, 
        		screenHeight - sideOffset );
        focusRect = new Rect(
        		screenWidth - paneWidth - sideOffset*3 - btnWidth*3, 
        		screenHeight - sideOffset - btnHeight, 
        		screenWidth - paneWidth - sideOffset*3 - btnWidth*2, 
        		screenHeight - sideOffset);
        // The mode buttons form a row at the bottom left, spaced by one gap. At 720 px height:
        // length x 20–140, angle 150–270, text 280–400, all on y 580–700.
        lengthRect = new Rect(
        		sideOffset*2, 
        		screenHeight - sideOffset*2 - smallBtnHeight, 
        		sideOffset*2 + smallBtnWidth, 
        		screenHeight - sideOffset*2);
        angleRect = new Rect(
        		sideOffset*3 + smallBtnWidth, 
        		screenHeight - sideOffset*2 - smallBtnHeight, 
        		sideOffset*3 + smallBtnWidth*2, 
        		screenHeight - sideOffset*2);
        textRect = new Rect(
        		sideOffset*4 + smallBtnWidth*2, 
        		screenHeight - sideOffset*2 - smallBtnHeight, 
        		sideOffset*4 + smallBtnWidth*3, 
        		screenHeight - sideOffset*2);
        scrollRect = new Rect();
        // The menu sits at the top right, left of the pane; send sits one menu width plus a double
        // gap further left. At 1280x720: menu x 1001–1116, send x 866–981, both on y 20–135.
        menuRect = new Rect(
        		screenWidth - paneWidth - sideOffset*2 - btnWidth*4/5, 
        		sideOffset*2, 
        		screenWidth - paneWidth - sideOffset*2, 
        		sideOffset*2 + btnHeight*4/5);
        sendRect = new Rect(
        		menuRect.left - sideOffset*2 - menuRect.width(), 
        		menuRect.top, 
        		menuRect.left - sideOffset*2, 
        		menuRect.bottom);
    }
    
    /**
     * Only the context is set on this path; none of the lists, paints, bitmaps, preferences or
     * rectangles built by the one-argument constructor exist afterwards.
     */
    public CustomView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        this.context = context;
    }
    
    /**
     * As with the two-argument form, only the context is assigned.
     */
    public CustomView(Context context, AttributeSet attrs, int defStyle)
    {
    	super(context, attrs, defStyle);
    	
    	this.context = context;
    }

	/*
	 * CustomView Draw 처리 부분
	 * **********************************************************************************************
	 */
    
    @Override
    public void onDraw(Canvas canvas)
    {
		//그리기 모드 설정
		if (drawing == true)
		{
			//길이 그리기 모드
			if (drawMode.equals("Length") == true)
				canvas.drawBitmap(bit_length_selected, null, lengthRect, null);
			else
				canvas.drawBitmap(bit_length, null, lengthRect, null);
			//각도 그리기 모드
			if (drawMode.equals("Angle") == true)
				canvas.drawBitmap(bit_angle_selected, null, angleRect, null);
			else
				canvas.drawBitmap(bit_angle, null, angleRect, null);
			//텍스트 그리기 모드
			if (drawMode.equals("Text") == true)
				canvas.drawBitmap(bit_text_selected, null, textRect, null);
			else
				canvas.drawBitmap(bit_text, null, textRect, null);
		}
		//Length Line 그리기
        for (int i = 0; i < lengthPointList_1.size(); i++)
        {
            // Each index reads all six length lists, so a list shorter than lengthPointList_1
            // would throw here. Lengths are drawn before angles and notes, and the handle
            // highlight, camera buttons, loupe and menu are drawn after them so they sit on top.
            drawLengthLine(lengthPointList_1.get(i), 
                    lengthPointList_2.get(i), 
                    lengthDimensionList.get(i), 
                    lengthArrowList.get(i), 
                    lengthUnitList.get(i), 
                    lengthColorList.get(i), 
                    canvas);
            // Marks the length that is waiting for delete confirmation by highlighting both of its
            // ends.
            if (lengthDeleted == i)
            {
            	drawSelectedPoint(canvas, lengthPointList_1.get(lengthDeleted).x, lengthPointList_1.get(lengthDeleted).y);
            	drawSelectedPoint(canvas, lengthPointList_2.get(lengthDeleted).x, lengthPointList_2.get(lengthDeleted).y);
            }
        }
        //Angle Line 그리기
        for (int i = 0; i < anglePointList_1.size(); i++)
        {
            // Angles are drawn from all seven angle lists at the same index.
            drawAngleLine(anglePointList_1.get(i), 
                    anglePointList_2.get(i), 
                    anglePointList_3.get(i), 
                    angleDimensionList.get(i), 
                    angleArrowList.get(i), 
                    angleUnitList.get(i), 
                    angleColorList.get(i), 
                    canvas);
            // Marks all three points of an angle that is waiting for deletion.
            if (angleDeleted == i)
            {
            	drawSelectedPoint(canvas, anglePointList_1.get(angleDeleted).x, anglePointList_1.get(angleDeleted).y);
            	drawSelectedPoint(canvas, anglePointList_2.get(angleDeleted).x, anglePointList_2.get(angleDeleted).y);
            	drawSelectedPoint(canvas, anglePointList_3.get(angleDeleted).x, anglePointList_3.get(angleDeleted).y);
            }
        }
		//Text Line 그리기
		for (int i = 0; i < notePointList_1.size(); i++)
		{
			// Draws the note's rounded box and its wrapped lines, taken from noteSegmentsList and
			// noteSizeList.
			drawNoteText(canvas, i);
            // Marks all four corners of a note that is waiting for deletion.
            if (textDeleted == i)
            {
            	drawSelectedPoint(canvas, notePointList_1.get(textDeleted).x, notePointList_1.get(textDeleted).y);
            	drawSelectedPoint(canvas, notePointList_2.get(textDeleted).x, notePointList_2.get(textDeleted).y);
            	drawSelectedPoint(canvas, notePointList_3.get(textDeleted).x, notePointList_3.get(textDeleted).y);
            	drawSelectedPoint(canvas, notePointList_4.get(textDeleted).x, notePointList_4.get(textDeleted).y);
            }
		}
		//선택된 포인트 표시
		if (pointMoving == true)
			drawSelectedPoint(canvas, pointSelected.x, pointSelected.y);
		
		//Capture, Flash, Focus 버튼 그림
		if (((ONDimensionStoreActivity) context).cameraOn == true)
		{  
			//버튼 그림
			canvas.drawBitmap(bit_capture, null, captureRect, null);
			//플래쉬 상태에 따라 버튼 그림
			if (((ONDimensionStoreActivity) context).cameraFlashOn == false)
				canvas.drawBitmap(bit_flash, null, flashRect, null);
			else
				canvas.drawBitmap(bit_flash_selected, null, flashRect, null);
			// While the camera is on, only the capture, flash and focus buttons are drawn, and the
			// flash icon shows the activity's cameraFlashOn state.
			canvas.drawBitmap(bit_focus, null, focusRect, null);
		}
		else
		{			
			//***************************************************	
			//Point 선택시 Scroll 생성
			if (bit_screen != null && showPointZoom == true)
			{
				// The loupe appears only while a handle is dragged, a background photo is loaded,
				// and the preference allows it. It goes to the top-left corner (pushed down by 1.3
				// times the activity's adOffset) unless the handle is within 2.5 buttons of the
				// left or top edge, in which case it goes bottom-right so it doesn't cover the
				// finger's area.
				if (pointMoving == true)
				{
					//화면에 선택된 지점의 실제 이미지 위치
					float centerx = pointSelected.x;
					// The source square is centred on the handle and has a half-width of
					// btnWidth/5 screen pixels, scaled by bitOriginalScreenRatio. With the handle
					// at (400,300), ratio 2 and btnWidth 144, the half-width is 57, giving
					// (743,543)-(857,657); that square is drawn into a 240 px loupe, about 4.2
					// times enlarged.
					float centery = pointSelected.y;
					//그 지점의 실제 이미지 위치에서의 크기
					srcRect = new Rect((int)(centerx*bitOriginalScreenRatio) - (int)(btnWidth*bitOriginalScreenRatio/5), 
									   (int)(centery*bitOriginalScreenRatio) - (int)(btnWidth*bitOriginalScreenRatio/5), 
									   (int)(centerx*bitOriginalScreenRatio) + (int)(btnWidth*bitOriginalScreenRatio/5), 
									   (int)(centery*bitOriginalScreenRatio) + (int)(btnWidth*bitOriginalScreenRatio/5));
					//스크롤 위치 정하기
					if (pointSelected.x > btnWidth*2.5 && pointSelected.y > btnHeight*2.5)
					{
						//왼쪽 상단에 표시
						scrollRect = new Rect(sideOffset*2, 
											  sideOffset*2 + (int)(((ONDimensionStoreActivity) context).adOffset*1.3), 
								  			  sideOffset*2 + btnWidth*5/3, 
								  			  sideOffset*2 + btnHeight*5/3 + (int)(((ONDimensionStoreActivity) context).adOffset*1.3));
					}
					else
					{
						//오른쪽 하단에 표시
						scrollRect = new Rect(
								screenWidth - paneWidth - sideOffset*2 - btnWidth*5/3, 
								screenHeight - sideOffset*2 - btnHeight*5/3, 
								screenWidth - paneWidth - sideOffset*2, 
								screenHeight - sideOffset*2);
					}
					//자른 부분을 동그란 형태로 만든 후 표시
					Bitmap croppedImage = Bitmap.createBitmap(scrollRect.width(), scrollRect.height(), Bitmap.Config.ARGB_8888);
				    // The crop goes into its own transparent bitmap. An opaque circle is drawn at
				    // 96% of the width first; the photo is then drawn with SRC_IN, so only pixels
				    // inside the circle remain. Swapping these two steps would leave a square
				    // image.
				    Canvas canvas_sel = new Canvas(croppedImage);

				    int color = 0xff424242;
				    Paint paint = new Paint();
				    Rect rect = new Rect(0, 0, scrollRect.width(), scrollRect.width());

				    paint.setAntiAlias(true);
				    paint.setColor(color);
				    canvas_sel.drawARGB(0, 0, 0, 0);
				    canvas_sel.drawCircle(scrollRect.width()/2, scrollRect.height()/2, (int)(scrollRect.width()*0.96/2), paint);
				    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				    canvas_sel.drawBitmap(bit_original, srcRect, rect, paint);
				    // White crosshair with a shadow, spanning 2/3 of the loupe, marks the exact
				    // spot under the handle.
				    Paint cross = new Paint();
				    cross.setStyle(Paint.Style.STROKE);
				    cross.setStrokeWidth(2);
				    cross.setColor(Color.WHITE);
				    cross.setShadowLayer(2.0f, 0.8f, 0.8f, Color.BLACK);
				    // The clipped image goes on the screen first and the round frame over it.
				    canvas.drawBitmap(croppedImage, null, scrollRect, null);
				    //스크롤 원 이미지 그림
				    canvas.drawBitmap(bit_scroll_bound, null, scrollRect, smoothPaint);
					//스크롤의 십자가 표시
					canvas.drawLine(scrollRect.centerX() - scrollRect.width()/3, scrollRect.centerY(), scrollRect.centerX() + scrollRect.width()/3, scrollRect.centerY(), cross);
					canvas.drawLine(scrollRect.centerX(), scrollRect.centerY() - scrollRect.height()/3, scrollRect.centerX(), scrollRect.centerY() + scrollRect.height()/3, cross);
				}			
			}
			//***************************************************
			
			//Send 버튼 그림
			if (showSendBtn == true && ((ONDimensionStoreActivity) context).imageReady == true)
				canvas.drawBitmap(bit_send, null, sendRect, smoothPaint);
		}

		//Menu 버튼 그림
		canvas.drawBitmap(bit_menu, null, menuRect, smoothPaint);
		
		// The superclass draws only after all the overlay calls above.
		super.onDraw(canvas);
    }

	/*
	 * CustomView Touch 처리 부분
	 * **********************************************************************************************
	 */
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	// The return value of the superclass is ignored; this method always returns true, so the
    	// view keeps receiving the whole gesture.
    	super.onTouchEvent(event);

        // DOWN, MOVE and UP are compared against the raw action. POINTER_DOWN and POINTER_UP carry
        // a pointer index in the upper bits, so they are tested on the masked code. x and y are
        // the coordinates of pointer index 0.
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        int x = (int) event.getX();
        int y = (int) event.getY();
        
        //버튼을 눌렀을 때의 작용들
        //pressKey값 가져와서 작용
        if (action == MotionEvent.ACTION_DOWN)
        {
        	//pressKey값 가져오기
        	String pressKey = getPressKey(x, y);
        	// getPressKey does more than classify the touch: it also sets the selection and
        	// deletion indices and pointSelected, which the branches below depend on.
        	if (pressKey.equals("Camera Capture") == true)
        	{
        		((ONDimensionStoreActivity) this.context).startCameraCapture();
        	}
        	else if (pressKey.equals("Camera Flash") == true)
        	{
        		((ONDimensionStoreActivity) this.context).startCameraFlash();
        	}
        	else if (pressKey.equals("Camera Focus") == true)
        	{
        		((ONDimensionStoreActivity) this.context).startCameraFocus();
        	}
        	else if (pressKey.equals("Length Button") == true)
        	{
        		//drawMode 길이로 설정
        		drawMode = "Length";
        	}
        	else if (pressKey.equals("Angle Button") == true)
        	{
        		//drawMode 각도로 설정
        		drawMode = "Angle";
        	}
        	else if (pressKey.equals("Text Button") == true)
        	{
        		//drawMode 텍스트로 설정
        		drawMode = "Text";
        	}
        	else if (pressKey.equals("Length Single Clicked") == true)
        	{
        		// Starts dragging the whole selected length; MOVE events then shift it by the
        		// change since tempx and tempy.
        		lengthLineMoving = true;
        		tempx = x;
        		tempy = y;	    			
        	}
        	else if (pressKey.equals("Length Double Clicked") == true)
        	{
        		// Opens the length editor for lengthSelected. getPressKey has already set
        		// lineSelectedMode to "Length".
        		inputDimension();	    			
        	}
        	else if (pressKey.equals("Angle Single Clicked") == true)
        	{
        		angleLineMoving = true;
        		tempx = x;
        		tempy = y;	    			
        	}
        	else if (pressKey.equals("Angle Double Clicked") == true)
        	{
        		inputDimension();	    			
        	}
        	else if (pressKey.equals("Text Single Clicked") == true)
        	{
        		textLineMoving = true;
        		tempx = x;
        		tempy = y;	    			
        	}
        	else if (pressKey.equals("Text Double Clicked") == true)
        	{
        		inputNoteText();	    			
        	}
        	else if (pressKey.equals("Delete Length") == true)
        	{
        		((ONDimensionStoreActivity) this.context).showDialog(ONDimensionStoreActivity.DELETE_LENGTH_DIALOG_CODE);
        	}
        	else if (pressKey.equals("Delete Angle") == true)
        	{
        		((ONDimensionStoreActivity) this.context).showDialog(ONDimensionStoreActivity.DELETE_ANGLE_DIALOG_CODE);
        	}
        	else if (pressKey.equals("Delete Text") == true)
        	{
        		((ONDimensionStoreActivity) this.context).showDialog(ONDimensionStoreActivity.DELETE_TEXT_DIALOG_CODE);
        	}
        	else if (pressKey.equals("Point Clicked") == true)
        	{
        		// Starts dragging the single handle that getPressKey stored in pointSelected.
        		pointMoving = true;
        		tempx = x;
        		tempy = y;	    			
        	}
        	else if (pressKey.equals("Send Snapshot") == true)
        	{	    			
        		// Sends a rendered snapshot through a share intent; this does nothing but show a
        		// toast when no network is up.
        		sendSnapshot();
        	}
			else if (pressKey.equals("Open Menu") == true)
			{	    			
				((ONDimensionStoreActivity) this.context).startMenu();
			}
        }
        
        //두번째 손가락이 들어왔을 때의 작용들
        if (actionCode == MotionEvent.ACTION_POINTER_DOWN)
        {
        	// Time since the last second-finger lift while drawing. With a lift at 10000 ms and a
        	// new second finger at 11000 ms the difference is 1000, so nothing is created.
        	long addingDiff = System.currentTimeMillis() - addingMillis;
        	
        	// A second finger creates a new item of the current drawMode, which also sets
        	// newPointDefined so MOVE reshapes this item instead of dragging others.
        	if (drawing == true && addingDiff > 1500)
			{   
	        	//길이 그리기
				if (drawMode.equals("Length") == true)
				{
					//checking newPointDefined
					newPointDefined = true;
					
					// Pointer index 1 is the finger that just came down, and index 0 is the first
					// finger at x,y. The new length runs between them with an empty label and the
					// default arrow, unit and colour.
					pointerId = event.getPointerId(1);
					int _x2nd = (int) event.getX(1);
		            int _y2nd = (int) event.getY(1);
		            lengthPointList_1.add(new PointF(x,y));
		            lengthPointList_2.add(new PointF(_x2nd, _y2nd));
		        	lengthDimensionList.add("");
		    		lengthArrowList.add(defaultArrow);
		    		lengthUnitList.add(defaultLengthUnit);
		    		lengthColorList.add(defaultColor);
		    		
		    		//checking modified
		    		((ONDimensionStoreActivity) this.context).modified = true;
				}
				//각도 그리기
				else if (drawMode.equals("Angle") == true)
				{
					//checking newPointDefined
					newPointDefined = true;
					
					pointerId = event.getPointerId(1);
					int _x2nd = (int) event.getX(1);
		            int _y2nd = (int) event.getY(1);
		            
		            // The vertex is placed left of the fingers' midpoint by half their distance,
		            // at the midpoint's height. Fingers at (100,100) and (300,300) are 282 px
		            // apart, so the vertex lands at (59,200), with the fingers as the two arm
		            // ends.
		            int temp = (int) Math.sqrt(Math.pow((x - _x2nd),2) + Math.pow((y - _y2nd),2));
		            int _x_center = (x + _x2nd)/2;
		            int _y_center = (y + _y2nd)/2;
		            int _x_opposite = _x_center - temp/2;
		            int _y_opposite = (y + _y2nd)/2;
		            
		            anglePointList_1.add(new PointF(x, y));
		            anglePointList_2.add(new PointF(_x_opposite,_y_opposite));
		            anglePointList_3.add(new PointF(_x2nd, _y2nd));
		        	angleDimensionList.add("");
		    		angleArrowList.add(defaultArrow);
		    		angleUnitList.add(defaultAngleUnit);
		    		angleColorList.add(defaultColor);

		    		//checking modified
		    		((ONDimensionStoreActivity) this.context).modified = true;
				}
				//텍스트 그리기
				else if (drawMode.equals("Text") == true)
				{
					//checking newPointDefined
					newPointDefined = true;

					pointerId = event.getPointerId(1);
					int _x2nd = (int) event.getX(1);
					int _y2nd = (int) event.getY(1);
					// A note is created only when the fingers differ on both axes. Corners are
					// normalised with min and max, so fingers at (300,100) and (100,250) give TL
					// (100,100), TR (300,100), BR (300,250) and BL (100,250). Its segment list
					// stays empty until updateNoteTextData first runs.
					if (x != _x2nd && y != _y2nd)
					{
						int leftTop_x = Math.min(x, _x2nd);
						int rightTop_x = Math.max(x, _x2nd);
						int leftTop_y = Math.min(y, _y2nd);
						int leftBottom_y = Math.max(y, _y2nd);
						
						notePointList_1.add(new PointF(leftTop_x,  leftTop_y));
						notePointList_2.add(new PointF(rightTop_x, leftTop_y));
						notePointList_3.add(new PointF(rightTop_x, leftBottom_y));
						notePointList_4.add(new PointF(leftTop_x,  leftBottom_y));
						
						noteTextList.add("");
						noteColorList.add(defaultColor);
						noteSegmentsList.add(new ArrayList<String>());
						noteSizeList.add((float) dimensionTextSize);
						
						((ONDimensionStoreActivity) this.context).modified = true;
					}
				}
			}
        	
        }
        //두번째 손가락이 벗어났을 때의 작용들
        if (actionCode == MotionEvent.ACTION_POINTER_UP)
        {
        	// Clearing the id stops later MOVE events from reshaping the item.
        	pointerId = -1;
	    	//drawing
        	if (drawing == true)
        	{	 
        		// Stamped on every second-finger lift while drawing; this starts the 1500 ms pause
        		// on creating the next item.
        		addingMillis = System.currentTimeMillis();
				if (newPointDefined == true)
				{
					//드로잉하여 새로 그어진 길이만을 새선으로 한다.
					newPointDefined = false;
					
					//길이 그리기
					if (drawMode.equals("Length") == true)
					{
			        	// The newly created item is always the last index. Selecting it and
			        	// setting lineSelectedMode lets inputDimension open the editor for it
			        	// right away.
			        	lengthSelected = lengthPointList_1.size() - 1;
			        	lineSelectedMode = "Length";
			        	inputDimension();
					}
					//각도 그리기
					else if (drawMode.equals("Angle") == true)
					{
			        	angleSelected = anglePointList_1.size() - 1;
			        	lineSelectedMode = "Angle";
			        	inputDimension();
					}
					//텍스트 그리기
					else if (drawMode.equals("Text") == true)
					{
			        	textSelected = notePointList_1.size() - 1;
			        	lineSelectedMode = "Text";
			        	inputNoteText();
					}
				}
        	}
        }
        //손가락을 이동시켰을 때의 작용들
        if (action == MotionEvent.ACTION_MOVE)
        {
        	//길이 그리기
        	if (newPointDefined == true)
        	{
                // Only the newest item of the current mode is reshaped, following both fingers.
                // For angles only the arm ends 1 and 3 follow; the vertex stays where it was
                // created.
                if (drawMode.equals("Length") == true)
                {
                	// Checks that pointer index 1 is still the finger that created the item, so a
                	// different second finger does not reshape it.
                	if (event.getPointerId(1) == pointerId )
        			{
                		int _x2nd = (int) event.getX(1);
        	            int _y2nd = (int) event.getY(1);
                		lengthPointList_2.set(lengthPointList_2.size()-1, new PointF(_x2nd,_y2nd));
                		lengthPointList_1.set(lengthPointList_1.size()-1, new PointF(x,y));
                		//checking modified
                		((ONDimensionStoreActivity) this.context).modified = true;
        			}
                }
                //각도 그리기
                else if (drawMode.equals("Angle") == true)
                {
                	if (event.getPointerId(1) == pointerId )
        			{
                		int _x2nd = (int) event.getX(1);
        	            int _y2nd = (int) event.getY(1);
                		anglePointList_3.set(anglePointList_3.size()-1,  new PointF(_x2nd,_y2nd));
                		anglePointList_1.set(anglePointList_1.size()-1,  new PointF(x,y));
                		//checking modified
                		((ONDimensionStoreActivity) this.context).modified = true;
        			}
                }
				//텍스트 그리기
                else if (drawMode.equals("Text") == true)
                {
                	if (event.getPointerId(1) == pointerId )
        			{
						int _x2nd = (int) event.getX(1);
						int _y2nd = (int) event.getY(1);
						
						// The rectangle follows the fingers only while both sides stay at least
						// 4*sideOffset, which is 40 px when sideOffset is 10; a closer spread
						// leaves the last accepted rectangle in place.
						if (Math.abs(x - _x2nd) >= sideOffset*4 && Math.abs(y - _y2nd) >= sideOffset*4)
						{
							int leftTop_x = Math.min(x, _x2nd);
							int rightTop_x = Math.max(x, _x2nd);
							int leftTop_y = Math.min(y, _y2nd);
							int leftBottom_y = Math.max(y, _y2nd);
							
							// All four corner lists are the same size, so the index taken from
							// notePointList_1 is valid for each of them.
							notePointList_1.set(notePointList_1.size()-1, new PointF(leftTop_x, 	leftTop_y));
							notePointList_2.set(notePointList_1.size()-1, new PointF(rightTop_x, 	leftTop_y));
							notePointList_3.set(notePointList_1.size()-1, new PointF(rightTop_x, 	leftBottom_y));
							notePointList_4.set(notePointList_1.size()-1, new PointF(leftTop_x, 	leftBottom_y));
							
							//checking modified
							((ONDimensionStoreActivity) this.context).modified = true;
						}
        			}
                }
        	}
        	//길이 이동시키기
        	if (lengthLineMoving == true && newPointDefined == false)
        	{
        		// Moves both ends by the change since the previous event, then moves the reference
        		// point. From temp (100,100) to a touch at (110,95), the line shifts +10,-5.
        		lengthPointList_1.get(lengthSelected).x += x - tempx;
        		lengthPointList_1.get(lengthSelected).y += y - tempy;
        		lengthPointList_2.get(lengthSelected).x += x - tempx;
        		lengthPointList_2.get(lengthSelected).y += y - tempy;
        		//temppoint 표시
				tempx = x;
				tempy = y;
				//checking modified
				((ONDimensionStoreActivity) this.context).modified = true;
        	}
        	//각도 이동시키기
        	if (angleLineMoving == true && newPointDefined == false)
        	{
        		// The angle moves as a whole: all three points get the same change.
        		anglePointList_1.get(angleSelected).x += x - tempx;
        		anglePointList_1.get(angleSelected).y += y - tempy;
        		anglePointList_2.get(angleSelected).x += x - tempx;
        		anglePointList_2.get(angleSelected).y += y - tempy;
        		anglePointList_3.get(angleSelected).x += x - tempx;
        		anglePointList_3.get(angleSelected).y += y - tempy;
        		//temppoint 표시
				tempx = x;
				tempy = y;
				//checking modified
				((ONDimensionStoreActivity) this.context).modified = true;
        	}
			//텍스트 이동시키기
			if (textLineMoving == true && newPointDefined == false)
        	{
        		// The note moves as a whole: all four corners get the same change, so the size and
        		// wrapped text stay as they are.
        		notePointList_1.get(textSelected).x += x - tempx;
        		notePointList_1.get(textSelected).y += y - tempy;
        		notePointList_2.get(textSelected).x += x - tempx;
        		notePointList_2.get(textSelected).y += y - tempy;
        		notePointList_3.get(textSelected).x += x - tempx;
        		notePointList_3.get(textSelected).y += y - tempy;
        		notePointList_4.get(textSelected).x += x - tempx;
        		notePointList_4.get(textSelected).y += y - tempy;
        		//temppoint 표시
				tempx = x;
				tempy = y;
				//checking modified
				((ONDimensionStoreActivity) this.context).modified = true;
        	}
        	//포인트 이동하기
        	if (pointMoving == true && newPointDefined == false)
        	{
        		//길이 그리기
				if (pointSelectedMode.equals("Length") == true)
				{
					// Length and angle handles move freely by the change, since pointSelected is
					// the stored point.
					pointSelected.x += x - tempx;
					pointSelected.y += y - tempy;
					tempx = x;
					tempy = y;
					((ONDimensionStoreActivity) this.context).modified = true;
				}
				//각도 그리기
				else if (pointSelectedMode.equals("Angle") == true)
				{
					pointSelected.x += x - tempx;
					pointSelected.y += y - tempy;
					tempx = x;
					tempy = y;
					((ONDimensionStoreActivity) this.context).modified = true;
				}
				//텍스트 그리기
				else if (pointSelectedMode.equals("Text") == true)
				{
					// pointSelected is the very object stored in one of the four corner lists, so
					// this test picks out which corner is held. Dragging a corner moves it and its
					// two neighbours along one axis each, keeping the box axis-aligned. Each move
					// is refused unless the box stays at least 4*sideOffset on both sides. When a
					// move is refused tempx and tempy are not updated, so the change keeps
					// building up from the last accepted touch.
					if (pointSelected.equals(notePointList_1.get(textSelected)) == true)
					{
						float dx = pointSelected.x + x - tempx; 
						float dy = pointSelected.y + y - tempy; 
						float widthDiff = notePointList_3.get(textSelected).x - dx;
						float heightDiff = notePointList_3.get(textSelected).y - dy;
						if (widthDiff >= 4*sideOffset && heightDiff >= 4*sideOffset)
						{
							pointSelected.x += x - tempx;
							pointSelected.y += y - tempy;
							notePointList_2.get(textSelected).y += y - tempy;
							notePointList_4.get(textSelected).x += x - tempx;
							tempx = x;
							tempy = y;
							updateNoteTextData(textSelected);
							((ONDimensionStoreActivity) this.context).modified = true;
						}
					}
					else if (pointSelected.equals(notePointList_2.get(textSelected)) == true)
					{
						// For the top-right corner, the width is measured from the bottom-left
						// corner's x and the height from the bottom-left corner's y.
						float dx1 = notePointList_4.get(textSelected).x;
						float dy1 = pointSelected.y + y - tempy; 
						float dx2 = pointSelected.x + x - tempx; 
						float heightDiff = notePointList_4.get(textSelected).y - dy1;
						if (dx2 - dx1 >= 4*sideOffset && heightDiff >= 4*sideOffset)
						{
							pointSelected.x += x - tempx;
							pointSelected.y += y - tempy;
							notePointList_1.get(textSelected).y += y - tempy;
							notePointList_3.get(textSelected).x += x - tempx;
							tempx = x;
							tempy = y;
							updateNoteTextData(textSelected);
							((ONDimensionStoreActivity) this.context).modified = true;
						}
					}
					else if (pointSelected.equals(notePointList_3.get(textSelected)) == true)
					{
						// For the bottom-right corner, both sides are measured from the top-left
						// corner.
						float dx1 = notePointList_1.get(textSelected).x;
						float dy1 = notePointList_1.get(textSelected).y;
						float dx2 = pointSelected.x + x - tempx; 
						float dy2 = pointSelected.y + y - tempy; 
						float widthDiff  = dx2 - dx1;
						float heightDiff = dy2 - dy1;
						if (widthDiff >= 4*sideOffset && heightDiff >= 4*sideOffset)
						{
							pointSelected.x += x - tempx;
							pointSelected.y += y - tempy;
							notePointList_4.get(textSelected).y += y - tempy;
							notePointList_2.get(textSelected).x += x - tempx;
							tempx = x;
							tempy = y;
							updateNoteTextData(textSelected);
							((ONDimensionStoreActivity) this.context).modified = true;
						}
					}
					else if (pointSelected.equals(notePointList_4.get(textSelected)) == true)
					{
						// For the bottom-left corner, both sides are measured against the
						// top-right corner.
						float dx1 = pointSelected.x + x - tempx; 
						float dy1 = notePointList_2.get(textSelected).y; 
						float dx2 = notePointList_2.get(textSelected).x; 
						float dy2 = pointSelected.y + y - tempy; 
						float widthDiff  = dx2 - dx1;
						float heightDiff = dy2 - dy1;
						if (widthDiff >= 4*sideOffset && heightDiff >= 4*sideOffset)
						{
							pointSelected.x += x - tempx;
							pointSelected.y += y - tempy;
							notePointList_3.get(textSelected).y += y - tempy;
							notePointList_1.get(textSelected).x += x - tempx;
							tempx = x;
							tempy = y;
							updateNoteTextData(textSelected);
							((ONDimensionStoreActivity) this.context).modified = true;
						}
					}
				}
        	}
        }
    	//손가락을 떼었을 때의 작용들
    	if (action == MotionEvent.ACTION_UP)
    	{
    		// Lifting the last finger ends every drag. The selected indices stay set, so the next
    		// tap can be compared against them for double-tap detection.
    		lengthLineMoving = false;
    		angleLineMoving = false;
    		textLineMoving = false;
    		pointMoving = false;
    	}

    	//onTouchEvent이 끝난 후 onDraw 콜
        invalidate();
        
        // Returning true keeps the following MOVE and UP events of this gesture coming to this
        // view.
        return true;
    }

	/*
	 * CustomView 기능 보조 부분
	 * **********************************************************************************************
	 */
    
    //Key값 돌려주기 /결과눌려진 상태 돌려주기
    public String getPressKey(int x, int y)
    {
		//메뉴 버튼 클릭
		if (menuRect.contains(x,y) == true)
		{
			// Hit tests run in a fixed priority and the first match wins: menu, then camera
			// buttons or send, then deletion targets when erasing, else mode buttons, handles,
			// lines and notes when drawing. Otherwise the result is "Nothing". Several branches
			// also write selection fields.
			return "Open Menu";
		}
		//카메라 버튼
    	if (((ONDimensionStoreActivity) context).cameraOn == true)
    	{
        	//오른쪽 아래의 카메라 버튼 클릭
        	if (captureRect.contains(x,y) == true)
        	{
        		return "Camera Capture";
        	}
        	else if (flashRect.contains(x,y) == true)
        	{
        		return "Camera Flash";
        	}
        	else if (focusRect.contains(x,y) == true)
        	{
        		return "Camera Focus";
        	}
    	}
    	else
    	{
    		// Send is only clickable while the camera is off and the preference shows the button.
    		if (sendRect.contains(x,y) == true && showSendBtn == true)
    		{
    			return "Send Snapshot";
    		}
    	}
    	//erasing mode
    	if (erasing == true)
    	{
    		//선지우기
            for (int i=0; i<lengthPointList_1.size(); i++)
            {
            	// Erasing picks the first length, in list order, whose segment lies near the
            	// touch.
            	if (isLineClicked(lengthPointList_1.get(i), lengthPointList_2.get(i), x, y) == true)
                {
            		lengthDeleted = i;
            		return "Delete Length";
                }
            }
            //각지우기
            for (int i=0; i<anglePointList_1.size(); i++)
            {
            	// An angle is hit when the touch is near either arm.
            	if (isLineClicked(anglePointList_1.get(i), anglePointList_2.get(i), x, y) == true || isLineClicked(anglePointList_2.get(i), anglePointList_3.get(i), x, y) == true)
                {
            		angleDeleted = i;
            		return "Delete Angle";
                }
            }
			//텍스트 지우기
			for (int i=0; i<notePointList_1.size(); i++)
			{
				float startx = notePointList_1.get(i).x;
				float starty = notePointList_1.get(i).y;
				float endx   = notePointList_3.get(i).x;
				float endy   = notePointList_3.get(i).y;
				// Notes are hit inside the rectangle from corner 1 to corner 3. Rect.contains
				// excludes the right and bottom edges.
				Rect rect = new Rect((int) startx, (int) starty, (int) endx, (int) endy);
				if (rect.contains(x,y) == true)
				{
					textDeleted = i;
					return "Delete Text";
				}
			}
    	}
    	//drawing mode
    	else if (drawing == true)
    	{	
    		//길이 모드 버튼
            if (lengthRect.contains(x,y) == true)
            {
            	// Mode buttons are tested before any handle, so a handle lying under a button
            	// cannot be grabbed there.
            	return "Length Button";
            }
    		//각도 모드 버튼
            if (angleRect.contains(x,y) == true)
            {
            	return "Angle Button";
            }
			//텍스트 모드 버튼
			if (textRect.contains(x,y) == true)
			{
				return "Text Button";
			}
			//포인트 버튼 클릭
            for (int i=0; i<lengthPointList_1.size(); i++)
            {
    			// Handles are tested before lines, so touching an end drags that end instead of
    			// the whole line. The threshold is the full pointDiameter.
    			if (isPointClicked(lengthPointList_1.get(i), x, y, pointDiameter) == true)
    			{
    				lengthSelected = i;
    				pointSelectedMode = "Length";
    				pointSelected = lengthPointList_1.get(i);
    				return "Point Clicked";
    			}
    			if (isPointClicked(lengthPointList_2.get(i), x, y, pointDiameter) == true)
    			{
    				lengthSelected = i;
    				pointSelectedMode = "Length";
    				pointSelected = lengthPointList_2.get(i);
    				return "Point Clicked";
    			}
            }
            //각도 포인트 클릭
            for (int i=0; i<anglePointList_1.size(); i++)
            {
            	//첫번째 포인트 선택시
    			if (isPointClicked(anglePointList_1.get(i), x, y, pointDiameter) == true)
    			{
    				angleSelected = i;
    				pointSelectedMode = "Angle";
    				pointSelected = anglePointList_1.get(i);
    				return "Point Clicked";
    			}
            	//두번째 포인트 선택시
    			if (isPointClicked(anglePointList_2.get(i), x, y, pointDiameter) == true)
    			{
    				angleSelected = i;
    				pointSelectedMode = "Angle";
    				pointSelected = anglePointList_2.get(i);
    				return "Point Clicked";
    			}
            	//세번째 포인트 선택시
    			if (isPointClicked(anglePointList_3.get(i), x, y, pointDiameter) == true)
    			{
    				angleSelected = i;
    				pointSelectedMode = "Angle";
    				pointSelected = anglePointList_3.get(i);
    				return "Point Clicked";
    			}
            }
			//텍스트 포인트 클릭
			for (int i=0; i<notePointList_1.size(); i++)
			{
				//첫번째 포인트 선택시
				if (isPointClicked(notePointList_1.get(i), x, y, pointDiameter) == true)
				{
					textSelected = i;
					pointSelectedMode = "Text";
					pointSelected = notePointList_1.get(i);
					return "Point Clicked";
				}
				//두번째 포인트 선택시
				if (isPointClicked(notePointList_2.get(i), x, y, pointDiameter) == true)
				{
					textSelected = i;
					pointSelectedMode = "Text";
					pointSelected = notePointList_2.get(i);
					return "Point Clicked";
				}
				//세번째 포인트 선택시
				if (isPointClicked(notePointList_3.get(i), x, y, pointDiameter) == true)
				{
					textSelected = i;
					pointSelectedMode = "Text";
					pointSelected = notePointList_3.get(i);
					return "Point Clicked";
				}
				//네번째 포인트 선택시
				if (isPointClicked(notePointList_4.get(i), x, y, pointDiameter) == true)
				{
					textSelected = i;
					pointSelectedMode = "Text";
					pointSelected = notePointList_4.get(i);
					return "Point Clicked";
				}
			}
			//길이 선택, 이동, 입력하기
            for (int i=0; i<lengthPointList_1.size(); i++)
            {
            	if (isLineClicked(lengthPointList_1.get(i), lengthPointList_2.get(i), x, y) == true)
                {
                    // Tap rules for one item: a tap on an item other than the selected one selects
                    // it as a single tap. A tap on the selected item 600 ms or more after the last
                    // one is also single and restarts the timer. A faster tap counts as double
                    // only if the previous tap hit the same kind of item. For example, taps at 0,
                    // 400 and 500 ms give single, double, then single, because the double tap
                    // reset the timer to 0.
                    long nowClickMillis = System.currentTimeMillis();
                    String temp = lineSelectedMode;
                    lineSelectedMode = "Length";
                    
            		// Switching to a different length only selects it and starts dragging; the
            		// editor never opens on the first tap.
            		if (i != lengthSelected)
            		{
            			//길이선택 옮기기
                    	lengthClickMillis = nowClickMillis;
                    	lengthSelected = i;
                    	return "Length Single Clicked";
            		}
            		
                    // A slow second tap is treated as a fresh single tap and restarts the 600 ms
                    // window.
                    if (nowClickMillis - lengthClickMillis >= 600)
                    {
                    	//길이선택 이동시키기
                    	lengthClickMillis = nowClickMillis;
                    	return "Length Single Clicked";
                    }
                    // A fast tap opens the editor only if the previous tap was also on a length;
                    // otherwise the search moves on to the next length.
                    if (temp == lineSelectedMode)
                    {
                    	//길이입력창 띄우기
                    	lengthClickMillis = 0;
                    	return "Length Double Clicked";
                    }
                }
            }
            //각도 선택, 이동, 입력하기
            for (int i=0; i<anglePointList_1.size(); i++)
            {
            	// Angles follow the same single and double tap rules, with either arm counting as
            	// a hit.
            	if (isLineClicked(anglePointList_1.get(i), anglePointList_2.get(i), x, y) == true || isLineClicked(anglePointList_2.get(i), anglePointList_3.get(i), x, y) == true)
                {
                    long nowClickMillis = System.currentTimeMillis();
                    String temp = lineSelectedMode;
                    lineSelectedMode = "Angle";
                    
            		if (i != angleSelected)
            		{
            			//각도선택 옮기기
                    	angleClickMillis = nowClickMillis;
                    	angleSelected = i;
                    	return "Angle Single Clicked";
            		}
            		
                    if (nowClickMillis - angleClickMillis >= 600)
                    {
                    	//각도선택 이동시키기
                    	angleClickMillis = nowClickMillis;
                    	return "Angle Single Clicked";
                    }
                    if (temp == lineSelectedMode)
                    {
                    	//각도입력창 띄우기
                    	angleClickMillis = 0;
                    	return "Angle Double Clicked";
                    }
                }
            }
			//텍스트 선택, 이동, 입력하기
			for (int i=0; i<notePointList_1.size(); i++)
			{
				float startx = notePointList_1.get(i).x;
				float starty = notePointList_1.get(i).y;
				float endx   = notePointList_3.get(i).x;
				float endy   = notePointList_3.get(i).y;
				Rect rect = new Rect((int) startx, (int) starty, (int) endx, (int) endy);
				// Notes follow the same tap rules, hit inside their corner-1 to corner-3
				// rectangle.
				if (rect.contains(x,y) == true)
				{
					long nowClickMillis = System.currentTimeMillis();
					String temp = lineSelectedMode;
					lineSelectedMode = "Text";

					if (i != textSelected)
					{
						//텍스트선택 옮기기
						textClickMillis = nowClickMillis;
						textSelected = i;
						return "Text Single Clicked";
					}

					if (nowClickMillis - textClickMillis >= 600)
					{
						//텍스트선택 이동시키기
						textClickMillis = nowClickMillis;
						return "Text Single Clicked";
					}
					if (temp == lineSelectedMode)
					{
						//텍스트입력창 띄우기
						textClickMillis = 0;
						return "Text Double Clicked";
					}
				}
			}
    	}
    	//default
        return "Nothing";
    }

    //중간점 구하기
    public PointF getMidPoint(PointF pt1, PointF pt2)
    {
    	float midx = (pt1.x + pt2.x)/2;
    	float midy = (pt1.y + pt2.y)/2;
    	PointF midPt = new PointF(midx, midy);
    	return midPt;
    }
    
    //두 점 사이 거리 구하기
    public float getPixelBetweenPoints(PointF pt1, PointF pt2)
    {
    	// Plain Euclidean distance, used for angle arm lengths.
    	float deltax = pt1.x - pt2.x;
    	float deltay = pt1.y - pt2.y;
    	double dist = Math.sqrt(Math.pow(deltax,2) + Math.pow(deltay,2));
    	return (float) dist;
    }
    
    //Set background using file name and path
    public void setBackground()
    {
		// Loads bitFileName from the app folder, crops its centre to the screen's aspect ratio,
		// scales it to the screen, and sets it as the background. Any failure, including a file
		// that won't decode, is printed and leaves the previous background and bitmaps as they
		// were.
		try 
		{ 
			//원본 이미지 불러오기
			File bitPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/ON-DimensionStore");
			// Creates the folder if it does not exist, so the file path below is valid even on
			// first use.
			bitPath.mkdirs();
			File bitFile = new File(bitPath, bitFileName);
	    	bit_original = BitmapFactory.decodeFile(bitFile.getAbsolutePath());
	    	
			//여기서 이미지 비율을 조정한다!
	    	int imageWidth = bit_original.getWidth();
			int imageHeight = bit_original.getHeight();
			
			// Example: a 3264x2448 photo (ratio 1.333) on a 1280x720 screen (1.778) is
			// wider-screened, so the first branch crops the height to 3264/1.778 = 1836, starting
			// at y 306. The result scales to 1280x720 with a ratio of 2.55.
			float imageRatio  = (float) imageWidth / imageHeight;
			float screenRatio = (float) screenWidth / screenHeight;
			
			// The aspect ratios are compared by cross-multiplying integers, which avoids float
			// rounding; an exact match skips cropping.
			if (screenHeight * imageWidth != screenWidth * imageHeight)
			{
				//최대 확대시 세로화면에서 위 아래가 잘려서 보이는 경우
				if (imageRatio < screenRatio)
				{
					int shrinkHeight = (int) (imageWidth / screenRatio);
					bit_original = Bitmap.createBitmap(bit_original, 0, (imageHeight - shrinkHeight)/2, imageWidth, shrinkHeight);
				}
				//최대 확대시 가로화면에서 좌 우가 잘려서 보이는 경우
				else
				{
					int shrinkWidth = (int) (imageHeight * screenRatio);
					bit_original = Bitmap.createBitmap(bit_original, (imageWidth - shrinkWidth)/2, 0, shrinkWidth, imageHeight);
				}
			}
			//이를 화면크기에 맞춘다.
			bit_screen = Bitmap.createScaledBitmap(bit_original, screenWidth, screenHeight, true);
			
			//두 Bitmap 간의 크기 비율을 구한다.
			bitOriginalScreenRatio = (float) bit_original.getWidth() / bit_screen.getWidth();
			//배경으로 가져온 이미지를 설정한다.
			Drawable d = new BitmapDrawable(res, bit_screen);
			// The cropped original is kept for the loupe, and the scaled copy becomes the drawn
			// background.
			this.setBackgroundDrawable(d);
		} 
		catch(Exception e) 
		{
			e.printStackTrace();
		}
    }
    
    //배경 감춤
    public void clearBackground()
    {
		// The colour's alpha byte is zero, so the background becomes transparent and the photo is
		// no longer shown.
		this.setBackgroundColor(0xFFFFFF);
    }
    
    //선이 클릭됬는지 못됬는지 체크
    public boolean isLineClicked(PointF pt1, PointF pt2, int x, int y)
    {
    	// The line is written as slope*x + slopec1*y + const1 = 0, the touch's distance to it is
    	// |a*x + b*y + c| / sqrt(a² + b²), and (x0,y0) is the foot of the perpendicular. A hit
    	// needs that distance under 30 px and the foot between the ends, which holds when the
    	// distances from the foot to both ends add up to the segment length within 9 px.
    	int x1 = (int) pt1.x;
    	int y1 = (int) pt1.y;
    	int x2 = (int) pt2.x;
    	int y2 = (int) pt2.y;
    	
    	/*
    	 * 	1. 수선의 발과 양 끝점 사이 거리의 합을 구한다.
    	 * 	2. 양 끝점 사이의 거리를 구한다.
    	 * 	3. 클릭한 점과 선 사이의 거리가 가깝고 두 값의 차가 작으면 선택됬다고 판단한다.
    	 */
    	float slope = 0;
    	// The defaults a = 0, b = -1 apply to the horizontal case; the vertical and general cases
    	// overwrite them.
    	float slopec1 = -1;
    	float const1 = 0;
    	
    	//수선의 발
    	float x0; 
    	float y0; 
    	//수직선인 경우
    	if (x1 == x2)
    	{
    		// For a vertical line, a = 1, b = 0, c = -x1, so the distance reduces to |x - x1|.
    		x0 = x1;
    		y0 = y;
    		slope = 1;
    		slopec1 = 0;
    		const1 = -x1;
    	}
    	//수평선인 경우
    	else if (y1 == y2)
    	{
    		// For a horizontal line the distance reduces to |y1 - y| through the default
    		// coefficients.
    		const1 = y1;
    		y0 = y1;
    		x0 = x;
    	}
    	else
    	{
        	// Foot of the perpendicular onto y = m*x + c; multiplying through by m gives (m*y + x
        	// - m*c) / (1 + m²). For segment (0,0)-(100,100) and touch (60,40): foot (50,50),
        	// distance 14.1, the two parts add to 141.4, equal to the length, so it is a hit.
        	// Touch (150,150) has its foot beyond the end, the parts add to 282.8, so it is a
        	// miss.
        	slope = ((float) (y1 - y2)) / ((float) (x1 - x2));
        	const1 = y1 - slope * x1;
        	//기울기의 역수
        	float slopec = 1 / slope;
        	//교점 구하기
        	x0 = (y + x*slopec - const1) / (slopec + slope);
        	y0 = slope * x0 + const1;
    	}
    	//1
	    double r1 = Math.sqrt(Math.pow((x0 - x1),2) + Math.pow((y0 - y1),2));
	    // r1 + r2 exceeds r3 when the foot lies outside the segment, which is how touches past the
	    // ends are rejected.
	    double r2 = Math.sqrt(Math.pow((x2 - x0),2) + Math.pow((y2 - y0),2));
	    //2
	    double r3 = Math.sqrt(Math.pow((x2 - x1),2) + Math.pow((y2 - y1),2));
	    //3
	    float temp1 = slope*x+slopec1*y+const1;
	    // With a = slope and b = slopec1, this is the standard point-to-line distance.
	    float temp2 = (float) Math.sqrt(Math.pow(slope,2) + Math.pow(slopec1,2));
	    float dist = Math.abs(temp1/temp2);
	    //return
	    if (dist < 30 && r1+r2 > r3-9 && r1+r2 < r3+9)
	    	return true;
	    else
	    	return false;
    }
    
    //포인트가 클릭됬는지 못됬는지 체크
    public boolean isPointClicked(PointF pt, int x, int y, int size)
    {
    	/*
    	 * 	1. 포인트와 클릭한 위치 사이의 거리가
    	 * 		size보다 작으면 클릭한걸로 판단한다.
    	 */
    	float temp1 = pt.x;
    	float temp2 = pt.y;
    	float temp = (float) Math.sqrt(Math.pow((double) temp1 - x, 2)+Math.pow((double) temp2 - y, 2));
    	//return
    	if (temp < size)
	    	return true;
	    else
	    	return false;
    }

    //길이선 그리기
    public void drawLengthLine(PointF pt1, PointF pt2, String dimension, String arrow, String unit, String color, Canvas canvas)
    {
		// The dimension is drawn as a horizontal figure centred at the midpoint, and the canvas is
		// rotated around that midpoint by the line's angle. The endpoint ordering below only feeds
		// the length d, which doesn't depend on order.
		float midX = (pt1.x + pt2.x) / 2;
		float midY = (pt1.y + pt2.y) / 2;
		float x1 = 0,x2 = 0,y1 = 0,y2 = 0;
		// rotAng comes from atan, so it stays within -90..90 degrees and labels are never upside
		// down. Points (100,200) and (200,100) give slope -1, angle -45°, d 141.4 and centre
		// (150,150).
		float slope;
		float rotAng = 0;
		
		/*
		 * 	이쪽에 회전각을 구해서 삽입한다.
         */
		if(pt1.x == pt2.x)
		{
			//pt1.y가 더 큰 경우
			if (pt1.y > pt2.y)
			{
				x1 = pt2.x;
				y1 = pt2.y;
				x2 = pt1.x;
				y2 = pt1.y;
			}
			//pt1.y가 더작은 경우
			else
			{
				x1 = pt1.x;
				y1 = pt1.y;
				x2 = pt2.x;
				y2 = pt2.y;
			}
			//회전각 설정
			rotAng = 90;
		}
		else if (pt1.y == pt2.y)
		{
			//pt1.x가 더 큰 경우
			if (pt1.x > pt2.x)
			{
				x1 = pt2.x;
				y1 = pt2.y;
				x2 = pt1.x;
				y2 = pt1.y;
			}
			//pt1.x가 더작은 경우
			else
			{
				x1 = pt1.x;
				y1 = pt1.y;
				x2 = pt2.x;
				y2 = pt2.y;
			}
			//회전각 설정
			rotAng = 0;
		}
		else
		{
	    	//기울기 구하기	
			slope = (pt1.y - pt2.y) / (pt1.x - pt2.x);
			if (slope < 0)
			{
				if (pt1.y > pt2.y)
				{

					x1 = pt1.x;
					y1 = pt1.y;
					x2 = pt2.x;
					y2 = pt2.y;
				}
				else
				{

					x1 = pt2.x;
					y1 = pt2.y;
					x2 = pt1.x;
					y2 = pt1.y;
				}
				//회전각 설정
				rotAng = (float) Math.toDegrees(Math.atan(slope));
			}
			else
			{
				if (pt1.y < pt2.y)
				{

					x1 = pt1.x;
					y1 = pt1.y;
					x2 = pt2.x;
					y2 = pt2.y;
				}
				else
				{

					x1 = pt2.x;
					y1 = pt2.y;
					x2 = pt1.x;
					y2 = pt1.y;
				}
				//회전각 설정
				rotAng = (float) Math.toDegrees(Math.atan(slope));
			}
		}
		
		//선 길이 구하기
		float d = (float) Math.sqrt(Math.pow((x2 - x1),2) + Math.pow((y1 - y2),2));

		//선색깔 설정
		if (color.equals("white") == true)
		{
			// An unknown colour name leaves both paints with the colour of the previous item
			// drawn.
			dimensionLinePaint.setColor(Color.WHITE);
			dimensionTextPaint.setColor(Color.WHITE);
		}
		else if (color.equals("pink") == true)
		{
			dimensionLinePaint.setColor(0xFFFFD4D4); 
			dimensionTextPaint.setColor(0xFFFFD4D4); 
		}
		else if (color.equals("red") == true)
		{
			dimensionLinePaint.setColor(0xFFFF2525); 
			dimensionTextPaint.setColor(0xFFFF2525); 
		}
		else if (color.equals("orange") == true)
		{
			dimensionLinePaint.setColor(0xFFFFB22C);
			dimensionTextPaint.setColor(0xFFFFB22C);
		}
		else if (color.equals("yellow") == true)
		{
			dimensionLinePaint.setColor(0xFFFDFF68); 
			dimensionTextPaint.setColor(0xFFFDFF68); 
		}
		else if (color.equals("green") == true)
		{
			dimensionLinePaint.setColor(0xFFB2FF2B); 
			dimensionTextPaint.setColor(0xFFB2FF2B); 
		}
		else if (color.equals("blue") == true)
		{
			dimensionLinePaint.setColor(0xFF71CFFF); 
			dimensionTextPaint.setColor(0xFF71CFFF); 
		}
		else if (color.equals("purple") == true)
		{
			dimensionLinePaint.setColor(0xFFE485FF); 
			dimensionTextPaint.setColor(0xFFE485FF); 
		}
		else if (color.equals("grey") == true)
		{
			dimensionLinePaint.setColor(0xFFD6D6D6); 
			dimensionTextPaint.setColor(0xFFD6D6D6); 
		}
		else if (color.equals("black") == true)
		{
			dimensionLinePaint.setColor(Color.BLACK); 
			dimensionTextPaint.setColor(Color.BLACK);
		}
		
		//화살표 모양 들 그리기
		canvas.save();
		// Paired with the restore at the end of the method, so the rotation affects only this
		// item.
		canvas.rotate(rotAng, midX, midY);
		// The label joins dimension and unit directly. Its measured width decides whether the text
		// fits inside a gap in the line or sits above it.
		String dimensionText = dimension + unit;
		Rect bounds = new Rect();
		dimensionTextPaint.getTextBounds(dimensionText,0,dimensionText.length(),bounds);
		int textWidth = bounds.width();
		int textHeight = bounds.height();
		
		//선 길이 기본
		if (arrow.equals("arrow_1") == true)
		{
			// Integer division happens before the float assignment: a pointDiameter of 60 gives an
			// arrowhead 48 long and 16 wide.
			float arrowL = pointDiameter*4/5;
			float arrowW = arrowL/3;
			//선길이 이상한 경우
			if (d < (arrowL*2 + 2*sideOffset))
			{
				// Short lines shrink the arrowheads so both fit with the gaps. With d 100 and
				// sideOffset 10, 2*48 + 20 = 116 is more than 100, so the length becomes 40.
				arrowL = (d - 2*sideOffset)/2;
				arrowW = arrowL/3;
			}
			//길이 텍스트 있을 경우
			if (dimension.equals("") == false)
			{
				//케이스 1 : 글자가 적절히 중간에 들어가는 경우
				if (textWidth < d - arrowL*2 - 2*sideOffset)
				{
					// Text that fits is centred on the line, which is split to leave sideOffset
					// clear on each side. The line ends 3/4 of an arrowhead in from each tip, so
					// the stroke stays under the filled heads.
					canvas.drawText(dimensionText, midX - textWidth/2, midY+textHeight/2, dimensionTextPaint);

		        	canvas.drawLine(midX - d/2 + 3*arrowL/4, midY, midX - textWidth/2 - sideOffset, midY, dimensionLinePaint);
		        	canvas.drawLine(midX + d/2 - 3*arrowL/4, midY, midX + textWidth/2 + sideOffset, midY, dimensionLinePaint);
				}
				//케이스 2 : 글씨가 너무 길어 길이보다 큰경우
				else
				{
					// Text too wide to fit goes above the line at sideOffset height, and the line
					// is drawn unbroken.
					canvas.drawText(dimensionText, midX - textWidth/2, midY-sideOffset, dimensionTextPaint);

		        	canvas.drawLine(midX - d/2 + 3*arrowL/4, midY, midX + d/2 - 3*arrowL/4, midY, dimensionLinePaint);
				}
			}
			//길이 텍스트 없을 경우
			else
			{
	        	canvas.drawLine(midX - d/2 + 3*arrowL/4, midY, midX + d/2 - 3*arrowL/4, midY, dimensionLinePaint);
			}
			//패턴 모양 화살표
			dimensionLinePaint.setStyle(Paint.Style.FILL);
			Path pt;
			pt = new Path();
			pt.moveTo(midX - d/2, midY);
			pt.lineTo(midX - d/2 + arrowL, midY + arrowW/2);
			pt.lineTo(midX - d/2 + arrowL, midY - arrowW/2);
			canvas.drawPath(pt, dimensionLinePaint);

			pt = new Path();
			pt.moveTo(midX + d/2, midY);
			pt.lineTo(midX + d/2 - arrowL, midY + arrowW/2);
			pt.lineTo(midX + d/2 - arrowL, midY - arrowW/2);
			canvas.drawPath(pt, dimensionLinePaint);
			dimensionLinePaint.setStyle(Paint.Style.STROKE);
		}
		//화살표 달리 1
		else if (arrow.equals("arrow_2") == true)
		{
			// Bracket style: plain line ends with perpendicular ticks. The tick test below
			// measures dimension plus unit even when the dimension is empty.
			float arrowL = pointDiameter*4/5;
			
			Path pt;
			pt = new Path();
			//길이 텍스트 있을 경우
			if (dimension.equals("") == false)
			{
				//케이스 1 : 글자가 적절히 중간에 들어가는 경우
				if (textWidth < d - 2*sideOffset)
				{
					canvas.drawText(dimensionText, midX - textWidth/2, midY+textHeight/2, dimensionTextPaint);

	        		pt.moveTo(midX-d/2, midY);
					pt.lineTo(midX-textWidth/2-sideOffset, midY);
					pt.moveTo(midX+d/2, midY);
					pt.lineTo(midX+textWidth/2+sideOffset, midY);
				}
				//케이스 2 : 글씨가 너무 길어 길이보다 큰경우
				else
				{
					canvas.drawText(dimensionText, midX - textWidth/2, midY-sideOffset, dimensionTextPaint);

	        		pt.moveTo(midX-d/2, midY);
					pt.lineTo(midX+d/2, midY);
				}
			}
			//길이 텍스트 없을 경우
			else
			{
        		pt.moveTo(midX-d/2, midY);
				pt.lineTo(midX+d/2, midY);
			}
			//브라켓 그리기
			//케이스 1 : 짧아서 다리가 펴져서 브라켓으로 그려지는 경우
			if (textWidth < d - sideOffset*2)
			{
				// Ticks are centred on the line, arrowL long.
				pt.moveTo(midX-d/2, midY-arrowL/2);
				pt.lineTo(midX-d/2, midY+arrowL/2);
				pt.moveTo(midX+d/2, midY-arrowL/2);
				pt.lineTo(midX+d/2, midY+arrowL/2);
			}
			//케이스 2 : 너무 길어서 날개가 펴져서 T 형태로 그려지는 경우
			else
			{
				// When the text doesn't fit, the ticks start sideOffset above the line and reach
				// arrowL/2 below it.
				pt.moveTo(midX-d/2, midY-sideOffset);
				pt.lineTo(midX-d/2, midY+arrowL/2);
				pt.moveTo(midX+d/2, midY-sideOffset);
				pt.lineTo(midX+d/2, midY+arrowL/2);
			}
			canvas.drawPath(pt, dimensionLinePaint);
		}
		//화살표 달리 2
		else if (arrow.equals("arrow_3") == true)
		{
			// Circle style: the line runs arrowL/4 past each end, with a short tick and a circle
			// of radius arrowL/2 at each end.
			float arrowL = pointDiameter*4/5;
			
			Path pt;
			pt = new Path();
			
			//선길이 이상한 경우
			if (d < 2*sideOffset + arrowL)
			{
				// Short lines reduce arrowL so the end marks leave sideOffset clear on each side.
				arrowL = d - 2*sideOffset;
			}
			//길이 텍스트 있을 경우
			if (dimension.equals("") == false)
			{
				//케이스 1 : 글자가 적절히 중간에 들어가는 경우
				if (textWidth < d - arrowL - 2*sideOffset)
				{
					canvas.drawText(dimensionText, midX - textWidth/2, midY+textHeight/2, dimensionTextPaint);

	        		// Both halves start outside the end points and stop sideOffset short of the
	        		// label.
	        		pt.moveTo(midX-d/2-arrowL/4, midY);
					pt.lineTo(midX-textWidth/2-sideOffset, midY);
					pt.moveTo(midX+d/2+arrowL/4, midY);
					pt.lineTo(midX+textWidth/2+sideOffset, midY);
				}
				//케이스 2 : 글씨가 너무 길어 길이보다 큰경우
				else
				{
					canvas.drawText(dimensionText, midX - textWidth/2, midY-sideOffset, dimensionTextPaint);

	        		pt.moveTo(midX-d/2-arrowL/4, midY);
					pt.lineTo(midX+d/2+arrowL/4, midY);
				}
			}
			//길이 텍스트 없을 경우
			else
			{
        		pt.moveTo(midX-d/2-arrowL/4, midY);
				pt.lineTo(midX+d/2+arrowL/4, midY);
			}
			//브라켓 그리기
			pt.moveTo(midX-d/2, midY-arrowL/4);
			// The ticks are half arrowL tall, centred on the line at the exact end points.
			pt.lineTo(midX-d/2, midY+arrowL/4);
			pt.moveTo(midX+d/2, midY-arrowL/4);
			pt.lineTo(midX+d/2, midY+arrowL/4);
			
			//양끝에 원그리기
			pt.addCircle(midX-d/2, midY, arrowL/2, Path.Direction.CW);
			// The circles are added to the same path, so one stroked drawPath draws the line,
			// ticks and rings together.
			pt.addCircle(midX+d/2, midY, arrowL/2, Path.Direction.CW);
			
			canvas.drawPath(pt, dimensionLinePaint);
		}
		//화살표 달리 3
		else if (arrow.equals("arrow_4") == true)
		{
			// Same filled arrowheads as arrow_1, plus extension ticks at each end, arrowH tall.
			float arrowL = pointDiameter*4/5;
			float arrowW = arrowL/3;
			float arrowH = pointDiameter*4/5;
			//선길이 이상한 경우
			if (d < (arrowL*2 + 2*sideOffset))
			{
				arrowL = (d - 2*sideOffset)/2;
				arrowW = arrowL/3;
			}
			//길이 텍스트 있을 경우
			if (dimension.equals("") == false)
			{
				//케이스 1 : 글자가 적절히 중간에 들어가는 경우
				if (textWidth < d - arrowL*2 - 2*sideOffset)
				{
					canvas.drawText(dimensionText, midX - textWidth/2, midY+textHeight/2, dimensionTextPaint);

		        	canvas.drawLine(midX - d/2 + 3*arrowL/4, midY, midX - textWidth/2 - sideOffset, midY, dimensionLinePaint);
		        	canvas.drawLine(midX + d/2 - 3*arrowL/4, midY, midX + textWidth/2 + sideOffset, midY, dimensionLinePaint);
				}
				//케이스 2 : 글씨가 너무 길어 길이보다 큰경우
				else
				{
					canvas.drawText(dimensionText, midX - textWidth/2, midY-sideOffset, dimensionTextPaint);

		        	canvas.drawLine(midX - d/2 + 3*arrowL/4, midY, midX + d/2 - 3*arrowL/4, midY, dimensionLinePaint);
				}
			}
			//길이 텍스트 없을 경우
			else
			{
	        	canvas.drawLine(midX - d/2 + 3*arrowL/4, midY, midX + d/2 - 3*arrowL/4, midY, dimensionLinePaint);
			}
			//패턴 모양 화살표
			dimensionLinePaint.setStyle(Paint.Style.FILL);
			Path pt;
			pt = new Path();
			pt.moveTo(midX - d/2, midY);
			pt.lineTo(midX - d/2 + arrowL, midY + arrowW/2);
			pt.lineTo(midX - d/2 + arrowL, midY - arrowW/2);
			canvas.drawPath(pt, dimensionLinePaint);

			pt = new Path();
			pt.moveTo(midX + d/2, midY);
			pt.lineTo(midX + d/2 - arrowL, midY + arrowW/2);
			pt.lineTo(midX + d/2 - arrowL, midY - arrowW/2);
			canvas.drawPath(pt, dimensionLinePaint);
			dimensionLinePaint.setStyle(Paint.Style.STROKE);
			
			//이쪽에 선을 그려야함
			//케이스 1 : 판단해서 길이에 충분한 경우 그려지는 선
			if (textWidth < d - 2*sideOffset)
			{
	        	// When the text fits, the ticks are centred on the end points.
	        	canvas.drawLine(midX - d/2, midY - arrowH/2, midX - d/2, midY + arrowH/2, dimensionLinePaint);
	        	canvas.drawLine(midX + d/2, midY - arrowH/2, midX + d/2, midY + arrowH/2, dimensionLinePaint);
			}
			//케이스 2 : 너무 긴 경우 그려지는 줄
			else
			{
	        	canvas.drawLine(midX - d/2, midY - sideOffset, midX - d/2, midY + arrowH/2, dimensionLinePaint);
	        	canvas.drawLine(midX + d/2, midY - sideOffset, midX + d/2, midY + arrowH/2, dimensionLinePaint);
			}
		}
		//화살표 달리 4
		else if (arrow.equals("arrow_5") == true)
		{
			// Dashed line, 10 px on and 4 px off; the effect is cleared after drawing because the
			// paint is shared.
			dimensionLinePaint.setPathEffect(new DashPathEffect(new float[]{10,4}, 1));
			//길이 텍스트 있을 경우
			if (dimension.equals("") == false)
			{
				//케이스 1 : 글자가 적절히 중간에 들어가는 경우
				if (textWidth < d - 2*sideOffset)
				{
					canvas.drawText(dimensionText, midX - textWidth/2, midY+textHeight/2, dimensionTextPaint);

		        	canvas.drawLine(midX - d/2, midY, midX - textWidth/2 - sideOffset, midY, dimensionLinePaint);
		        	canvas.drawLine(midX + d/2, midY, midX + textWidth/2 + sideOffset, midY, dimensionLinePaint);
				}
				//케이스 2 : 글씨가 너무 길어 길이보다 큰경우
				else
				{
					canvas.drawText(dimensionText, midX - textWidth/2, midY-sideOffset, dimensionTextPaint);

		        	canvas.drawLine(midX - d/2, midY, midX + d/2, midY, dimensionLinePaint);
				}
			}
			//길이 텍스트 없을 경우
			else
			{
	        	canvas.drawLine(midX - d/2, midY, midX + d/2, midY, dimensionLinePaint);
			}
			// Without this reset, every later item drawn with this paint would be dashed.
			dimensionLinePaint.setPathEffect(null);
		}
        // An arrow value matching none of the styles still saves and restores the canvas but draws
        // nothing.
        canvas.restore();
    }
    
    //각도선 그리기
    public void drawAngleLine(PointF pt1, PointF pt2, PointF pt3, String dimension, String arrow, String unit, String color, Canvas canvas)
    {
    	// pt2 is the vertex. The label is placed along the bisector: x_mid,y_mid is the midpoint
    	// between pt1 and the point on arm 2-3 that lies at arm 1's distance from the vertex.
    	float x1 = pt1.x;
    	float y1 = pt1.y;
    	float x2 = pt2.x;
    	float y2 = pt2.y;
    	float x3 = pt3.x;
    	float y3 = pt3.y;
    	float r = pointDiameter;
		float rotAng = 0;
		float textOffset = 0;

		float linex1 = getPixelBetweenPoints(pt1, pt2);
		float linex2 = getPixelBetweenPoints(pt2, pt3);
		
		// Example: vertex (100,100), pt1 (0,100) with arm 100, pt3 (100,300) with arm 200. The
		// scaled point on arm 2-3 is (100,200), so the bisector point is (50,150) and the label
		// rotates by -45° toward it.
		float x_mid = (x1 + (x2 + (x3-x2)*(linex1/linex2)))/2;
		float y_mid = (y1 + (y2 + (y3-y2)*(linex1/linex2)))/2;
		
		float shorterLine = Math.min(linex1,  linex2);
		// The arc radius shrinks to the shorter arm minus sideOffset, with 2 px as the minimum.
		// With pointDiameter 60, sideOffset 10 and a 50 px arm, r becomes 40.
		if (shorterLine < r + sideOffset)
		{
			r = Math.min(linex1,  linex2) - sideOffset;
			if (r <= 0)
				r = 2;
		}
    	
		String dimensionText = dimension + unit;
		// Turns the unit "deg" into a degree sign for display.
		dimensionText = dimensionText.replace("deg", "°");
		Rect bounds = new Rect();
		dimensionTextPaint.getTextBounds(dimensionText,0,dimensionText.length(),bounds);
		int textWidth = bounds.width();
		int textHeight = bounds.height();
		
		if(x2 > x_mid)
		{
			// When the vertex is right of the bisector point, the rotated x axis points away from
			// the label side, so the offset is negative and the text's width is subtracted. That
			// keeps the near end of the text r + 2*sideOffset from the vertex.
			rotAng = (float) Math.toDegrees(Math.atan((y2 - y_mid) / (x2 - x_mid)));
			textOffset = -r - sideOffset*2 - textWidth;
		}
		else if(x2 < x_mid)
		{
			rotAng = (float) Math.toDegrees(Math.atan((y2 - y_mid) / (x2 - x_mid)));
			textOffset = r + sideOffset*2;
		}
		else if(x2 == x_mid)
		{
			// A vertical bisector makes atan undefined, so a fixed ±90° is used depending on
			// whether the bisector points up or down.
			if(y2 <= y_mid) 
			{
				rotAng = -90;
				textOffset = r + sideOffset*2;
			} 
			else
			{
				rotAng = 90;
				textOffset = r + sideOffset*2;
			}
		}

		//선색깔 설정
		if (color.equals("white") == true)
		{
			// As in drawLengthLine, an unknown colour name keeps whatever colour the shared paints
			// last had.
			dimensionLinePaint.setColor(Color.WHITE);
			dimensionTextPaint.setColor(Color.WHITE);
		}
		else if (color.equals("pink") == true)
		{
			dimensionLinePaint.setColor(0xFFFFD4D4); 
			dimensionTextPaint.setColor(0xFFFFD4D4); 
		}
		else if (color.equals("red") == true)
		{
			dimensionLinePaint.setColor(0xFFFF2525); 
			dimensionTextPaint.setColor(0xFFFF2525); 
		}
		else if (color.equals("orange") == true)
		{
			dimensionLinePaint.setColor(0xFFFFB22C);
			dimensionTextPaint.setColor(0xFFFFB22C);
		}
		else if (color.equals("yellow") == true)
		{
			dimensionLinePaint.setColor(0xFFFDFF68); 
			dimensionTextPaint.setColor(0xFFFDFF68); 
		}
		else if (color.equals("green") == true)
		{
			dimensionLinePaint.setColor(0xFFB2FF2B); 
			dimensionTextPaint.setColor(0xFFB2FF2B); 
		}
		else if (color.equals("blue") == true)
		{
			dimensionLinePaint.setColor(0xFF71CFFF); 
			dimensionTextPaint.setColor(0xFF71CFFF); 
		}
		else if (color.equals("purple") == true)
		{
			dimensionLinePaint.setColor(0xFFE485FF); 
			dimensionTextPaint.setColor(0xFFE485FF); 
		}
		else if (color.equals("grey") == true)
		{
			dimensionLinePaint.setColor(0xFFD6D6D6); 
			dimensionTextPaint.setColor(0xFFD6D6D6); 
		}
		else if (color.equals("black") == true)
		{
			dimensionLinePaint.setColor(Color.BLACK); 
			dimensionTextPaint.setColor(Color.BLACK);
		}
		
    	// 각 선과 Path 그리기
    	Path pt = new Path();
    	// The two arms and the arc go into one path and are stroked with a single drawPath.
    	pt.moveTo(x1,y1);
    	pt.lineTo(x2,y2);
    	pt.lineTo(x3,y3);
    	
    	//호를 그림
    	addArcToPath(pt1, pt2, pt3, 
    			dimensionLinePaint, 
    			(int) (r), 
    			pt);
        canvas.drawPath(pt, dimensionLinePaint);
        
        //글자를 그림
		if (dimension.equals("") == false)
		{
			// The label rotates around the vertex and is vertically centred on the bisector; an
			// empty dimension draws no label, not even the unit.
			canvas.save();
			canvas.rotate(rotAng, x2, y2);
			canvas.drawText(dimensionText, x2 + textOffset, y2 + textHeight/2, dimensionTextPaint);
			canvas.restore();
		}
    }
    
	//Path에 호 추가하기
    public void addArcToPath(PointF pt1, PointF pt2, PointF pt3, Paint p, int r, Path localPath)
    {
		// Gets each arm's direction as an angle from +x in 0..2π, measured clockwise as on screen
		// (y grows downward), matching Path.addArc's convention, and then adds the arc for the
		// smaller angle between the arms.
		float x1 = pt1.x;
		float y1 = pt1.y;
		float x2 = pt2.x;
		float y2 = pt2.y;
		float x3 = pt3.x;
		float y3 = pt3.y;
		
		// 두 선의 각도 구하기
		double d = Math.sqrt(Math.pow((x1 - x2),2) + Math.pow((y1 - y2),2));
		// acos(dx/d) gives 0..π whatever the sign of y; the y comparison below maps arms pointing
		// up on screen into π..2π.
		double x = x1 - x2;
		// Example: vertex (100,100) and pt1 (200,100) give acos(1) = 0; since y1 <= y2 it becomes
		// 2π.
		double angleStart = Math.acos(x/d);
        if (y1 <= y2) 
        	angleStart = Math.PI*2 - angleStart;
        else if (y1 > y2) 
        	angleStart = angleStart;
        else 
        	angleStart = 0;


		// Same mapping for arm 3. pt3 (100,200) below the vertex gives π/2.
		double d1 = Math.sqrt(Math.pow((x3 - x2),2) + Math.pow((y3 - y2),2));
		double x_start = x3 - x2;
		double angleEnd = Math.acos(x_start/d1);
        if (y3 <= y2) 
        	angleEnd = Math.PI*2 - angleEnd;
        else if (y3 > y2) 
        	angleEnd = angleEnd;
        else 
        	angleEnd = 0;
		
        // When one angle lies in π..2π and the other in 0..π, the arc starts at the smaller one if
        // they differ by π or less; otherwise it starts at the larger one and wraps through 0 with
        // sweep 2π minus the difference. The example gives 2π and π/2, a difference of 1.5π, so it
        // starts at 360° and sweeps 90°, down to the lower arm.
        if (angleStart >= Math.PI && angleEnd <= Math.PI && (angleStart - angleEnd) <= Math.PI)
        {
    		drawArc(x2, y2, angleEnd, angleStart - angleEnd, p, r, localPath);
        }
        else if (angleStart >= Math.PI && angleEnd <= Math.PI && (angleStart - angleEnd) > Math.PI)
        {
    		// The wrap branch: going from angleStart forward through 2π to angleEnd covers the
    		// smaller angle.
    		drawArc(x2, y2, angleStart, Math.PI*2 - angleStart + angleEnd, p, r, localPath);
        }
        else if (angleEnd >= Math.PI && angleStart <= Math.PI && (angleEnd - angleStart) <= Math.PI)
        {
    		drawArc(x2, y2, angleStart, angleEnd - angleStart, p, r, localPath);
        }
        else if (angleEnd >= Math.PI && angleStart <= Math.PI && (angleEnd - angleStart) > Math.PI)
        {
        	drawArc( x2, y2, angleEnd, Math.PI*2 - angleEnd + angleStart, p, r, localPath);
        }
        else if (angleStart > Math.PI && angleEnd > Math.PI || angleStart < Math.PI && angleEnd < Math.PI)
        {
        	// With both angles on the same side of π, the arc simply runs from the smaller angle
        	// to the larger.
        	if(angleEnd > angleStart)
        		drawArc(x2, y2, angleStart, angleEnd - angleStart, p, r, localPath);
        	else
        		drawArc(x2, y2, angleEnd, angleStart - angleEnd, p, r, localPath);
        }
    }

	//Path에 호 추가하기
    public void drawArc(float x2, float y2, double startAngle, double sweepAngle, Paint p, int r, Path localPath)
    {
        // Converts radians to degrees for a square of radius r around the vertex. addArc starts a
        // new contour, so the arc is not joined to the arm lines.
        RectF area = new RectF(x2-r, y2-r, x2+r, y2+r);
        float stAng = (float) (startAngle * 180 / Math.PI);
        float swAng = (float) (sweepAngle * 180 / Math.PI);
        localPath.addArc(area, stAng, swAng);
    }
    
    /*
     * Options 부분
     * **********************************************************************************************
     */
    
    public void setPointSize()
	{
		// Diameter as a fraction of screen height; at 720 px: Very Small 42, Small 51, Normal 60,
		// Large 72. An unrecognised value leaves the previous diameter unchanged.
		if (pointSize.equals("Very Small") == true)
		{
			pointDiameter = screenHeight /17;
		}
		else if (pointSize.equals("Small") == true)
		{
			pointDiameter = screenHeight /14;
		}
		else if (pointSize.equals("Normal") == true)
		{
			pointDiameter = screenHeight /12;
		}
		else if (pointSize.equals("Large") == true)
		{
			pointDiameter = screenHeight /10;
		}
	}
    
    public void setTextSize()
	{
		// At 720 px height: Small 31/31, Normal 37/40, Large 45/51 for dimension and info text.
		// Notes keep the size stored in noteSizeList until they are wrapped again.
		if (textSize.equals("Small") == true)
		{
			dimensionTextSize = screenHeight / 23;
			infoTextSize = screenHeight / 23;
		}
		else if (textSize.equals("Normal") == true)
		{
			dimensionTextSize = screenHeight / 19;
			infoTextSize = screenHeight / 18;
		}
		else if (textSize.equals("Large") == true)
		{
			dimensionTextSize = screenHeight / 16;
			infoTextSize = screenHeight / 14;
		}
		
		//Set paints text size
		if (dimensionTextPaint != null)
			dimensionTextPaint.setTextSize(dimensionTextSize);
		// The null checks matter because the constructor calls this before the paints exist.
		if (noteTextPaint != null)
	        noteTextPaint.setTextSize(dimensionTextSize);
        if (infoTextPaint != null)
        	infoTextPaint.setTextSize(infoTextSize);
	}
	
    public void setLineWidth()
	{
		// A non-numeric preference makes parseFloat throw NumberFormatException out of the
		// constructor or renewData.
		lineWidthValue = Float.parseFloat(lineWidth);
		
		//Set paints line width
		if (dimensionLinePaint != null)
	        dimensionLinePaint.setStrokeWidth(lineWidthValue);
	}

    public void setShadow()
	{
		// Radius 0 in the else branch removes the shadow layer; the other arguments then have no
		// effect.
		if (showShadow == true)
		{
			if (dimensionTextPaint != null)
	        	dimensionTextPaint.setShadowLayer(2.0f, 0.8f, 0.8f, Color.BLACK);
			if (dimensionLinePaint != null)
	        	dimensionLinePaint.setShadowLayer(2.0f, 0.8f, 0.8f, Color.BLACK);
	        if (noteTextPaint != null)
	        	noteTextPaint.setShadowLayer(2.0f, 0.8f, 0.8f, Color.BLACK);
		}
		else
		{
			// Only the three dimension and note paints change; the info text paint keeps its
			// shadow whatever the preference.
			if (dimensionTextPaint != null)
				dimensionTextPaint.setShadowLayer(0.0f, 0.8f, 0.8f, Color.BLACK);
			if (dimensionLinePaint != null)
				dimensionLinePaint.setShadowLayer(0.0f, 0.8f, 0.8f, Color.BLACK);
	        if (noteTextPaint != null)
	        	noteTextPaint.setShadowLayer(0.0f, 0.8f, 0.8f, Color.BLACK);
		}
		
	}
    
    public void renewData()
    {
    	// Reads the same keys and defaults as the constructor and reapplies the four setters in
    	// the same order, then repaints.
    	if (pref != null)
    	{
    		//reload from shared preference
    		this.showPointZoom = pref.getBoolean("ShowPointZoomPref", true);
    		this.showShadow = pref.getBoolean("ShowShadowPref", true);
    		this.showSendBtn = pref.getBoolean("ShowSendPref", true);
    		this.showExportInformation = pref.getBoolean("ShowExportInformationPref", true);
    		this.textSize = pref.getString("TextSizePref", "Normal");
    		this.lineWidth = pref.getString("LineWidthPref", "2");
    		this.pointSize = pref.getString("PointSizePref", "Normal");
    		
    		//update settings
    		this.setPointSize();
    		this.setTextSize();
    		this.setLineWidth();
    		this.setShadow();
    		this.invalidate();
    	}
    }
    
    /*
     * Dimension input/delete 부분
     * **********************************************************************************************
     */
    
    public void inputDimension()
    {
        // Opens the editor with the selected length's current values as extras. Both editors use
        // DIMENSION_INPUT_ACTIVITY_CODE; setDimension later writes to whichever index
        // lineSelectedMode and the selected index name at that time, so those should not change
        // while an editor is open.
        if (lineSelectedMode.equals("Length") == true && lengthSelected != -1)
		{
			Intent intent = new Intent(this.context, LengthInputActivity.class);
			intent.putExtra(ONDimensionStoreActivity.DIMENSION_TEXT, lengthDimensionList.get(lengthSelected));
			intent.putExtra(ONDimensionStoreActivity.ARROW_USED, lengthArrowList.get(lengthSelected));
			intent.putExtra(ONDimensionStoreActivity.UNIT_USED, lengthUnitList.get(lengthSelected));
			intent.putExtra(ONDimensionStoreActivity.COLOR_USED, lengthColorList.get(lengthSelected));
			((ONDimensionStoreActivity) this.context).startActivityForResult(intent, ONDimensionStoreActivity.DIMENSION_INPUT_ACTIVITY_CODE);
		}
        else if (lineSelectedMode.equals("Angle") == true && angleSelected != -1)
    	{
			// Angle editor, with the same four extras as the length editor.
			Intent intent = new Intent(this.context, AngleInputActivity.class);
			intent.putExtra(ONDimensionStoreActivity.DIMENSION_TEXT, angleDimensionList.get(angleSelected));
			intent.putExtra(ONDimensionStoreActivity.ARROW_USED, angleArrowList.get(angleSelected));
			intent.putExtra(ONDimensionStoreActivity.UNIT_USED, angleUnitList.get(angleSelected));
			intent.putExtra(ONDimensionStoreActivity.COLOR_USED, angleColorList.get(angleSelected));
			((ONDimensionStoreActivity) this.context).startActivityForResult(intent, ONDimensionStoreActivity.DIMENSION_INPUT_ACTIVITY_CODE);
    	}
    }
    
	public void inputNoteText()
	{
		// Opens the note editor with the current text and colour, only when a note is the current
		// selection.
		if (lineSelectedMode.equals("Text") == true && textSelected != -1)
		{
			Intent intent = new Intent(this.context, TextInputActivity.class);
			intent.putExtra(ONDimensionStoreActivity.NOTE_TEXT, noteTextList.get(textSelected));
			intent.putExtra(ONDimensionStoreActivity.COLOR_USED, noteColorList.get(textSelected));
			((ONDimensionStoreActivity) this.context).startActivityForResult(intent, ONDimensionStoreActivity.TEXT_INPUT_ACTIVITY_CODE);
		}
	}

	public void setDimension(String dimension, String arrow, String unit, String color)
    {
		// Replaces all four properties of the selected length or angle; nothing happens when the
		// matching selection is -1.
		if (lineSelectedMode.equals("Length") == true && lengthSelected != -1)
		{
			lengthDimensionList.set(lengthSelected, dimension);
			lengthArrowList.set(lengthSelected, arrow);
			lengthUnitList.set(lengthSelected, unit);
			lengthColorList.set(lengthSelected, color);
			invalidate();
			//checking modified
			((ONDimensionStoreActivity) this.context).modified = true;
		}
		else if (lineSelectedMode.equals("Angle") == true && angleSelected != -1)
		{
			angleDimensionList.set(angleSelected, dimension);
			angleArrowList.set(angleSelected, arrow);
			angleUnitList.set(angleSelected, unit);
			angleColorList.set(angleSelected, color);
			invalidate();
			//checking modified
			((ONDimensionStoreActivity) this.context).modified = true;
		}
	}

	public void setNoteText(String text, String color)
    {
		// Rewraps the text for the current box before repainting, since the segments depend on the
		// text.
		if (lineSelectedMode.equals("Text") == true && textSelected != -1)
		{
			noteTextList.set(textSelected, text);
			noteColorList.set(textSelected, color);
			updateNoteTextData(textSelected);
			invalidate();
			//checking modified
			((ONDimensionStoreActivity) this.context).modified = true;
		}
	}

    public void deleteLength()
    {
    	// Removes the same index from all six length lists so they stay aligned; the index is
    	// checked against the current size first. lengthDeleted itself is left set until
    	// resetDeleted runs.
    	if (lengthDeleted != -1 && lengthDeleted < lengthPointList_1.size())
    	{
	        lengthPointList_1.remove(lengthDeleted);
	        lengthPointList_2.remove(lengthDeleted);
	        lengthDimensionList.remove(lengthDeleted);
	        lengthUnitList.remove(lengthDeleted);
	        lengthArrowList.remove(lengthDeleted);
	        lengthColorList.remove(lengthDeleted);
	        invalidate();
			//checking modified
			((ONDimensionStoreActivity) this.context).modified = true;
    	}
    }

    public void deleteAngle()
    {
    	// All seven angle lists lose the same index.
    	if (angleDeleted != -1 && angleDeleted < anglePointList_1.size())
    	{
	        anglePointList_1.remove(angleDeleted);
	        anglePointList_2.remove(angleDeleted);
	        anglePointList_3.remove(angleDeleted);
	        angleDimensionList.remove(angleDeleted);
	        angleUnitList.remove(angleDeleted);
	        angleArrowList.remove(angleDeleted);
	        angleColorList.remove(angleDeleted);
	        invalidate();
			//checking modified
			((ONDimensionStoreActivity) this.context).modified = true;
    	}
    }

    public void deleteText()
    {
    	// All eight note lists lose the same index, the segment and size lists included.
    	if (textDeleted != -1 && textDeleted < notePointList_1.size())
    	{
	        notePointList_1.remove(textDeleted);
	        notePointList_2.remove(textDeleted);
	        notePointList_3.remove(textDeleted);
	        notePointList_4.remove(textDeleted);
	        noteTextList.remove(textDeleted);
	        noteColorList.remove(textDeleted);
	        noteSegmentsList.remove(textDeleted);
			noteSizeList.remove(textDeleted);
	        
	        invalidate();
			//checking modified
			((ONDimensionStoreActivity) this.context).modified = true;
    	}
    }
    
    public void resetDeleted()
    {
    	// Clearing these ends the pending-delete highlight in onDraw.
    	lengthDeleted = -1;
    	angleDeleted = -1;
    	textDeleted = -1;
    }
    
    /*
     * 도면 그리기 관련된 부분들
     * **********************************************************************************************
     */
    
	public void updateNoteTextData(int index)
    {
        try
        {
            // Word-wraps a note into its box. Starting from the paint's current size and going
            // down by 2 each round, it splits the text into lines that fit the width and stops at
            // the first size whose total line height fits. At size 4 or below the result is stored
            // even if it overflows. The paint size is restored both on success and on any
            // exception.
            String rawContent = noteTextList.get(index);		//원본 텍스트
            rawContent = rawContent.trim();						//앞뒤 빈칸 없앰
            //make rawContent end with " "
            rawContent += " ";									//원본 텍스트 끝은 빈칸으로 설정한다.
            // The usable area is the box minus 3*sideOffset on each axis. A box from (100,100) to
            // (300,250) with sideOffset 10 leaves 170 by 120.
            int rectWidth  = (int) notePointList_3.get(index).x - (int) notePointList_1.get(index).x - sideOffset*3;	//사각형너비
            int rectHeight = (int) notePointList_3.get(index).y - (int) notePointList_1.get(index).y - sideOffset*3;	//사각형높이

            // A space is added after trimming, so every word, the last one included, ends at a
            // recorded space position.
            ArrayList<Integer> spaceIndexList = new ArrayList<Integer>();	//빈칸 위치 저장하는곳 (제일끝 포함)
            for (int j = 0; j < rawContent.length(); j++)
            {
                if (rawContent.charAt(j) == ' ')
                    spaceIndexList.add(j);
            }
            
            // Adding 2 here and subtracting 2 at the top of each round makes the first try use the
            // current size.
            float textSize = dimensionTextPaint.getTextSize();
            textSize += 2;
            boolean typingSuccess = false;
            
            //제일 작은 단위인 4보다 작아질때까지 반복
            do
            {
                //디폴트 텍스트크기 설정 (보다 가독성 좋게 하기위해 가장 큰 사이즈부터 try)
                textSize -= 2;
                // Every measurement in this round uses the shared paint at the trial size.
                dimensionTextPaint.setTextSize(textSize);

                //단어 단위
                ArrayList<String> wordPieces = new ArrayList<String>();
                
                // This copy of the space positions is used up as lines are cut; lastWordIndex
                // marks the start of the text not yet placed.
                ArrayList<Integer> tempSpacePositionList = new ArrayList<Integer>();
                for (int j = 0; j < spaceIndexList.size(); j++)
                    tempSpacePositionList.add(spaceIndexList.get(j));

                // Each pass of this loop adds one line, or a hyphenated piece, to wordPieces.
                int lastWordIndex    = 0;									//last used word index
                boolean escapeLoop  = false;
                while (escapeLoop == false)
                {
                	//5 조건 - 공백이 없는 경우, 마지막으로 남은 경우 분류
                    if (tempSpacePositionList.size() == 0)
                    {
                        // No spaces left means all text has been placed.
                        escapeLoop = true;
                    }
                    else if (getTextWidth(rawContent.substring(lastWordIndex, tempSpacePositionList.get(tempSpacePositionList.size() - 1)), dimensionTextPaint) <= rectWidth)
                    {
                        // When everything left fits on one line, it becomes the last line and
                        // wrapping ends.
                        wordPieces.add(rawContent.substring(lastWordIndex, tempSpacePositionList.get(tempSpacePositionList.size() - 1)).trim());
                        escapeLoop = true;
                    }
                    //8 조건 -첫번째 단어조차 큰 경우
                    else if (getTextWidth(rawContent.substring(lastWordIndex, tempSpacePositionList.get(0)), dimensionTextPaint) > rectWidth)
                    {
                        // The next word alone is wider than the box, so it is cut with a hyphen.
                        // The prefix grows one character at a time until adding one more character
                        // would overflow.
                        boolean isFinished = false;
                        int subWordIndex = 0;
                        String subFirstWord = rawContent.substring(lastWordIndex, tempSpacePositionList.get(0));
                        
                        //단어 조각조차 잘라서 넣어줌
                        do
                        {
                            // Compares the prefix up to subWordIndex with one character longer,
                            // each with a trailing hyphen.
                            String smallerSubFirstWord = subFirstWord.substring(0, subWordIndex) + "-";
                            String largerSubFirstWord  = subFirstWord.substring(0, subWordIndex + 1) + "-";

                            int smallerSubFirstWordWidth = getTextWidth(smallerSubFirstWord, dimensionTextPaint);
                            int largerSubFirstWordWidth  = getTextWidth(largerSubFirstWord, dimensionTextPaint);
                            
                            // Fallback for a box narrower than even a hyphen.
                            if (smallerSubFirstWordWidth > rectWidth && largerSubFirstWordWidth > rectWidth)
                            {
                            	//둘다 크면 다음 글자를 추가
                                lastWordIndex = lastWordIndex + 2;
                                wordPieces.add(largerSubFirstWord);
                                isFinished = true;
                            }
                            else if (smallerSubFirstWordWidth <= rectWidth && largerSubFirstWordWidth > rectWidth)
                            {
                            	//first subword가 작고 지금 subword가 큰 경우
                                if (smallerSubFirstWord.equals("-"))
                                {
                                	//보다 정확히 짜르기위한 작업 1
                                    wordPieces.add(largerSubFirstWord);
                                    // When only one character plus hyphen fits, that piece is
                                    // emitted. If the word ends right there, its space is consumed
                                    // too.
                                    lastWordIndex = lastWordIndex + 1;
                                    if (rawContent.charAt(lastWordIndex) == ' ')
                                    {
                                        lastWordIndex += 1;
                                        tempSpacePositionList.remove(0);
                                    }
                                }
                                else
                                {
                                	//보다 정확히 짜르기위한 작업 2
                                    wordPieces.add(smallerSubFirstWord);
                                    // Emits the longest hyphenated prefix that fits and leaves the
                                    // rest of the word for the next line. For "abcdefgh" where
                                    // "abcd-" fits and "abcde-" doesn't, the line is "abcd-" and
                                    // wrapping resumes at "efgh".
                                    lastWordIndex = lastWordIndex + subFirstWord.substring(0, subWordIndex).length();
                                }

                                isFinished = true;
                            }
                            else if (subWordIndex == subFirstWord.length() - 1)
                            {
                            	//끝 부분에 도달했는데 큰상태인 경우를 위한 끝부분
                                isFinished = true;
                            }

                            // Stops after a piece is emitted or when the word runs out of
                            // characters.
                            if (isFinished == true || subWordIndex + 1 >= subFirstWord.length())  //subword is done
                                break;
                            subWordIndex += 1;
                        }
                        while (true);
                        //***************************************************************************************************
                    }
                    else
                    {
                        //checking word with condition - 보다 정확히 짜르기위한것
                        int index_loop = 0;
                        // The first word fits but the rest doesn't: look for the last space where
                        // the text up to it fits and the text up to the next space does not.
                        boolean end_loop = false;

                        // index_loop and index_loop + 1 index two space positions, so the scan
                        // stops one before the last.
                        while (end_loop == false && index_loop < tempSpacePositionList.size() - 1)
                        {
                            //words
                            String smallerFirstWord = rawContent.substring(lastWordIndex, tempSpacePositionList.get(index_loop));
                            // Candidate lines end at consecutive spaces, and the longer one adds
                            // exactly one word.
                            String largerFirstWord  = rawContent.substring(lastWordIndex, tempSpacePositionList.get(index_loop + 1));

                            //words measurements
                            int smallerFirstWordWidth = getTextWidth(smallerFirstWord, dimensionTextPaint);
                            int largerFirstWordWidth  = getTextWidth(largerFirstWord, dimensionTextPaint);

                            // This pair marks the break point. A line filling less than 2/5 of the
                            // width is topped up with a hyphenated part of the next word;
                            // otherwise it ends at the space. With rectWidth 170 the limit is 68,
                            // so a 120 px "the quick" stands alone.
                            if (smallerFirstWordWidth <= rectWidth && largerFirstWordWidth > rectWidth)
                            {
                            	//제대로 들어가는 부분
                                if (smallerFirstWordWidth < rectWidth * 2 / 5)
                                {
                                    //두번째단어를 자르기
                                    String giveSubContent = largerFirstWord.substring(smallerFirstWord.length());

                                    //subwords
                                    int index_loop2 = 0;
                                    // Grows a prefix of the next word onto the short line until
                                    // one more character plus hyphen would overflow.
                                    boolean end_loop2 = false;
                                    
                                    while (true)
                                    {
                                        // Measures the short line plus a growing prefix of the
                                        // next word, each with a hyphen.
                                        String smallerSubFirstWord = smallerFirstWord + giveSubContent.substring(0, index_loop2) + "-";
                                        String largerSubFirstWord  = smallerFirstWord + giveSubContent.substring(0, index_loop2 + 1) + "-";

                                        int smallerSubFirstWordWidth = getTextWidth(smallerSubFirstWord, dimensionTextPaint);
                                        int largerSubFirstWordWidth  = getTextWidth(largerSubFirstWord, dimensionTextPaint);

                                        // Fallback for when even the shortest hyphenated form
                                        // overflows.
                                        if (smallerSubFirstWordWidth > rectWidth && largerSubFirstWordWidth > rectWidth)
                                        {
                                        	//둘다 큰 경우
                                            lastWordIndex += 2;
                                            wordPieces.add(largerSubFirstWord);
                                            end_loop2 = true;
                                        }
                                        else if (smallerSubFirstWordWidth <= rectWidth && largerSubFirstWordWidth >= rectWidth)
                                        {
                                        	//제대로 들어가는 경우
                                            if (smallerSubFirstWord.equals("-") == true)
                                            {
                                                wordPieces.add(largerSubFirstWord);
                                                // Nothing of the next word fits, so the hyphenated
                                                // one-character form is emitted and the spaces up to
                                                // that word are consumed.
                                                lastWordIndex = tempSpacePositionList.get(index_loop) + 1;
                                                for (int clearing_index = 0; clearing_index < index_loop + 1; clearing_index++)
                                                {
                                                    tempSpacePositionList.remove(0);
                                                }
                                            }
                                            else
                                            {
                                                wordPieces.add(smallerSubFirstWord);
                                                // Continues right after the used part of the next
                                                // word; the consumed space entries are removed so
                                                // the next round starts at the leftover characters.
                                                lastWordIndex = tempSpacePositionList.get(index_loop) + giveSubContent.substring(0, index_loop2).length() + 1;
                                                for (int clearing_index = 0; clearing_index < index_loop + 1; clearing_index++)
                                                {
                                                	tempSpacePositionList.remove(0);
                                                }
                                            }
                                            end_loop2 = true;
                                        }
                                        else if (index_loop2 == giveSubContent.length() - 1)
                                        {
                                        	//끝에 도달한 경우
                                            end_loop2 = true;
                                        }

                                        if (end_loop2 == true || index_loop2 + 1 >= giveSubContent.length())  //subword is done
                                            break;
                                        index_loop2 += 1;
                                    }
                                }
                                else
                                {
                                	//들어가는 부분이 너비의 2/5 이상인 경우
                                    wordPieces.add(smallerFirstWord);
                                    // The line ends at the chosen space. Resuming one past it
                                    // skips that space, and every space position up to it is
                                    // dropped.
                                    lastWordIndex = tempSpacePositionList.get(index_loop) + 1;
                                    for (int clearing_index = 0; clearing_index < index_loop + 1; clearing_index++)
                                    {
                                    	tempSpacePositionList.remove(0);
                                    }
                                }

                                end_loop = true;
                            }
                            
                            // Ends the scan once a break is made or no further pair of spaces
                            // exists.
                            if (end_loop == true || index_loop + 1 >= tempSpacePositionList.size() - 1)  //word is done
                                break;
                            index_loop += 1;
                            
                        }
                    }
                }

                //matching textsize with rectangle size
                int contentTotalHeight = 0;
                // Each line counts descent minus ascent at the trial size. With three lines of 43
                // px, 129 exceeds the 120 px height, so the next round tries 2 points smaller.
                for (int i = 0; i < wordPieces.size(); i++)
                {
                    float temp1 = dimensionTextPaint.descent();
                    float temp2 = dimensionTextPaint.ascent();
                    contentTotalHeight += (int) (temp1-temp2);
                }
                // On a fit, the lines and their size are stored for drawNoteText.
                if (contentTotalHeight <= rectHeight)  //textHeight matched
                {
                    typingSuccess = true;
                    //wordpieces에 저장되어 있는 행별 글자와 그에 따른 textsize 저장
                    noteSegmentsList.set(index, wordPieces);
                    noteSizeList.set(index, textSize);
                }
                else if (contentTotalHeight > rectHeight)
                {
                    //textSize 제일 작은것에서 까지 줄여도 들어가지 않는 경우 처리
                    if (textSize <= 4)	//2를 뺴면 0이되니까 안됨
                    {
                        // Below this size another step would go to zero or less, so the last
                        // layout is kept even though it is too tall.
                        typingSuccess = true;
                        //일단 적기만 한다.
                        noteSegmentsList.set(index, wordPieces);
                        noteSizeList.set(index, textSize);
                    }
                }
            }
            while (typingSuccess == false);

            //dimension text paint's size change back
            dimensionTextPaint.setTextSize(dimensionTextSize);

        }
        catch (Exception e)
        {
        	//dimension text paint's size change back
            dimensionTextPaint.setTextSize(dimensionTextSize);
        }
    }
    
    //텍스트 넓이 구하기
    public int getTextWidth(String text, Paint paint)
    {
        // Uses the glyph bounds from getTextBounds, not the advance width, for every fit test in
        // the wrapping code.
        Rect bounds = new Rect();
        paint.getTextBounds(text,0,text.length(),bounds);
        int textWidth = bounds.width();
        return textWidth;
    }

    //텍스트 높이 구하기
    public int getTextHeight(String text, Paint paint)
    {
        // Height of the glyph bounds for the given text and paint.
        Rect bounds = new Rect();
        paint.getTextBounds(text,0,text.length(),bounds);
        int textHeight = bounds.height();
        return textHeight;
    }

    //텍스트 그려넣기
    public void drawNoteText(Canvas canvas, int index)
	{
		// Fills the box with a translucent version of the note colour. An unknown name keeps the
		// previous fill, shared across notes.
		String color = noteColorList.get(index);

		//색깔별로 채운다.
        if (color.equals("white") == true)
        {
			noteFillPaint.setColor(0x77FFFFFF);
        }
        else if (color.equals("pink") == true)
        {
			noteFillPaint.setColor(0x77FFD4D4);
        }
        else if (color.equals("red") == true)
        {
			noteFillPaint.setColor(0x77FF2525);
        }
        else if (color.equals("orange") == true)
        {
			noteFillPaint.setColor(0x77FFB22C);
        }
        else if (color.equals("yellow") == true)
        {
			noteFillPaint.setColor(0x77FDFF68);
        }
        else if (color.equals("green") == true)
        {
			noteFillPaint.setColor(0x77B2FF2B);
        }
        else if (color.equals("blue") == true)
        {
			noteFillPaint.setColor(0x7771CFFF);
        }
        else if (color.equals("purple") == true)
        {
			noteFillPaint.setColor(0x77E485FF);
        }
        else if (color.equals("grey") == true)
        {
			noteFillPaint.setColor(0x77D6D6D6);
        }
        else if (color.equals("black") == true)
        {
			noteFillPaint.setColor(0x77000000);
        }

		//left&right top&bottom locations
		float leftTop_x = notePointList_1.get(index).x; 
		float leftTop_y = notePointList_1.get(index).y; 
		float rightBottom_x = notePointList_3.get(index).x;
		float rightBottom_y = notePointList_3.get(index).y;

		// Each line is centred horizontally on this x using its own measured width.
		int rectHorizontalCenter = (int) ((leftTop_x + rightBottom_x) / 2);

		// Corner radius 2*sideOffset; the box spans corner 1 to corner 3.
		RectF roundRect = new RectF(leftTop_x, leftTop_y, rightBottom_x, rightBottom_y);
		canvas.drawRoundRect(roundRect, sideOffset*2, sideOffset*2, noteFillPaint);
		
		//text 읽기
		ArrayList<String> workingWordPieces = noteSegmentsList.get(index);
		// Uses the size chosen by updateNoteTextData, not the global text size.
		float workingTextSize = noteSizeList.get(index);
		noteTextPaint.setTextSize(workingTextSize);
		float totalTextHeight = noteTextPaint.descent() - noteTextPaint.ascent();
		float rectVerticalCenter = (leftTop_y + rightBottom_y) / 2;
		// Lines are centred as a block: the first line's centre is the box centre minus (n-1)/2
		// line heights. A centre of 175, three lines and a 40 px line height put the lines'
		// centres at 135, 175 and 215.
		int starterTextY = (int) rectVerticalCenter - (int) ((float) (workingWordPieces.size() - 1) / 2 * totalTextHeight);
		
		for (int i = 0; i < workingWordPieces.size(); i++)
		{
			String workingWordPiece = workingWordPieces.get(i);

			//text 한줄씩 넣기
			Rect bounds = new Rect();
			noteTextPaint.getTextBounds(workingWordPiece, 0, workingWordPiece.length(), bounds);
			// Subtracting (descent + ascent)/2 moves the baseline so each line's glyph box centres
			// on its computed y.
			canvas.drawText(workingWordPiece, rectHorizontalCenter - bounds.width()/2, 
					  (int) (starterTextY + totalTextHeight * i - (int) (noteTextPaint.descent() + noteTextPaint.ascent()) / 2),
					  noteTextPaint);
		}

		//dimension text paint's size change back
		noteTextPaint.setTextSize(dimensionTextSize);
    }

    //ovelap selection marking
    public void drawSelectedPoint(Canvas canvas, float x, float y)
    {
        // Filled inner disc of radius (pointDiameter-12)/2, never below 0, inside a ring of radius
        // pointDiameter/2. At 60 px that is 24 and 30.
        int selectedPointDiameter = (pointDiameter-12)/2;
        if (selectedPointDiameter <= 0)
            selectedPointDiameter = 0;

        // Fill first, ring second, so the ring outlines the disc.
        canvas.drawCircle(x, y, selectedPointDiameter, selectedFillPaint);
        canvas.drawCircle(x, y, pointDiameter/2, selectedLinePaint);
    }
    
    /*
     * Serialization 부분
     * **********************************************************************************************
     */
    
	//Object List Serialization
	public void serializeCustomView(String saveTitle)
	{
		// Writes the drawing into a folder named after saveTitle. Each list goes to its own file
		// through Java serialization, with point lists split into x and y Float lists, followed by
		// the title, a timestamp and three images. Any exception shows an error toast and leaves
		// the activity's flags as they were; files already written stay overwritten.
		try
		{
			//Save title to object
			this.title = saveTitle;
			
			//Set serialization file path
	        File rootDirectory = Environment.getExternalStorageDirectory();
	        // The title becomes a folder under the app folder; saving again with the same title
	        // overwrites its files.
	        File rootPath = new File(rootDirectory.getAbsolutePath(), "/ON-DimensionStore/" + saveTitle);
			rootPath.mkdirs();
			// These file names must match those read in deserializeCustomView one for one.
			File lengthPointList_1_x 	   = new File(rootPath, "lengthPointList_1_x.txt");
			File lengthPointList_1_y       = new File(rootPath, "lengthPointList_1_y.txt");
			File lengthPointList_2_x       = new File(rootPath, "lengthPointList_2_x.txt");
			File lengthPointList_2_y       = new File(rootPath, "lengthPointList_2_y.txt");
			File anglePointList_1_x   	   = new File(rootPath, "anglePointList_1_x.txt");
			File anglePointList_1_y 	   = new File(rootPath, "anglePointList_1_y.txt");
			File anglePointList_2_x   	   = new File(rootPath, "anglePointList_2_x.txt");
			File anglePointList_2_y 	   = new File(rootPath, "anglePointList_2_y.txt");
			File anglePointList_3_x   	   = new File(rootPath, "anglePointList_3_x.txt");
			File anglePointList_3_y 	   = new File(rootPath, "anglePointList_3_y.txt");
			File notePointList_1_x 		   = new File(rootPath, "notePointList_1_x.txt");
			File notePointList_1_y 		   = new File(rootPath, "notePointList_1_y.txt");
			File notePointList_2_x 		   = new File(rootPath, "notePointList_2_x.txt");
			File notePointList_2_y 		   = new File(rootPath, "notePointList_2_y.txt");
			File notePointList_3_x 		   = new File(rootPath, "notePointList_3_x.txt");
			File notePointList_3_y 		   = new File(rootPath, "notePointList_3_y.txt");
			File notePointList_4_x 		   = new File(rootPath, "notePointList_4_x.txt");
			File notePointList_4_y 		   = new File(rootPath, "notePointList_4_y.txt");
			File lengthDimensionList_file  = new File(rootPath, "lengthDimensionList.txt");
			File angleDimensionList_file   = new File(rootPath, "angleDimensionList.txt");
			File lengthArrowList_file      = new File(rootPath, "lengthArrowList.txt");
			File angleArrowList_file       = new File(rootPath, "angleArrowList.txt");
			File lengthUnitList_file       = new File(rootPath, "lengthUnitList.txt");
			File angleUnitList_file        = new File(rootPath, "angleUnitList.txt");
			File lengthColorList_file      = new File(rootPath, "lengthColorList.txt");
			File angleColorList_file 	   = new File(rootPath, "angleColorList.txt");
			File noteTextList_file 		   = new File(rootPath, "noteTextList.txt");
			File noteColorList_file 	   = new File(rootPath, "noteColorList.txt");
			File noteSizeList_file		   = new File(rootPath, "noteSizeList.txt");
			File savedName_file	   		   = new File(rootPath, "savedName.txt");
			File last_modified_file		   = new File(rootPath, "last_modified.txt");
			
			//Serialization
			ArrayList<Float> tempArrayList;
			
			// Mode 1 takes x values and mode 2 takes y values; paired x and y files rebuild the
			// points on load.
			tempArrayList = getSeparateListFromPointList(lengthPointList_1, 1);
			serializationProcess(lengthPointList_1_x, tempArrayList);
			tempArrayList = getSeparateListFromPointList(lengthPointList_1, 2);
			serializationProcess(lengthPointList_1_y, tempArrayList);
			
			tempArrayList = getSeparateListFromPointList(lengthPointList_2, 1);
			serializationProcess(lengthPointList_2_x, tempArrayList);
			tempArrayList = getSeparateListFromPointList(lengthPointList_2, 2);
			serializationProcess(lengthPointList_2_y, tempArrayList);
			
			tempArrayList = getSeparateListFromPointList(anglePointList_1, 1);
			serializationProcess(anglePointList_1_x, tempArrayList);
			tempArrayList = getSeparateListFromPointList(anglePointList_1, 2);
			serializationProcess(anglePointList_1_y, tempArrayList);
			
			tempArrayList = getSeparateListFromPointList(anglePointList_2, 1);
			serializationProcess(anglePointList_2_x, tempArrayList);
			tempArrayList = getSeparateListFromPointList(anglePointList_2, 2);
			serializationProcess(anglePointList_2_y, tempArrayList);
			
			tempArrayList = getSeparateListFromPointList(anglePointList_3, 1);
			serializationProcess(anglePointList_3_x, tempArrayList);
			tempArrayList = getSeparateListFromPointList(anglePointList_3, 2);
			serializationProcess(anglePointList_3_y, tempArrayList);
			
			tempArrayList = getSeparateListFromPointList(notePointList_1, 1);
			serializationProcess(notePointList_1_x, tempArrayList);
			tempArrayList = getSeparateListFromPointList(notePointList_1, 2);
			serializationProcess(notePointList_1_y, tempArrayList);
			
			tempArrayList = getSeparateListFromPointList(notePointList_2, 1);
			serializationProcess(notePointList_2_x, tempArrayList);
			tempArrayList = getSeparateListFromPointList(notePointList_2, 2);
			serializationProcess(notePointList_2_y, tempArrayList);
			
			tempArrayList = getSeparateListFromPointList(notePointList_3, 1);
			serializationProcess(notePointList_3_x, tempArrayList);
			tempArrayList = getSeparateListFromPointList(notePointList_3, 2);
			serializationProcess(notePointList_3_y, tempArrayList);
			
			tempArrayList = getSeparateListFromPointList(notePointList_4, 1);
			serializationProcess(notePointList_4_x, tempArrayList);
			tempArrayList = getSeparateListFromPointList(notePointList_4, 2);
			serializationProcess(notePointList_4_y, tempArrayList);
			
			// String and Float lists are written as they are. Note segments are not saved, since
			// loading rebuilds them.
			serializationProcess(lengthDimensionList_file, lengthDimensionList);
			serializationProcess(angleDimensionList_file, angleDimensionList);
			serializationProcess(lengthArrowList_file, lengthArrowList);
			serializationProcess(angleArrowList_file, angleArrowList);
			serializationProcess(lengthUnitList_file, lengthUnitList);
			serializationProcess(angleUnitList_file, angleUnitList);
			serializationProcess(lengthColorList_file, lengthColorList);
			serializationProcess(angleColorList_file, angleColorList);
			serializationProcess(noteTextList_file, noteTextList);
			serializationProcess(noteColorList_file, noteColorList);
			serializationProcess(noteSizeList_file, noteSizeList);
			// The title is written as a plain String, read back into title on load.
			serializationProcess(savedName_file, this.title);
			// The timestamp is boxed to a Long, which the loader's class list allows.
			serializationProcess(last_modified_file, System.currentTimeMillis());
			
			//Save screen image
			File screenImage = new File(rootPath, "ScreenImage.jpg");
			// The images are written with PNG compression under these names; decodeFile reads the
			// content, not the extension.
			FileOutputStream out_screen = new FileOutputStream(screenImage);
			// PNG is lossless, so the quality argument of 100 has no effect.
			bit_screen.compress(Bitmap.CompressFormat.PNG, 100, out_screen);
			out_screen.flush();
			out_screen.close();
			//Save original image
			File originalImage = new File(rootPath, "OriginalImage.jpg");
			FileOutputStream out_original = new FileOutputStream(originalImage);
			bit_original.compress(Bitmap.CompressFormat.PNG, 100, out_original);
			out_original.flush();
			out_original.close();
			//Thumbnail image
			Bitmap thumbnail = Bitmap.createScaledBitmap(bit_screen, bit_screen.getWidth()/4, bit_screen.getHeight()/4, true);
			// The thumbnail is a quarter of the screen size in each dimension.
			File thumbnailImage = new File(rootPath, "ThumbnailImage.jpg");
			FileOutputStream out_thumb = new FileOutputStream(thumbnailImage);
			thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out_thumb);
			out_thumb.flush();
			out_thumb.close();
			
			//Set user ready
			((ONDimensionStoreActivity) this.context).modified = false;
			((ONDimensionStoreActivity) this.context).savingBefore = true;
			
			//Toast set as user ready
			Toast.makeText(this.context, "Dimensions saved", Toast.LENGTH_SHORT).show();
			
			//Additional options after successful serialization
			((ONDimensionStoreActivity) this.context).serializeSuccessful();
		}
		catch(Exception e) 
		{
			//Give error toast
			Toast.makeText(context, context.getString(R.string.saving_error), Toast.LENGTH_LONG).show();
			// Failures are printed after the toast; the caller gets no result either way.
			e.printStackTrace();
		}
	}
	    
    //Object List Deserialization
	public void deserializeCustomView(String loadTitle)
	{
		// Replaces every list with the content of the saved files and restores both images and the
		// background. On any failure all annotation lists are cleared and an error toast is shown,
		// while the background stays as it was.
		try
		{
			//Set serialization file path
	        File rootDirectory = Environment.getExternalStorageDirectory();
	        // Must build the same folder path as serializeCustomView.
	        File rootPath = new File(rootDirectory.getAbsolutePath(), "/ON-DimensionStore/" + loadTitle);
			// A missing drawing still gets an empty folder created here; opening its first file
			// then throws FileNotFoundException into the catch.
			rootPath.mkdirs();
			File lengthPointList_1_x 	   = new File(rootPath, "lengthPointList_1_x.txt");
			File lengthPointList_1_y       = new File(rootPath, "lengthPointList_1_y.txt");
			File lengthPointList_2_x       = new File(rootPath, "lengthPointList_2_x.txt");
			File lengthPointList_2_y       = new File(rootPath, "lengthPointList_2_y.txt");
			File anglePointList_1_x   	   = new File(rootPath, "anglePointList_1_x.txt");
			File anglePointList_1_y 	   = new File(rootPath, "anglePointList_1_y.txt");
			File anglePointList_2_x   	   = new File(rootPath, "anglePointList_2_x.txt");
			File anglePointList_2_y 	   = new File(rootPath, "anglePointList_2_y.txt");
			File anglePointList_3_x   	   = new File(rootPath, "anglePointList_3_x.txt");
			File anglePointList_3_y 	   = new File(rootPath, "anglePointList_3_y.txt");
			File notePointList_1_x 		   = new File(rootPath, "notePointList_1_x.txt");
			File notePointList_1_y 		   = new File(rootPath, "notePointList_1_y.txt");
			File notePointList_2_x 		   = new File(rootPath, "notePointList_2_x.txt");
			File notePointList_2_y 		   = new File(rootPath, "notePointList_2_y.txt");
			File notePointList_3_x 		   = new File(rootPath, "notePointList_3_x.txt");
			File notePointList_3_y 		   = new File(rootPath, "notePointList_3_y.txt");
			File notePointList_4_x 		   = new File(rootPath, "notePointList_4_x.txt");
			File notePointList_4_y 		   = new File(rootPath, "notePointList_4_y.txt");
			File lengthDimensionList_file  = new File(rootPath, "lengthDimensionList.txt");
			File angleDimensionList_file   = new File(rootPath, "angleDimensionList.txt");
			File lengthArrowList_file      = new File(rootPath, "lengthArrowList.txt");
			File angleArrowList_file       = new File(rootPath, "angleArrowList.txt");
			File lengthUnitList_file       = new File(rootPath, "lengthUnitList.txt");
			File angleUnitList_file        = new File(rootPath, "angleUnitList.txt");
			File lengthColorList_file      = new File(rootPath, "lengthColorList.txt");
			File angleColorList_file 	   = new File(rootPath, "angleColorList.txt");
			File noteTextList_file 		   = new File(rootPath, "noteTextList.txt");
			File noteColorList_file 	   = new File(rootPath, "noteColorList.txt");
			File noteSizeList_file		   = new File(rootPath, "noteSizeList.txt");
			File savedName_file	   		   = new File(rootPath, "savedName.txt");
			
			//Deserialization
			Object loadedObject;
			
			// Each read goes through deserializationProcess, so only list, number and string
			// classes can appear in these objects.
			loadedObject = deserializationProcess(lengthPointList_1_x);
			ArrayList<Float> lengthPoints_1_x = ((ArrayList) loadedObject);
			loadedObject = deserializationProcess(lengthPointList_1_y);
			ArrayList<Float> lengthPoints_1_y = ((ArrayList) loadedObject);
			// combineArrayList returns an empty list when the x and y counts differ, so a damaged
			// pair loads with no points and no error.
			lengthPointList_1 = combineArrayList(lengthPoints_1_x, lengthPoints_1_y);
			
			loadedObject = deserializationProcess(lengthPointList_2_x);
			ArrayList<Float> lengthPoints_2_x = ((ArrayList) loadedObject);
			loadedObject = deserializationProcess(lengthPointList_2_y);
			ArrayList<Float> lengthPoints_2_y = ((ArrayList) loadedObject);
			lengthPointList_2 = combineArrayList(lengthPoints_2_x, lengthPoints_2_y);
			
			loadedObject = deserializationProcess(anglePointList_1_x);
			ArrayList<Float> anglePoints_1_x = ((ArrayList) loadedObject);
			loadedObject = deserializationProcess(anglePointList_1_y);
			ArrayList<Float> anglePoints_1_y = ((ArrayList) loadedObject);
			anglePointList_1 = combineArrayList(anglePoints_1_x, anglePoints_1_y);
			
			loadedObject = deserializationProcess(anglePointList_2_x);
			ArrayList<Float> anglePoints_2_x = ((ArrayList) loadedObject);
			loadedObject = deserializationProcess(anglePointList_2_y);
			ArrayList<Float> anglePoints_2_y = ((ArrayList) loadedObject);
			anglePointList_2 = combineArrayList(anglePoints_2_x, anglePoints_2_y);
			
			loadedObject = deserializationProcess(anglePointList_3_x);
			ArrayList<Float> anglePoints_3_x = ((ArrayList) loadedObject);
			loadedObject = deserializationProcess(anglePointList_3_y);
			ArrayList<Float> anglePoints_3_y = ((ArrayList) loadedObject);
			anglePointList_3 = combineArrayList(anglePoints_3_x, anglePoints_3_y);
			
			loadedObject = deserializationProcess(notePointList_1_x);
			ArrayList<Float> notePoints_1_x = ((ArrayList) loadedObject);
			loadedObject = deserializationProcess(notePointList_1_y);
			ArrayList<Float> notePoints_1_y = ((ArrayList) loadedObject);
			notePointList_1 = combineArrayList(notePoints_1_x, notePoints_1_y);
			
			loadedObject = deserializationProcess(notePointList_2_x);
			ArrayList<Float> notePoints_2_x = ((ArrayList) loadedObject);
			loadedObject = deserializationProcess(notePointList_2_y);
			ArrayList<Float> notePoints_2_y = ((ArrayList) loadedObject);
			notePointList_2 = combineArrayList(notePoints_2_x, notePoints_2_y);
			
			loadedObject = deserializationProcess(notePointList_3_x);
			ArrayList<Float> notePoints_3_x = ((ArrayList) loadedObject);
			loadedObject = deserializationProcess(notePointList_3_y);
			ArrayList<Float> notePoints_3_y = ((ArrayList) loadedObject);
			notePointList_3 = combineArrayList(notePoints_3_x, notePoints_3_y);
			
			loadedObject = deserializationProcess(notePointList_4_x);
			ArrayList<Float> notePoints_4_x = ((ArrayList) loadedObject);
			loadedObject = deserializationProcess(notePointList_4_y);
			ArrayList<Float> notePoints_4_y = ((ArrayList) loadedObject);
			notePointList_4 = combineArrayList(notePoints_4_x, notePoints_4_y);
			
			// Raw casts: the element types are not checked here, only when elements are used.
			loadedObject = deserializationProcess(lengthDimensionList_file);
			lengthDimensionList = ((ArrayList) loadedObject);
			loadedObject = deserializationProcess(angleDimensionList_file);
			angleDimensionList = ((ArrayList) loadedObject);
			loadedObject = deserializationProcess(lengthArrowList_file);
			lengthArrowList = ((ArrayList) loadedObject);
			loadedObject = deserializationProcess(angleArrowList_file);
			angleArrowList = ((ArrayList) loadedObject);
			loadedObject = deserializationProcess(lengthUnitList_file);
			lengthUnitList = ((ArrayList) loadedObject);
			loadedObject = deserializationProcess(angleUnitList_file);
			angleUnitList = ((ArrayList) loadedObject);
			loadedObject = deserializationProcess(lengthColorList_file);
			lengthColorList = ((ArrayList) loadedObject);
			loadedObject = deserializationProcess(angleColorList_file);
			angleColorList = ((ArrayList) loadedObject);
			loadedObject = deserializationProcess(noteTextList_file);
			noteTextList = ((ArrayList) loadedObject);
			loadedObject = deserializationProcess(noteColorList_file);
			noteColorList = ((ArrayList) loadedObject);
			loadedObject = deserializationProcess(noteSizeList_file);
			noteSizeList = ((ArrayList) loadedObject);
			loadedObject = deserializationProcess(savedName_file);
			// The saved title replaces the default built in the constructor.
			title = ((String) loadedObject);
			
			//Set other object variables
			this.noteSegmentsList = new ArrayList<ArrayList<String>>();
			// Segments were not saved, so each note gets an empty list that updateNoteTextData
			// then fills at the current text size.
			for (int i=0; i<this.notePointList_1.size(); i++)
			{
				noteSegmentsList.add(new ArrayList<String>());
				updateNoteTextData(i);
			}
			
			//Load screen image
			File srcImageFile = new File(rootPath, "ScreenImage.jpg");
			// The saved screen image is scaled to this device's screen, which may differ from the
			// one it was saved on.
			bit_screen = BitmapFactory.decodeFile(srcImageFile.getAbsolutePath());
			bit_screen = Bitmap.createScaledBitmap(bit_screen, screenWidth, screenHeight, true);
			//Reset background
			File bitPath = new File(rootPath, "OriginalImage.jpg");
			// The original stays at its saved size. The ratio below keeps the loupe mapping
			// correct for the new screen width.
			bit_original = BitmapFactory.decodeFile(bitPath.getAbsolutePath());
			// Recomputed from the two loaded bitmaps rather than read from disk.
			bitOriginalScreenRatio = (float) bit_original.getWidth() / bit_screen.getWidth();
			Drawable d = new BitmapDrawable(res, bit_screen);
			this.setBackgroundDrawable(d);
			
			//Set user ready
			((ONDimensionStoreActivity) this.context).modified = false;
			((ONDimensionStoreActivity) this.context).savingBefore = true;
			
			//Additional options after successful deserialization
			((ONDimensionStoreActivity) this.context).deserializeSuccessful();
		}
		catch(Exception e) 
		{
			//A drawing read only in part leaves none of its dimensions behind
			resetAllDimensions();
			//Give error toast
			Toast.makeText(context, context.getString(R.string.loading_error), Toast.LENGTH_LONG).show();
			// Clearing runs before the toast. It empties whatever list objects the fields hold at
			// that point, whether loaded or old, so no partial drawing remains.
			e.printStackTrace();
		}
	}

	//split point list and save x and y values into the seperate list
	public ArrayList<Float> getSeparateListFromPointList(ArrayList<PointF> pointList, int mode) 
	{
		//1 is x mode
		//2 is y mode
		ArrayList<Float> returnList = new ArrayList<Float>(5);
		// Any mode other than 1 or 2 yields an empty list of the same length as nothing. The
		// initial capacity of 5 is only a sizing hint.
		for (int i=0; i<pointList.size(); i++)
		{
			if (mode == 1)
				returnList.add(pointList.get(i).x);
			else if (mode == 2)
				returnList.add(pointList.get(i).y);
		}
		return returnList;
	}

	//combine seperate list like x list and y list into the pointlist
	public ArrayList<PointF> combineArrayList(ArrayList<Float> x, ArrayList<Float> y) 
	{
		// Pairs x and y by index; lists of unequal length give an empty result rather than a
		// partial one.
		ArrayList<PointF> returnList = new ArrayList<PointF>(5);
		if (x.size() == y.size())
		{
			for (int i=0; i<x.size(); i++)
			{
				returnList.add(new PointF(x.get(i).floatValue(), y.get(i).floatValue()));
			}
		}
		return returnList;
	}
	
	//Serialization
	public void serializationProcess(File filePath, Object object) throws IOException
	{
		// Opening the stream truncates an existing file. The finally block closes the file stream
		// even when writeObject throws.
		FileOutputStream out_file = new FileOutputStream(filePath);
		try
		{
			// Closing the object stream flushes its buffered data before the file stream closes.
			ObjectOutputStream out_object = new ObjectOutputStream(out_file);
			out_object.writeObject(object);
			out_object.close();
		}
		finally
		{
			out_file.close();
		}
	}
	
	//Deserialization: a missing or damaged file throws, and the drawing is not opened
	public static Object deserializationProcess(File filePath) throws IOException, ClassNotFoundException
	{
		// A missing file throws here, before the try, and no stream is left open.
		FileInputStream in_file = new FileInputStream(filePath);
		try
		{
			// Reads one object; any class outside the allowed list aborts with
			// InvalidClassException.
			ObjectInputStream in_object = new SavedDrawingInputStream(in_file);
			Object object = in_object.readObject();
			in_object.close();
			return object;
		}
		finally
		{
			in_file.close();
		}
	}
	
	//Reads only the classes a saved drawing is made of: lists, numbers and strings
	private static class SavedDrawingInputStream extends ObjectInputStream
	{
		/**
		 * The names of the classes serializeCustomView writes, plus Number, the serializable
		 * superclass of Float and Long. Its class descriptor follows theirs in the stream and goes
		 * through resolveClass too.
		 */
		private static final List<String> SAVED_CLASSES = Arrays.asList(ArrayList.class.getName(),
			Float.class.getName(), Long.class.getName(), Number.class.getName(), String.class.getName());
		
		SavedDrawingInputStream(InputStream in) throws IOException
		{
			super(in);
		}
		
		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
		{
			// The name check runs before any class is loaded, so no other class in the stream is
			// ever resolved.
			if (!SAVED_CLASSES.contains(desc.getName()))
				throw new InvalidClassException(desc.getName(), "not part of a saved drawing");
			return super.resolveClass(desc);
		}
	}
	
	public void resetAllDimensions()
	{
        // Clears all 21 annotation lists in place. The selection and deletion indices are left
        // alone; the delete methods compare them with the list sizes first.
        lengthPointList_1.clear();
        lengthPointList_2.clear();
        anglePointList_1.clear();
        anglePointList_2.clear();
        anglePointList_3.clear();
        notePointList_1.clear();
        notePointList_2.clear();
        notePointList_3.clear();
        notePointList_4.clear();
		lengthDimensionList.clear();
		angleDimensionList.clear();
		lengthArrowList.clear();
		angleArrowList.clear();
		lengthUnitList.clear();
		angleUnitList.clear();
		lengthColorList.clear();
		angleColorList.clear();
        noteTextList.clear();
        noteSegmentsList.clear();
        noteColorList.clear();
		noteSizeList.clear();
	}
	
	/*
     * Export & Send Snapshot
     * **********************************************************************************************
     */
	
	public void sendSnapshot()
	{
		// Renders a snapshot, writes it to a fixed file in the app folder (overwritten each time),
		// and hands it to a share chooser with the title as subject and text. Any exception ends
		// in a short error toast.
		try
		{
			//Check network availability
			boolean checkNetwork = checkNetworkAvailability();
			// Without a connected or connecting network nothing is rendered or written.
			if (checkNetwork == false)
			{
				Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
				Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
				return;
			}
			
			//Get snapshot 
			Bitmap bitmap = getSnapshotBitmap();
			//Create file and get file's path
	        File rootDirectory = Environment.getExternalStorageDirectory();
	        // Creates the folder if needed, so the file can always be opened.
	        File rootPath = new File(rootDirectory.getAbsolutePath(), "/ON-DimensionStore");
			rootPath.mkdirs();
			// The same name is reused on every send.
			File snapshotImage = new File(rootPath, "SendImage.png");
			FileOutputStream out_screen = new FileOutputStream(snapshotImage);
			//Write file to output stream
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out_screen);
			out_screen.flush();
			out_screen.close();
			
			//Share snapshot
	        Intent shareIntent = new Intent(Intent.ACTION_SEND);
	        // The title appears both in the subject, after a fixed prefix, and as the message
	        // text.
	        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "(ON-DimensionStore) " + title);
	        shareIntent.putExtra(Intent.EXTRA_TEXT,    title);
	        shareIntent.setType("image/png");
	        // The image is shared as a file Uri pointing to the PNG just written.
	        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(snapshotImage));
	        ((ONDimensionStoreActivity) this.context).startActivity(shareIntent);
		}
		catch(Exception e) 
		{
			// Only a toast reports the failure; the partly written file, if any, stays.
			Toast.makeText(context, context.getString(R.string.image_sending_error), Toast.LENGTH_SHORT).show();
		}
	}
	
	public void exportSnapshot(String fileName)
	{
		// Writes a snapshot PNG into a DCIM subfolder under the given name; an existing file with
		// that name is overwritten.
		try
		{
			//Set file's name
			fileName = fileName + ".png";
			//Get snapshot 
			Bitmap bitmap = getSnapshotBitmap();
			//Create file and get file's path
	        File rootDirectory = Environment.getExternalStorageDirectory();
	        // Exports go to the shared DCIM area, separate from the saved drawings.
	        File rootPath = new File(rootDirectory.getAbsolutePath(), "/DCIM/ON-DimensionStore Export");
			rootPath.mkdirs();
			File snapshotImage = new File(rootPath, fileName);
			FileOutputStream out_screen = new FileOutputStream(snapshotImage);
			//Write file to output stream
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out_screen);
			out_screen.flush();
			out_screen.close();
			
			Toast.makeText(context, context.getString(R.string.successfully_exported), Toast.LENGTH_LONG).show();
		}
		catch(Exception e) 
		{
			Toast.makeText(context, context.getString(R.string.image_export_error), Toast.LENGTH_SHORT).show();
		}
	}
	
	public Bitmap getSnapshotBitmap()
	{
		//Create screen bitmap of exact screen size
		Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		// Renders the image without buttons, loupe or selection highlights: background, then
		// lengths and angles, then notes and the info box if the preference is on.
		Canvas canvas = new Canvas(bitmap);
		
		//Draw background bitmap on the canvas
		Rect rectSrc = new Rect(0, 0, screenWidth, screenHeight);
		// The screen bitmap is drawn to fill the whole screen-sized snapshot.
		canvas.drawBitmap(bit_screen, null, rectSrc, null);
		
		//Draw lengths, angles
        for (int i=0; i<lengthPointList_1.size(); i++)
        {
            drawLengthLine(lengthPointList_1.get(i), 
		                   lengthPointList_2.get(i), 
		                   lengthDimensionList.get(i), 
		                   lengthArrowList.get(i), 
		                   lengthUnitList.get(i), 
		                   lengthColorList.get(i), 
		                   canvas);
        }
        for (int i=0; i<anglePointList_1.size(); i++)
        {
            drawAngleLine(anglePointList_1.get(i), 
		                  anglePointList_2.get(i), 
		                  anglePointList_3.get(i), 
		                  angleDimensionList.get(i), 
		                  angleArrowList.get(i), 
		                  angleUnitList.get(i), 
		                  angleColorList.get(i), 
		                  canvas);
        }
		// Notes count as export information here, so they are left out together with the date box
		// when this preference is off.
		if (showExportInformation == true)
		{
			//Draw notes
			for (int i=0; i<notePointList_1.size(); i++)
			{
				drawNoteText(canvas, i);
			}
			
			//Draw date information
			//get date
			Calendar cal = Calendar.getInstance();
			// Calendar months start at 0, matching the switch below. 5 March becomes "05-MAR-"
			// plus the year, after the date label string.
			cal.setTimeInMillis(System.currentTimeMillis());
			int dateYear = cal.get(Calendar.YEAR);
			int dateMonth = cal.get(Calendar.MONTH);
			int dateDay = cal.get(Calendar.DAY_OF_MONTH);
			String dateInfo = "";
			// An index outside 0..11 would leave the month text empty.
			switch (dateMonth)
			{
				case 0: dateInfo = "JAN"; break;
				case 1: dateInfo = "FEB"; break;
				case 2: dateInfo = "MAR"; break;
				case 3: dateInfo = "APR"; break;
				case 4: dateInfo = "MAY"; break;
				case 5: dateInfo = "JUN"; break;
				case 6: dateInfo = "JUL"; break;
				case 7: dateInfo = "AUG"; break;
				case 8: dateInfo = "SEP"; break;
				case 9: dateInfo = "OCT"; break;
				case 10: dateInfo = "NOV"; break;
				case 11: dateInfo = "DEC"; break;
			}
			// Days below 10 get a leading zero, so the day is always two digits.
			if (dateDay < 10)
				dateInfo = context.getString(R.string.date_string) + "0" + dateDay + "-" + dateInfo + "-" + dateYear;
			else
				dateInfo = context.getString(R.string.date_string) + dateDay + "-" + dateInfo + "-" + dateYear;
			// The size line gives the screen resolution, which is also the snapshot's size.
			String sizeInfo = context.getString(R.string.size_string) + screenWidth + "x" + screenHeight;
			//Set information values
			Rect bounds1 = new Rect();
			infoTextPaint.getTextBounds(dateInfo, 0, dateInfo.length(), bounds1);
			int textWidth1 = bounds1.width();
			int textHeight1 = bounds1.height();
			Rect bounds2 = new Rect();
			infoTextPaint.getTextBounds(sizeInfo, 0, sizeInfo.length(), bounds2);
			int textWidth2 = bounds2.width();
			int textHeight2 = bounds2.height();
			int textWidth = Math.max(textWidth1, textWidth2);
			// The box is anchored to the bottom-right corner and sized to the wider line. At
			// 1280x720 with sideOffset 10, a 300 px widest line and 30 px lines, it spans
			// (910,575) to (1270,710).
			int FillWidth = screenWidth - sideOffset*7 - textWidth;
			int FillHeight = screenHeight - (int) (sideOffset*8.5) - textHeight1 - textHeight2;
			//Draw date information
			Rect infoRect = new Rect(FillWidth,
									 FillHeight, 
									 screenWidth - sideOffset*3, 
									 screenHeight - sideOffset*3);
			RectF roundRect = new RectF(infoRect);
			// Corner radius is an eighth of the box height.
			canvas.drawRoundRect(roundRect, infoRect.height()/8, infoRect.height()/8, infoFillPaint);
			// Baselines sit at 720 - 65 - 30 = 625 and at 720 - 50 = 670 in the same example, both
			// indented 2*sideOffset from the box's left edge.
			canvas.drawText(dateInfo, FillWidth + sideOffset*2, screenHeight - (int) (sideOffset*6.5) - textHeight2, infoTextPaint);
			canvas.drawText(sizeInfo, FillWidth + sideOffset*2, screenHeight - sideOffset*5, infoTextPaint);
		}
		
		return bitmap;
	}
	
	//Check network availability
	public boolean checkNetworkAvailability()
	{
	    // True as soon as any network reports CONNECTED or CONNECTING; a null array or no such
	    // network gives false.
	    ConnectivityManager connect = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo[] networks = connect.getAllNetworkInfo();
	    if (networks != null)
	    {
	    	for (int i=0; i<networks.length; i++)
		    {
		        // A network that is only connecting still counts as available.
		        if (networks[i].getState() == NetworkInfo.State.CONNECTED || networks[i].getState() == NetworkInfo.State.CONNECTING)
		        	return true;
		    }
	    }
	    return false;
	}
}
