/*
 * Runs a drag-and-match game on one custom view: each group draws a row made of a question picture
 * followed by its target slots, and the group's draggable answers are scattered to the right of
 * the rows. setAdaptor loads every bitmap into the pictures map, and the first onDraw lays out the
 * rows and writes the final positions and group indexes back into each Child; later draws only
 * repaint those positions. Touch events pick a draggable, move it, and on release snap it to a
 * nearby slot, score wrong drops and play sounds. When every draggable sits in its own group's
 * slot, the runnable is posted after five seconds.
 */
package com.lordalio.android.kidsphonicslite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrelor.tools.Graphics;
import com.telrelor.tools.Numeric;
import com.telrelor.tools.SoundEffect;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SoundMatchView extends View {

	private float mLastTouchX;
	private float mLastTouchY;
	/**
	 * Holds the dragged child's new position before it is truncated to int and stored back in the
	 * child.
	 */
	private float mPosX;
	private float mPosY;
	Child clickedChild;

	public int screenWidth;
	public int screenHeight;
	
	int lockSound = R.raw.check;
	/**
	 * Each drop plays two clips: the lock sound first, then one clip picked at random from this
	 * array.
	 */
	int[] successSoundSource = {R.raw.good_job, R.raw.great, R.raw.yupi};
	int[] encourageSoundSource = {R.raw.keep_on_trying, R.raw.try_again, R.raw.not_quite};
	int[] wrongSoundSource = {R.raw.wrong};

	Group[] objects;
	Context con;

	float scale = 1.0f;

	boolean isLoaded = false;
	int[] soundSource;
	
	HashMap<Integer, Bitmap> pictures;

	/**
	 * Pixel tolerance, applied on each axis, within which a released draggable snaps onto a target
	 * slot.
	 */
	int flexibility = 25;
	/**
	 * Running score: it starts here, drops by wrongActionPoint on each wrong placement and never
	 * goes below 0.
	 */
	int maximumPoint = 100;
	int wrongActionPoint = 5;
	boolean isScoreOutpuSetted = false;
	TextView scoreOutput;
	
	Timer myTimer;
	Handler handler;
	Runnable runnable;
	boolean isTheGameFinished = false;

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The first pass must run only once: it adds the scale and row offsets onto each child's
		// stored coordinates, so repeating it would shift everything again.
		if (this.objects != null && isLoaded == false) {
			int nextX = 0;
			int nextY = 15;
			int tempY = 0;
			
			for (int i = 0; i < this.objects.length; i++) {

				for (int y = 0; y < this.objects[i].childs.size(); y++) {

					Child child = this.objects[i].childs.get(y);
					
					// type 0: question object
					if(child.getType() == Child.QUESTION) {
						// Each question starts its row 15 px from the left, and the row's slots
						// follow it to the right.
						nextX = 15;

						Bitmap picture = this.pictures.get(child.getQuestionBackground());
						canvas.drawBitmap(picture, child.getX() + nextX, child.getY()+ nextY, null);
						child.setBackgroundX(child.getX() + nextX);
						child.setBackgroundY(child.getY() + nextY);
						
						Bitmap questionPicture = this.pictures.get(child.getPicture());
						canvas.drawBitmap(questionPicture, child.getX() + child.getScaleX() + nextX, child.getY() + child.getScaleY() + nextY, null);

						child.setX(child.getX() + child.getScaleX() + nextX );
						child.setY(child.getY() + child.getScaleY() + nextY );

						nextX = nextX + this.pictures.get(child.getQuestionBackground()).getWidth();
						// Only a question sets the row height, so the next row starts below this
						// question's background. Example: a 200 px background in the first row
						// (nextY 15) makes the second row start at y 215.
						tempY = this.pictures.get(child.getQuestionBackground()).getHeight() + nextY;
						
					}
					// type 1: target slot
					else if(child.getType() == Child.QUESTION_OPTION) {
						Bitmap picture = this.pictures.get(child.getPicture());
						canvas.drawBitmap(picture, child.getX() + child.getScaleX() + nextX, child.getY() + child.getScaleY()+ nextY, null);

						child.setX(child.getX() + child.getScaleX() + nextX);
						child.setY(child.getY() + child.getScaleY() + nextY);
						
						// Group indexes are first assigned here during layout, and
						// setIfItIsOnRange compares them, so a drop before the first draw has no
						// groups to match.
						child.setGroup(i);
						
						nextX = nextX + this.pictures.get(child.getPicture()).getWidth();
						
					}
					
				}
				
				nextY = tempY;
				
			}
			
			for (int i = 0; i < this.objects.length; i++) {

				for (int y = 0; y < this.objects[i].childs.size(); y++) {

					Child child = this.objects[i].childs.get(y);
					
					// type 2: draggable object, placed randomly right of the rows
					if(child.getType() == Child.DRAGABLE_ANSWER) {
						
						Bitmap picture = this.pictures.get(child.getPicture());
						// Simplifies to nextX plus a random offset bounded by screenWidth - width
						// - nextX, where nextX is where the last row ended. Example: width 100,
						// nextX 400, screen 1000 gives 400 + random(500).
						int x = picture.getWidth() + nextX + Numeric.getRandomNumber(this.screenWidth - (picture.getWidth() + nextX)) - picture.getWidth();
						// nextY now holds the bottom of the last row, so draggables are spread
						// over the height taken up by the rows.
						int draggableY = Numeric.getRandomNumber(nextY - picture.getHeight());
						
						canvas.drawBitmap(picture, x, draggableY, null);
						
						child.setX(x);
						child.setY(draggableY);
						
						child.setGroup(i);
					
						
					}
				}
			}
			
			isLoaded = true;
		}
		else if (isLoaded == true){

			for (int i = 0; i < this.objects.length; i++) {
				for (int y = 0; y < this.objects[i].childs.size(); y++) {
					Child child = this.objects[i].childs.get(y);

					if (child.getType() == Child.QUESTION) {
						Bitmap picture = this.pictures.get(child.getQuestionBackground());
						canvas.drawBitmap(picture, child.getBackgroundX(), child.getBackgroundY(), null);

						Bitmap questionPicture = this.pictures.get(child.getPicture());

						canvas.drawBitmap(questionPicture, child.getX(), child.getY(), null);
					} else if (child.getType() == Child.QUESTION_OPTION) {
						Bitmap picture = this.pictures.get(child.getPicture());
						canvas.drawBitmap(picture, child.getX(), child.getY(), null);
					}
				}
			}
			
			for (int i = 0; i < this.objects.length; i++) {
				for (int y = 0; y < this.objects[i].childs.size(); y++) {
					Child child = this.objects[i].childs.get(y);
					
					if (child.getType() == Child.DRAGABLE_ANSWER) {
						
						// A selected draggable is skipped here and drawn after the loop, so it
						// stays above every other draggable while it is being moved.
						if(child.isSelected() == false) {
							Bitmap picture = this.pictures.get(child.getPicture());
							canvas.drawBitmap(picture, child.getX(), child.getY(), null);
							
						}
						
					}
				}
			}
			
			//To draw a selected object at the top
			if(this.clickedChild != null && clickedChild.isSelected == true) {
				
				Bitmap picture = this.pictures.get(clickedChild.getPicture());
				canvas.drawBitmap(picture, clickedChild.getX(), clickedChild.getY(), null);
				
			}
			 
			
		}
		
	}
	
	/**
	 * Takes effect only if it is called before setAdaptor, which reads scale when it decodes the
	 * bitmaps.
	 */
	public void setScale(float scale) {
		this.scale = scale;
	}
	
	public SoundMatchView(Context context) {
		super(context);
		this.pictures = new HashMap<Integer, Bitmap>();
	}

	public SoundMatchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.pictures = new HashMap<Integer, Bitmap>();
	}

	public SoundMatchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.pictures = new HashMap<Integer, Bitmap>();
	}


	public Runnable getRunnable() {
		return runnable;
	}

	public void setRunnable(Runnable runnable) {
		// The Handler binds to the thread that calls this method. ACTION_UP replaces it with one
		// made on the touch thread before it posts the runnable.
		this.handler = new Handler();
		this.runnable = runnable;
	}

	public int getMaximumPoint() {
		return maximumPoint;
	}


	public TextView getScoreOutput() {
		return scoreOutput;
	}

	public void setScoreOutput(TextView scoreOutput) {
		this.isScoreOutpuSetted = true;
		this.scoreOutput = scoreOutput;
	}

	public void setMaximumPoint(int maximumPoint) {
		this.maximumPoint = maximumPoint;
	}

	public void setWrongActionPoint(int wrongActionPoint) {
		this.wrongActionPoint = wrongActionPoint;
	}
	
	public void setFlexibility(int flexibility) {
		this.flexibility = flexibility;
	}
	
	SoundEffect sound;
	
	public void setAdaptor(Context con, Group[] list, SoundEffect sound) {
		this.objects = list;
		// The screen size is read from the default display rather than from the view's measured
		// size, and it bounds where draggables are scattered.
		Display display = ((WindowManager)con.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		this.con = con;
		this.screenWidth = display.getWidth();
		this.screenHeight = display.getHeight();
		
		this.sound = sound;
		
		for (int i = 0; i < list.length; i++) {
			for (int y = 0; y < list[i].childs.size(); y++) {
				Child child = list[i].childs.get(y);
				
				if(child.getType() == Child.QUESTION) {
					
					Bitmap picture = null;
					
					// An exact 1.0f decodes the raw resource directly; any other value goes
					// through Graphics.scalePicture.
					if(this.scale == 1.0f) {
						

						InputStream is = con.getResources().openRawResource(child.questionBackground);
						picture = BitmapFactory.decodeStream(is);
						
					}
					else {
						picture = Graphics.scalePicture(con, child.questionBackground, this.scale);
					}
					// Bitmaps are keyed by resource id, so children that share a picture share one
					// map entry, and onDraw and hit tests look them up by that id.
					this.pictures.put(child.questionBackground, picture);
						
					if(this.scale == 1.0f) {
						
						InputStream is = con.getResources().openRawResource(child.picture);
						picture = BitmapFactory.decodeStream(is);
					}
					else {
						picture = Graphics.scalePicture(con, child.picture, this.scale);
					}
					
					this.pictures.put(child.picture, picture);
					
				}
				else if(child.getType() == Child.QUESTION_OPTION) {
					

					Bitmap picture = null;
					
					if(this.scale == 1.0f) {
						
						InputStream is = con.getResources().openRawResource(child.picture);
						picture = BitmapFactory.decodeStream(is);
						
					}
					else {
						picture = Graphics.scalePicture(con, child.picture, this.scale);
					}
					
					this.pictures.put(child.picture, picture);
					
				}
				else if(child.getType() == Child.DRAGABLE_ANSWER) {
					
					InputStream is = con.getResources().openRawResource(child.picture);
					
					Bitmap picture = null;
					if(this.scale == 1.0f) {
						picture = BitmapFactory.decodeStream(is);
					}
					else {
						picture = Graphics.scalePicture(con, child.picture, this.scale);
					}
				
					this.pictures.put(child.picture, picture);
					
				}
				
			}
		}

		
	}

	public void loadImages(){
		
	}
	
	public boolean isThereAnyObjectOnClickedPlace(Child child, float X, float Y) {
		
		float objectX = child.getX();
		float objectY = child.getY();
		
		
		// Uses the size of the child's own picture at the child's stored position, so for a
		// question only the inner picture responds to touches, not its background. Edges count as
		// hits.
		float imageWidth = (this.pictures.get(child.picture)).getWidth();
		float childeHeight = (this.pictures.get(child.picture)).getHeight();
		
		return (X >= objectX && X <= objectX + imageWidth) && (Y >= objectY && Y <= objectY + childeHeight);
		
	}
	
	public Child getTouchedChild(float x, float y) {
		
		// Walks groups and children backwards so the object drawn last, and so visually on top,
		// wins the hit test. Draggables are drawn above every question, so a question only
		// answers a touch that no draggable takes.
		Child touchedQuestion = null;
		for (int i = this.objects.length - 1; i >= 0; i--) {
			for (int z = this.objects[i].childs.size() - 1; z >= 0; z--) {
				
				Child c = this.objects[i].getChild(z);
			
				if(c.getType() == Child.DRAGABLE_ANSWER) {
					if(isThereAnyObjectOnClickedPlace(c, x, y) == true) {
						
						c.setSelected(true);
						this.sound.playSound(c.getSound());
						
						return c;
					}
				}
				else if(c.getType() == Child.QUESTION) {
					if(touchedQuestion == null && isThereAnyObjectOnClickedPlace(c, x, y) == true) {
						
						touchedQuestion = c;
					}
				}
			}
		}
		
		if(touchedQuestion != null) {
			this.sound.playSound(touchedQuestion.getSound());
		}
		return null;
	}

	
	/**
	 * Snaps the dragged child onto the first free target within flexibility pixels on both axes;
	 * clickedChild must be non-null when this is called.
	 */
	public void setIfItIsOnRange() {
		
		for (int i = this.objects.length - 1; i >= 0; i--) {
			for (int z = this.objects[i].childs.size() - 1; z >= 0; z--) {
				
				Child child = this.objects[i].getChild(z);
				
				if(child.getType() == Child.QUESTION_OPTION) {
					
					// Example with flexibility 25: a slot at (300,100) accepts a release at
					// (320,90), because both differences are within 25; a release at (330,100) is
					// rejected.
					if(this.clickedChild.getX() >= child.getX() - this.flexibility && this.clickedChild.getX() <= child.getX() + this.flexibility
							&& this.clickedChild.getY() >= child.getY() - this.flexibility && this.clickedChild.getY() <= child.getY() + this.flexibility 
							&& child.isSetted == false
							) {
						
						//If the object is setted in correct place
						if(child.getGroup() == this.clickedChild.getGroup()) {

							this.clickedChild.setSettedWrongPlace(false);
							child.setSettedWrongPlace(false);

							/**If the clickedChild last setted group differents with
							 * current group then play the next sound file
							 */
							
							soundSource = new int[2];
							
							soundSource[0] = this.lockSound;
							soundSource[1] = this.successSoundSource[Numeric.getRandomNumber(successSoundSource.length)];
							
							// Plays the success sounds only when the child was last placed in a
							// different group, so dropping it again into the same group stays
							// silent.
							if(this.clickedChild.getLastSettedGroup() != child.groupNo) {
								sound.setSource(soundSource);
							}
							
							this.clickedChild.setLastSettedGroup(child.groupNo);
							invalidate();
							
							
						}
						//If the object is setted in wrong place
						else {
							// Example: with a score of 100 and a penalty of 5, four wrong drops
							// leave 80, and the score is clamped at 0 from then on.
							maximumPoint -= wrongActionPoint;
							
							if(maximumPoint <= 0) {
								maximumPoint = 0;
							}
							
							this.clickedChild.setSettedWrongPlace(true);
							child.setSettedWrongPlace(true);
							
							soundSource = new int[2];
							
							soundSource[0] = this.wrongSoundSource[Numeric.getRandomNumber(this.wrongSoundSource.length)];
							soundSource[1] = this.encourageSoundSource[Numeric.getRandomNumber(this.encourageSoundSource.length)];
							
							sound.setSource(soundSource);
							
							if(this.isScoreOutpuSetted == true) {
								this.scoreOutput.setText("Score:" + this.maximumPoint);
							}
						
							this.clickedChild.setLastSettedGroup(child.getLastSettedGroup());
							invalidate();
							
						}
							
						// The child takes the slot's exact coordinates, and the slot's isSetted
						// flag keeps other draggables from snapping onto it while it is occupied.
						this.clickedChild.setSetted(child);
						this.clickedChild.setX(child.getX());
						this.clickedChild.setY(child.getY());
					}	
				}
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch(action) {
		   case MotionEvent.ACTION_DOWN: {
				final float x = ev.getX();
				final float y = ev.getY();
				
				
				mLastTouchX = x;
				mLastTouchY = y;
				
				// Once the game is finished, no new child is picked, but a child picked earlier
				// stays in clickedChild.
				if(isTheGameFinished == false) {
					this.clickedChild = this.getTouchedChild(x, y);
				}

				if(this.clickedChild != null && this.clickedChild.isSetted == true) {
					// Picking up a placed child frees its slot, so the slot can accept a drop
					// again, including this same child.
					this.clickedChild.removeSetted();
				}
				
				break;
			}
				
			case MotionEvent.ACTION_MOVE:
			{
				if(this.clickedChild != null && isTheGameFinished == false) {
					final float x = ev.getX();
					final float y = ev.getY();
						
					// Movement is the change since the previous event, so the object keeps its
					// offset from the finger rather than jumping to centre on it.
					final float dx = x - mLastTouchX;
					final float dy = y - mLastTouchY;
						
					mPosX = this.clickedChild.getX() + dx;
					mPosY = this.clickedChild.getY() + dy;
						
					this.clickedChild.setX((int)mPosX);
					this.clickedChild.setY((int)mPosY);
						
					mLastTouchX = x;
					mLastTouchY = y;
						
					invalidate();
				}
				break;
			}
			
			case MotionEvent.ACTION_UP: {
				
				if(this.clickedChild != null && isTheGameFinished == false) {
					
					this.clickedChild.setSelected(false);
					this.setIfItIsOnRange();
					
					if(isTheGameFinished() == true) {
						
						isTheGameFinished = true;
						
					    // The Handler is created on the UI thread, so the runnable runs there even
					    // though the Timer fires on its own thread. The timer cancels itself after
					    // one post. If no runnable was set, a null is posted.
					    myTimer = new Timer();
						handler = new Handler();
				    
				        myTimer.schedule(new TimerTask() {
				          @Override
				          public void run() {
				        	  handler.post(runnable);
				        	  myTimer.cancel();
				          }

				        }, 5000);
					}

			        
				} 
				
				break;
			}  
		}
		
		return true;
	}
	
	public boolean isTheGameFinished() {
		int counter = 0;
		
		for (int i = 0; i < this.objects.length; i++) {

			for (int y = 0; y < this.objects[i].childs.size(); y++) {

				Child child = this.objects[i].childs.get(y);
				
				if(child.getType() == Child.DRAGABLE_ANSWER && child.isSetted == true && child.isSettedWrongPlace == false) {
					
					counter++;
					
				}
				
			}
			
		}
		
		// The game counts as finished only when the correctly placed draggables number exactly
		// three per group, for example 12 for four groups.
		return counter == this.objects.length * 3;
	}

}
