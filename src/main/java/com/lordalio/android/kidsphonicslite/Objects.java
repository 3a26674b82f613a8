package com.lordalio.android.kidsphonicslite;

import android.content.res.Resources;

/**
 * One word of the quiz: its string, picture and sound.
 */
class Objects {
	int word;
	int imageId;
	int soundId;

	public Objects(int word, int imageId, int soundId) {
		this.word = word;
		this.imageId = imageId;
		this.soundId = soundId;
	}

	public int getImageId() {
		return imageId;
	}

	public int getSoundId() {
		return soundId;
	}

	public String getWord(Resources resources) {
		// The word is kept as a string id and looked up on each call, so it follows the current
		// resources' configuration.
		return resources.getString(word);
	}
}
