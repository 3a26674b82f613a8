/*
 * Holds one letter's content for the learn screen: upper- and lower-case text, raw sound ids for
 * the phonic and image sounds, drawable ids for the animation frames, and two text lines.
 * LearnActivity builds one per letter and reads it through the getters.
 */
package com.lordalio.android.kidsphonicslite;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

class LearnData
{
	String bigLetter;
	String littleLetter;
	/**
	 * The constructor does not set this field, so it stays 0 unless setLetterSound is called.
	 */
	int letterSound;
	int phonicSound;
	int imgSound;
	Drawable drawable;
	AnimationDrawable animationTemp;
	/**
	 * The array is stored exactly as passed, not copied. Callers read element 0 as the still
	 * image, so it should not be empty.
	 */
	int[] animationSource;

	String line2;
	String line3;

	public LearnData(String bigLetter,String littleLetter, int phonicSound,
			int imgSound, int[] animationSource, String line2, String line3) {
		super();
		this.bigLetter = bigLetter;
		this.littleLetter = littleLetter;
		this.phonicSound = phonicSound;
		this.imgSound = imgSound;
		this.animationSource = animationSource;
		this.line2 = line2;
		this.line3 = line3;
	}

	public String getLine2() {
		return line2;
	}

	public void setLine2(String line2) {
		this.line2 = line2;
	}

	public String getLine3() {
		return line3;
	}

	public void setLine3(String line3) {
		this.line3 = line3;
	}

	public String getBigLetter() {
		return bigLetter;
	}

	public void setBigLetter(String bigLetter) {
		this.bigLetter = bigLetter;
	}

	public String getLittleLetter() {
		return littleLetter;
	}

	public void setLittleLetter(String littleLetter) {
		this.littleLetter = littleLetter;
	}

	public int getLetterSound() {
		return letterSound;
	}

	public void setLetterSound(int letterSound) {
		this.letterSound = letterSound;
	}

	public int getPhonicSound() {
		return phonicSound;
	}

	public void setPhonicSound(int phonicSound) {
		this.phonicSound = phonicSound;
	}

	public int getImgSound() {
		return imgSound;
	}

	public void setImgSound(int imgSound) {
		this.imgSound = imgSound;
	}

	public int[] getAnimationSource() {
		return animationSource;
	}

	public void setAnimationSource(int[] animationSource) {
		this.animationSource = animationSource;
	}
	
	/**
	 * Builds a new AnimationDrawable with one 500 ms frame for each entry in animationSource,
	 * repeats included. The result is also kept in animationTemp, which the next call replaces. An
	 * empty array gives a drawable with no frames.
	 */
	public AnimationDrawable getAnimation(Context c)
	{
		drawable = null; 
		animationTemp = null;
		System.gc();
		animationTemp = new AnimationDrawable();
		for (int i = 0; i < animationSource.length; i++) {
			
			drawable = c.getResources().getDrawable(
					animationSource[i]);
			animationTemp
					.addFrame(drawable, 500);
		}
		return animationTemp;
	}
}
