/*
 * Draws a fish bitmap with a letter painted on it, using a mirrored copy when the fish faces the
 * other way. setText and setFish build the two pictures, and onDraw picks one by fishDirection.
 * The owner moves the fish through getFish and setFishDirection. A touch that lands inside the
 * fish's box posts the runnable from setRunnable.
 */
package com.lordalio.android.kidsphonicslite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telrelor.tools.Graphics;

import java.io.InputStream;

public class FishView extends View {
	
	Context con;
	Typeface tf;	

	Child fish;
	Bitmap leftFishPicture;
	Bitmap rightFishPicture;
	/**
	 * 0 selects leftFishPicture in onDraw; any other value selects rightFishPicture.
	 */
	int fishDirection = 0;

	Child bubble;
	Bitmap bubblePicture;
	String text;
	
	/**
	 * Created with the view, so the runnable is posted to the looper of the thread that built this
	 * view.
	 */
	Handler handler = new Handler();
	Runnable runnable;
	
	public FishView(Context context) {
		super(context);
	}

	public FishView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public FishView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setRunnable(Runnable runnable) {
		this.runnable = runnable;
	}

	public void setTf(Typeface tf) {
		this.tf = tf;
	}

	public int getFishDirection(){
		return this.fishDirection;
	}
	
	public void setFishDirection(int fishRotation){
		this.fishDirection = fishRotation;
	}
	
	public Child getFish(){
		return fish;
	}
	
	/**
	 * Decodes the Child's picture and makes mutable ARGB_8888 copies, because a Canvas can only
	 * draw on a mutable bitmap. It then paints text on both copies with one Paint. Any bitmaps
	 * from an earlier call are recycled first through cleanData.
	 */
	public void setFish(Context con, Child fish)
	{
		this.con = con;
		this.fish = fish;
		
		InputStream is = con.getResources().openRawResource(fish.picture);
		this.cleanData();
		leftFishPicture = BitmapFactory.decodeStream(is);
		leftFishPicture = leftFishPicture.copy(Bitmap.Config.ARGB_8888, true);
		rightFishPicture = Graphics.flipBitmap(leftFishPicture);
		rightFishPicture = rightFishPicture.copy(Bitmap.Config.ARGB_8888, true);		
		
		Canvas LeftCanvas = new Canvas(leftFishPicture);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(tf);
		paint.setColor(Color.BLUE);
	    paint.setTextSize(85);
	    paint.setStrokeWidth(15);
	    LeftCanvas.drawText(text, 35, 80, paint);
		
		Canvas RightCanvas = new Canvas(rightFishPicture);
		// The mirrored copy gets the text at x 155 rather than 35, and both use baseline y 80.
		RightCanvas.drawText(text, 155, 80, paint);
		
	}

	public void setText(String letter) {
		this.text = letter;
	}
	
	/**
	 * Recycles both bitmaps and sets them to null. A second call does nothing to bitmaps that are
	 * already null.
	 */
	public void cleanData(){
		if (leftFishPicture != null){
			leftFishPicture.recycle();
			leftFishPicture = null;
		}
		if (rightFishPicture != null){
			rightFishPicture.recycle();
			rightFishPicture = null;
		}
		System.gc();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Nothing is drawn until setFish has supplied a Child.
		if (fish != null){
			if(fishDirection == 0)
				canvas.drawBitmap(leftFishPicture, fish.getX(), fish.getY(), null);
			else
				canvas.drawBitmap(rightFishPicture, fish.getX(), fish.getY(), null);	
			
		}
	}	
	
	public void setFishPicture(Bitmap fishPicture){
		this.leftFishPicture = fishPicture;
	}
	
	public Bitmap getFishPicture(){
		return leftFishPicture;
	}
	
	/**
	 * Hit test against the left picture's box, edges included. For example, a fish at (150, 10)
	 * that is 200 wide matches x from 150 to 350.
	 */
	public boolean isThereAnyObjectOnClickedPlace(float locX, float locY){
		float imageX = fish.getX();
		float imageY = fish.getY();		
		float imageWidth = leftFishPicture.getWidth();
		float imageHeight = leftFishPicture.getHeight();
		
		if (locX >= imageX && locX <= imageX + imageWidth){
			if (locY >= imageY && locY <= imageY + imageHeight){
				return true;
			}
		}
		return false;
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent ev){
		final int action = ev.getAction();
		switch(action){
		case MotionEvent.ACTION_DOWN:
				float locX = ev.getX();
				float locY = ev.getY();
				
				// Posting, rather than calling directly, runs the runnable after the touch has
				// been handled.
				if (isThereAnyObjectOnClickedPlace(locX, locY)){
					handler.post(runnable);
				}
				break;
		case MotionEvent.ACTION_UP:
				break;
		case MotionEvent.ACTION_MOVE:			
				break;
		}
		// Returning false, even for ACTION_DOWN, means this view gets no later events of the same
		// gesture. So the ACTION_UP and ACTION_MOVE cases are not reached for that gesture.
		return false;		
	}
}
