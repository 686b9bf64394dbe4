package com.dalsato.lawyerquery;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Initialises the image loader once, for the lawyer photos of both list adapters.
 */
public class LawyerApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// This runs before any activity, so both list adapters can display images without their
		// own setup.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
