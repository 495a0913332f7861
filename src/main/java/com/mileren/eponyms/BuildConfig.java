package com.mileren.eponyms;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
