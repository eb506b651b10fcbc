package com.fb.antiloss.util;

import android.media.MediaActionSound;

/**
 * Camera sounds through MediaActionSound; sound 0 is the shutter click.
 */
public class CameraSound {

	private MediaActionSound mSound = new MediaActionSound();

	public CameraSound() {
		mSound.load(MediaActionSound.SHUTTER_CLICK);
	}

	public void playSound(int soundName) {
		mSound.play(soundName);
	}

	public void release() {
		mSound.release();
	}
}
