/*
 * Test helper that sets a playback length for every sound and logs each source asked for. Call
 * last before a screen creates its players, because the provider is installed for the whole
 * runtime. The played list is static and shared by the tests, and only last clears it. raw builds
 * the resource URI form, so ids can be compared against logged sources.
 */
package com.lordalio.android.kidsphonicslite;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives every sound the host plays a length, and records what was played.
 */
final class Sounds {
	static final List<DataSource> played = new ArrayList<DataSource>();

	static void last(int millis) {
		played.clear();
		// Each call replaces the previous provider. Every source is logged when its media info is
		// looked up, whether or not it ends up playing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(millis, 0);
		});
	}

	static DataSource raw(int id) {
		return DataSource.toDataSource("android.resource://com.lordalio.android.kidsphonicslite/" + id);
	}

	static boolean wasPlayed(int id) {
		return played.contains(raw(id));
	}
}
