package com.lordalio.android.kidsphonicslite;

/**
 * A word's picture and sound.
 */
class SoundMatchGameData {
	int picture;
	int sound;

	public SoundMatchGameData(int picture, int sound) {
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
