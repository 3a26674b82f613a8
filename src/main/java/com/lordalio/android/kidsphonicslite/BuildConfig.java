package com.lordalio.android.kidsphonicslite;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
