package com.fb.antiloss.util;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * One shared player for the voice records. Playing a file stops the one before.
 */
public class ControlMediaPlay {

	private static ControlMediaPlay instance = null;
	private MediaPlayer mPlayer = null;

	public static ControlMediaPlay getInstance() {
		if (instance == null) {
			instance = new ControlMediaPlay();
		}
		return instance;
	}

	public void playMusic(String path, MediaPlayer.OnCompletionListener listener) {
		stopMusic();
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(path);
			mPlayer.setOnCompletionListener(listener);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
			mPlayer.release();
			mPlayer = null;
		}
	}

	public void stopMusic() {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}
}
