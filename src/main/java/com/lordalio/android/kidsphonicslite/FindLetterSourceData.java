/*
 * Pairs two resource ids, a picture and a sound, set by the constructor and read through getters;
 * SoundMatchGameData reuses it.
 */
package com.lordalio.android.kidsphonicslite;

/**
 * A word's picture and sound.
 */
class FindLetterSourceData {
	int picture;
	int sound;

	public FindLetterSourceData(int picture, int sound) {
		this.picture = picture;
		this.sound = sound;
	}

	public int getPicture() {
		return picture;
	}

	public int getSound() {
		return sound;
	}
}
