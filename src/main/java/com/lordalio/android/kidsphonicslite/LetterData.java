package com.lordalio.android.kidsphonicslite;

/**
 * A letter's small-letter picture, its name sound and its phonics sound.
 */
class LetterData {
	int picture;
	int sound;
	/**
	 * phonicsId is the phonics sound and is kept separate from sound, the letter's name.
	 */
	int phonicsId;

	public LetterData(int picture, int sound, int phonicsId) {
		this.picture = picture;
		this.sound = sound;
		this.phonicsId = phonicsId;
	}

	public int getPicture() {
		return picture;
	}

	public int getSound() {
		return sound;
	}

	public int getPhonicsId() {
		return phonicsId;
	}
}
