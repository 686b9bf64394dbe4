package com.dalsato.lawyerquery;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
