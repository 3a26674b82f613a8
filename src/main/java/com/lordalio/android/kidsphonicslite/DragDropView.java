/*
 * Runs a drag-and-drop matching game inside one Android view. setAdaptor decodes a bitmap for each
 * child picture into a shared map. The first onDraw then lays out questions, option slots and
 * shuffled draggable answers, writing their positions back into the children; later draws repaint
 * from those stored positions. On each touch, ACTION_DOWN picks a draggable, ACTION_MOVE shifts it
 * by the finger's deltas, and ACTION_UP snaps it to a nearby free slot, scores the drop, queues
 * sounds, posts actions and sends loose or wrong tiles home. handler is first assigned in
 * setRunnable, so setAdaptor and setRunnable must both run before the first touch.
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
import com.telrelor.tools.RandomUniqueNumber;
import com.telrelor.tools.SoundEffect;
import com.telrelor.tools.Task;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class DragDropView extends View {

	/**
	 * Draggable picked on the last ACTION_DOWN, or null when the touch hit no draggable; move and
	 * release act only on it.
	 */
	Child clickedChild;
	/**
	 * Assigned in setRunnable and again on each finishing release; every action runnable is posted
	 * through it.
	 */
	Handler handler;
	Group[] objects;
	TextView scoreOutput;
	/**
	 * Last finger position, so each move shifts the tile by the change since the previous event
	 * instead of jumping it under the finger.
	 */
	private float mLastTouchX;
	private float mLastTouchY;
	private float mPosX;
	private float mPosY;
	/**
	 * Two-entry sound sequence rebuilt on each snap and handed to sound.setSource.
	 */
	int[] soundSource;
	private boolean isPhonicsActive = false;
	Context con;
	int lockSound = R.raw.check;
	int[] successSoundSource = { R.raw.good_job, R.raw.great, R.raw.yupi };
	int[] encourageSoundSource = { R.raw.keep_on_trying, R.raw.try_again,
			R.raw.not_quite };
	int[] wrongSoundSource = { R.raw.wrong };
	/**
	 * Exactly 1 decodes resources at their own size; any other value goes through
	 * Graphics.scalePicture.
	 */
	float scale = 1;
	/**
	 * False until the first onDraw has computed the layout; setAdaptor clears it so the next draw
	 * lays everything out again.
	 */
	boolean isLoaded = false;
	/**
	 * Snap tolerance in pixels, applied separately to each axis.
	 */
	int flexibility = 50;
	/**
	 * Running score, lowered by wrongActionPoint on each wrong drop and clamped at 0; with 100 and
	 * 5, three wrong drops leave 85.
	 */
	int maximumPoint = 100;
	int wrongActionPoint = 5;
	public int screenWidth;
	public int screenHeight;
	Timer myTimer;
	SoundEffect sound;
	Runnable runnable;
	Runnable anyAction;
	Runnable successAction;
	Runnable wrongAction;
	boolean isScoreOutpuSetted = false;
	boolean isTheGameFinished = false;

	/**
	 * Bitmaps keyed by resource id, so children sharing a picture id share one entry; a later
	 * decode replaces the earlier one.
	 */
	HashMap<Integer, Bitmap> pictures = new HashMap<Integer, Bitmap>();

	public DragDropView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DragDropView(Context context) {
		super(context);
	}

	public DragDropView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public boolean isPhonicsActive() {
		return isPhonicsActive;
	};

	public void setPhonicsActive(boolean isPhonicsActive) {
		this.isPhonicsActive = isPhonicsActive;
	};

	public Runnable getAnyAction() {
		return anyAction;
	};

	public void setAnyAction(Runnable anyAction) {
		this.anyAction = anyAction;

	}

	public int[] getSuccessSoundSource() {
		return successSoundSource;
	};

	public void setSuccessSoundSource(int[] successSoundSource) {
		this.successSoundSource = successSoundSource;
	}

	public Runnable getSuccessAction() {
		return successAction;
	}

	public void setSuccessAction(Runnable successAction) {
		this.successAction = successAction;
	}

	public int getWrongActionPoint() {
		return wrongActionPoint;
	}

	public Runnable getRunnable() {
		return runnable;
	}

	/**
	 * Handler() binds to the calling thread's Looper, so this must be called on a thread that has
	 * one, normally the main thread.
	 */
	public void setRunnable(Runnable runnable) {
		handler = new Handler();
		this.runnable = runnable;
	}

	public int getMaximumPoint() {
		return maximumPoint;
	};

	public TextView getScoreOutput() {
		return scoreOutput;
	};

	public void setScoreOutput(TextView scoreOutput) {
		// The flag lets a wrong drop write the new score to this TextView.
		this.isScoreOutpuSetted = true;
		this.scoreOutput = scoreOutput;
	};

	public void setMaximumPoint(int maximumPoint) {
		this.maximumPoint = maximumPoint;
	}

	public void setWrongActionPoint(int wrongActionPoint) {
		this.wrongActionPoint = wrongActionPoint;
	}

	public void setWrongAction(Runnable wrongAction) {
		this.wrongAction = wrongAction;
	}

	public void setFlexibility(int flexibility) {
		this.flexibility = flexibility;
	}

	/**
	 * Every bitmap is recycled and the map emptied, so a draw or touch before the next setAdaptor
	 * finds null in pictures.
	 */
	public void cleanAllData() {
		clickedChild = null;

		for (Bitmap bitmap : pictures.values()) {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		pictures.clear();
		Runtime.getRuntime().gc();
		System.gc();
	}

	/**
	 * Reads the screen size from the default display, then decodes one bitmap per QUESTION,
	 * QUESTION_OPTION and DRAGABLE_ANSWER child, the same way for all three types; children of
	 * other types get no bitmap.
	 */
	public void setAdaptor(Context con, Group[] objects, SoundEffect sound) {
		this.objects = objects;

		// Getting display object
		Display display = ((WindowManager) con
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		this.con = con;
		this.screenWidth = display.getWidth();
		this.screenHeight = display.getHeight();
		this.sound = sound;
		Bitmap bitmap;
		for (int i = 0; i < objects.length; i++) {
			for (int y = 0; y < objects[i].childs.size(); y++) {
				Child child = objects[i].childs.get(y);
				if (child.getType() == Child.QUESTION) {

					if (scale == 1) {
						InputStream is = con.getResources().openRawResource(
								child.picture);
						bitmap = BitmapFactory.decodeStream(is);
					} else {
						bitmap = Graphics.scalePicture(con, child.picture,
								scale);
					}
					pictures.put(child.picture, bitmap);

				} else if (child.getType() == Child.QUESTION_OPTION) {

					if (scale == 1) {
						InputStream is = con.getResources().openRawResource(
								child.picture);
						bitmap = BitmapFactory.decodeStream(is);
					} else {
						bitmap = Graphics.scalePicture(con, child.picture,
								scale);
					}
					pictures.put(child.picture, bitmap);

				} else if (child.getType() == Child.DRAGABLE_ANSWER) {

					if (scale == 1) {
						InputStream is = con.getResources().openRawResource(
								child.picture);
						bitmap = BitmapFactory.decodeStream(is);
					} else {
						bitmap = Graphics.scalePicture(con, child.picture,
								scale);
					}
					pictures.put(child.picture, bitmap);

				}

			}

		}

		// Forces the next onDraw to redo the layout for the new objects.
		isLoaded = false;
		isTheGameFinished = false;

	}

	public void loadImages() {

	}

	/**
	 * Hit test against the child's bitmap bounds, inclusive at both edges; a child at (10,20) with
	 * a 40 by 30 bitmap accepts x from 10 to 50 and y from 20 to 50.
	 */
	public boolean isThereAnyObjectOnClickedPlace(Child child, float x, float y) {

		float childX = child.getX();
		float childY = child.getY();
		float childWidth = pictures.get(child.picture).getWidth();
		float childeHeight = pictures.get(child.picture).getHeight();

		if (x >= childX && x <= childX + childWidth) {

			if (y >= childY && y <= childY + childeHeight) {

				return true;
			}
		}
		return false;

	}

	/**
	 * Scans groups and children in reverse of drawing order, so the tile drawn on top wins where
	 * tiles overlap. The first draggable hit is marked selected, plays its phonics id or its sound
	 * and is returned. A question hit plays its sound and returns null, which also stops the
	 * search so nothing under it is grabbed.
	 */
	public Child getTouchedChild(float x, float y) {

		for (int i = objects.length - 1; i >= 0; i--) {

			for (int z = objects[i].childs.size() - 1; z >= 0; z--) {

				Child c = objects[i].getChild(z);
				if (c.getType() == Child.DRAGABLE_ANSWER) {
					if (isThereAnyObjectOnClickedPlace(c, x, y)) {

						c.setSelected(true);

						if (isPhonicsActive) {
							sound.playSound(c.getPhonicsId());
						} else {
							sound.playSound(c.getSound());
						}

						return c;
					}
				}

				else if (c.getType() == Child.QUESTION) {
					if (isThereAnyObjectOnClickedPlace(c, x, y)) {

						sound.playSound(c.getSound());
						return null;
					}
				}

			}

		}

		return null;
	}

	/**
	 * Checks the released tile against every option slot. Only a slot whose isSetted is false is
	 * considered, and the loop does not stop at the first match.
	 */
	public void setIfItIsOnRange() {

		for (int i = objects.length - 1; i >= 0; i--) {

			for (int z = objects[i].childs.size() - 1; z >= 0; z--) {
				Child child = objects[i].getChild(z);
				if (child.getType() == Child.QUESTION_OPTION) {

					// A draggable snaps to a type-1 target when both coordinates are within
					// flexibility pixels of the target's top-left corner; with the default 50, a
					// drop up to 50 pixels off in each axis still counts.
					if (clickedChild.getX() >= child.getX() - flexibility) {
						if (clickedChild.getX() <= child.getX() + flexibility) {

							if (clickedChild.getY() >= child.getY()
									- flexibility) {
								if (clickedChild.getY() <= child.getY()
										+ flexibility) {
									// if thereis anything on this place

									if (child.isSetted == false) {

										// A matching group is a correct drop; any other group is
										// wrong and costs points.
										if (child.getGroup() == clickedChild
												.getGroup()) {

											clickedChild
													.setSettedWrongPlace(false);
											child.setSettedWrongPlace(false);
											soundSource = new int[2];
											soundSource[0] = lockSound;
											soundSource[1] = successSoundSource[Numeric
													.getRandomNumber(successSoundSource.length)];

											// Sound and successAction fire only when the tile's
											// last group differs from this slot's group, so
											// dropping it again into the same group stays silent.
											if (clickedChild
													.getLastSettedGroup() != child.groupNo) {
												sound.setSource(soundSource);
												handler.post(successAction);

											}

											clickedChild.setLastSettedGroup(child.groupNo);
											invalidate();

										} else {

											// Wrong drops always set the wrong-sound sequence and
											// post wrongAction, unlike correct drops.
											maximumPoint -= wrongActionPoint;
											if (maximumPoint <= 0) {
												maximumPoint = 0;
											}

											clickedChild
													.setSettedWrongPlace(true);
											child.setSettedWrongPlace(true);
											soundSource = new int[2];
											soundSource[0] = wrongSoundSource[Numeric
													.getRandomNumber(wrongSoundSource.length)];
											soundSource[1] = encourageSoundSource[Numeric
													.getRandomNumber(encourageSoundSource.length)];
											sound.setSource(soundSource);

											if (isScoreOutpuSetted) {
												scoreOutput.setText("Score:"
														+ maximumPoint);
											}

											handler.post(wrongAction);

											// The tile takes the slot's last group rather than the
											// slot's own group number.
											clickedChild
													.setLastSettedGroup(child
															.getLastSettedGroup());

											invalidate();

										}

										// In both cases the tile is attached to the slot and moved
										// exactly onto the slot's top-left corner.
										clickedChild.setSetted(child);
										clickedChild.setX(child.getX());
										clickedChild.setY(child.getY());
									}
								}
							}
						}

					}

				}
			}

		}

	}

	/**
	 * Every draggable not attached to a slot returns to its initial position at once. Wrongly
	 * placed tiles are then sent back and detached by a runnable handed to Task with arguments 0
	 * and 500 and run once through execute1Time.
	 */
	public void setInitPositions() {
		// set initial positions
		for (int i = objects.length - 1; i >= 0; i--) {

			for (int z = objects[i].childs.size() - 1; z >= 0; z--) {

				Child c = objects[i].getChild(z);
				if (c.getType() == Child.DRAGABLE_ANSWER && !c.isSetted) {
					c.setX(c.getInitX());
					c.setY(c.getInitY());
					invalidate();
				}
			}
		}

		Runnable returnWrongTiles = new Runnable() {

			@Override
			public void run() {

				for (int i = objects.length - 1; i >= 0; i--) {

					for (int z = objects[i].childs.size() - 1; z >= 0; z--) {

						Child c = objects[i].getChild(z);
						if (c.getType() == Child.DRAGABLE_ANSWER
								&& c.isSettedWrongPlace == true) {
							c.setX(c.getInitX());
							c.setY(c.getInitY());
							c.removeSetted();

							invalidate();

						}

					}
				}

			}

		};
		Task returnTask = new Task(returnWrongTiles, 0, 500);
		returnTask.execute1Time();

	}

	/**
	 * Posts anyAction for every event. Returning true keeps the rest of the gesture coming to this
	 * view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();

		handler.post(anyAction);
		switch (action) {

		case MotionEvent.ACTION_DOWN: {
			final float x = ev.getX();
			final float y = ev.getY();

			mLastTouchX = x;
			mLastTouchY = y;
			clickedChild = getTouchedChild(x, y);

			break;
		}

		case MotionEvent.ACTION_MOVE: {

			if (clickedChild != null) {

				// Moving a placed tile detaches it, which frees its slot for other tiles.
				if (clickedChild.isSetted != false) {

					clickedChild.removeSetted();
				}

			}
			if (clickedChild != null) {
				final float x = ev.getX();
				final float y = ev.getY();

				// From a last point (100,200) to (110,195) the tile moves by +10 and -5; the int
				// casts then truncate the new position toward zero.
				final float dx = x - mLastTouchX;
				final float dy = y - mLastTouchY;

				mPosX = clickedChild.getX() + dx;
				mPosY = clickedChild.getY() + dy;

				clickedChild.setX((int) mPosX);
				clickedChild.setY((int) mPosY);

				mLastTouchX = x;
				mLastTouchY = y;

				invalidate();
			}
			break;
		}

		case MotionEvent.ACTION_UP: {
			if (clickedChild != null) {

				// On release the tile is deselected, snapped, checked for game completion, and
				// then the loose or wrong tiles are sent home, in that order.
				clickedChild.setSelected(false);

				setIfItIsOnRange();

				// The completion runnable is posted 3 seconds after the last release of a finished
				// game, on a new Handler created on the touch thread; a later release replaces a
				// pending one, so it runs once.
				if (isTheGameFinished()) {
					if (myTimer != null)
						myTimer.cancel();
					myTimer = new Timer();
					handler = new Handler();

					myTimer.schedule(new TimerTask() {

						@Override
						public void run() {
							handler.post(runnable);
							myTimer.cancel();

						}

					}, 3000);
				}

				setInitPositions();
			}
		}
		}

		return true;
	}

	/**
	 * Counts draggables in all groups that are attached and not flagged wrong, and compares the
	 * total with (first group size - 1) / 2 using integer division. A first group of 7 or 8
	 * children needs 3 correct tiles. An empty objects array would make objects[0] throw.
	 */
	public boolean isTheGameFinished() {
		boolean isSuccessfull;

		int counter = 0;

		for (int i = 0; i < objects.length; i++) {

			for (int y = 0; y < objects[i].childs.size(); y++) {

				Child child = objects[i].childs.get(y);

				if (child.getType() == Child.DRAGABLE_ANSWER) {

					if ((child.isSetted == true && child.isSettedWrongPlace == false)) {

						counter += 1;

					}

				}

			}

		}

		if (counter == ((objects[0].childs.size() - 1) / 2)) {
			isSuccessfull = true;

		} else {
			isSuccessfull = false;

		}

		return isSuccessfull;
	}

	/**
	 * The first pass, run once objects are set, draws everything and writes the computed positions
	 * into the children. Later passes only repaint from those positions.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (objects != null && !isLoaded) {
			// Init values

			Bitmap picture;
			int previousX = 0;
			int estimatedY = 0;
			int estimatedX = 0;
			int previousY = 15;
			for (int i = 0; i < objects.length; i++) {
				for (int y = 0; y < objects[i].childs.size(); y++) {

					Child child = objects[i].childs.get(y);

					if (child.getType() == Child.QUESTION) {
						// Each question starts 15 pixels in and is offset by its scale values and
						// the running previousY. Its options then follow in a row, each one
						// advancing previousX by its own width.
						previousX = 15;

						picture = pictures.get(child.getPicture());
						canvas.drawBitmap(picture, child.getX()
								+ child.getScaleX() + previousX, child.getY()
								+ child.getScaleY() + previousY, null);

						child.setX(child.getX() + child.getScaleX()
								+ previousX);
						child.setY(child.getY() + child.getScaleY()
								+ previousY);

						// With a question at (0,0), zero scale offsets and previousY 15, it is
						// drawn at (15,15); estimatedY becomes 15+0+15=30. A 100 by 50 bitmap then
						// gives previousX 115 and previousY 60, and after the group previousY
						// becomes (int)(1.3*30)=39.
						estimatedY = child.getY() + child.getScaleY()
								+ previousY;
						estimatedX = child.getX();

						previousX = child.getX()
								+ pictures.get(child.getPicture()).getWidth();

						previousY = (int) (1.2 * (pictures.get(child
								.getPicture()).getHeight()));

					} else if (child.getType() == Child.QUESTION_OPTION) {

						picture = pictures.get(child.getPicture());
						canvas.drawBitmap(picture, child.getX()
								+ child.getScaleX() + previousX, child.getY()
								+ child.getScaleY() + previousY, null);

						child.setX(child.getX() + child.getScaleX()
								+ previousX);
						child.setY(child.getY() + child.getScaleY()
								+ previousY);

						previousX = previousX
								+ pictures.get(child.getPicture()).getWidth();
					}

				}

				previousY = (int) (1.3f * (estimatedY));

			}

			// random letters

			for (int i = 0; i < objects.length; i++) {
				// Draggables are visited in the random order from RandomUniqueNumber and placed on
				// the row at previousY. estimatedX is never reset, so it grows across all groups;
				// starting from 15, two 60-pixel tiles land at 75 and 135.
				RandomUniqueNumber letterPicker = new RandomUniqueNumber(0,
						objects[i].childs.size());
				for (int y = 0; y < objects[i].childs.size(); y++) {

					int draggableX;
					int draggableY;
					Child child = objects[i].childs
							.get(letterPicker.getUniqueNumber());

					if (child.getType() == Child.DRAGABLE_ANSWER) {

						picture = pictures.get(child.getPicture());

						estimatedX += picture.getWidth();

						draggableX = estimatedX;
						draggableY = previousY;

						canvas.drawBitmap(picture, draggableX, draggableY, null);

						child.setX(draggableX);
						child.setY(draggableY);

					}

				}

			}

			isLoaded = true;
			// The layout pass draws everything itself, so it skips the repaint branch.
			return;

		} else if (isLoaded && !isTheGameFinished) {

			Bitmap picture;

			for (int i = 0; i < objects.length; i++) {
				for (int y = 0; y < objects[i].childs.size(); y++) {
					Child child = objects[i].childs.get(y);

					if (child.getType() == Child.QUESTION) {

						picture = pictures.get(child.getPicture());
						canvas.drawBitmap(picture, child.getX(), child.getY(),
								null);

					} else if (child.getType() == Child.QUESTION_OPTION) {

						picture = pictures.get(child.getPicture());
						canvas.drawBitmap(picture, child.getX(), child.getY(),
								null);
					}
				}
			}

			// Unselected draggables are drawn after the questions and slots, so they appear above
			// them.
			for (int i = 0; i < objects.length; i++) {
				for (int y = 0; y < objects[i].childs.size(); y++) {
					Child child = objects[i].childs.get(y);

					if (child.getType() == Child.DRAGABLE_ANSWER
							&& (child.isSelected() == false)) {

						picture = pictures.get(child.getPicture());
						canvas.drawBitmap(picture, child.getX(), child.getY(),
								null);

					}

				}
			}

			try {

				// The dragged tile is drawn last so it stays on top while it moves; any exception
				// in this step is ignored.
				if (clickedChild != null) {
					if (clickedChild.isSelected) {

						picture = pictures.get(clickedChild.getPicture());

						canvas.drawBitmap(picture, clickedChild.getX(),
								clickedChild.getY(), null);

					}
				}
			} catch (Exception e) {

			}
		}

	}
}
