/*
 * Holds one word's letters as a char array with its picture and sound resource ids; the
 * constructor splits the word, e.g. "car" into {'c','a','r'}, and the activity reads letter per
 * tile and sound at the end of a round.
 */
package com.lordalio.android.kidsphonicslite;

class DragDropGameData {
	char[] letter;
	int picture;
	int sound;

	public int getPicture() {
		return picture;
	}

	public void setPicture(int picture) {
		this.picture = picture;
	}

	
	public void setSound(int sound) {
		this.sound = sound;
	}

	
	public DragDropGameData(String iLetter, int picture,int sound) {
		super();
		this.picture = picture;
		this.letter = new char[iLetter.length()];
		// Copies every character, so the letter array's length always equals the word's length.
		iLetter.getChars(0, iLetter.length(), this.letter, 0);
		this.sound=sound;
	}
	

}
