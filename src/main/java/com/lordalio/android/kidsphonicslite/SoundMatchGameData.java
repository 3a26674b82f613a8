package com.lordalio.android.kidsphonicslite;

/**
 * A word's picture and sound, as the sound-match rows use them.
 */
class SoundMatchGameData extends FindLetterSourceData {
	/**
	 * Adds no state or behaviour to FindLetterSourceData.
	 */
	public SoundMatchGameData(int picture, int sound) {
		super(picture, sound);
	}
}
