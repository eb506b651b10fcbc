/*
 * Shared player for the alarm sounds: a lazily created singleton loads 11 raw clips into a
 * SoundPool keyed by index 0 to 10. play sets the system music volume, stops the previous stream
 * and starts the chosen clip once or looping. stop and pause act on the stream id that play last
 * recorded, where 0 means nothing is playing. Because one instance serves every screen, a clip
 * started in one place keeps playing until stop is called.
 */
package com.fb.antiloss.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.zalralix.ble.fb.antiloss.R;

import java.util.HashMap;
import java.util.Map;

public class SoundPoolManager {
	
	public static final int SOUND_COUNT = 11;
	private static SoundPoolManager instance = null;
	private SoundPool mSoundPool = null;
	private Map<Integer, Integer> mSoundMap = null;
	private Context mContext = null;
	private int mMaxVolume = 0;
	/**
	 * Id of the stream play last started, or 0 when none; play uses it to stop an earlier clip
	 * before starting another.
	 */
	private int mCurrentStreamId = 0;
	private int loopCount;
	private float leftVolume;
	private float rightVolume;
	private int soundIndex;
	AudioManager mAudioManager;
	
	@SuppressLint("UseSparseArrays")
	private SoundPoolManager(Context context){
		mContext = context;
		// Allows up to SOUND_COUNT streams at once; the last argument is the sample-rate quality
		// setting.
		mSoundPool = new SoundPool(SOUND_COUNT, AudioManager.STREAM_MUSIC, 100);
		mSoundMap = new HashMap<Integer, Integer>();
		// load returns a sound id that play looks up by index; loading runs asynchronously, so a
		// play right after construction may find the clip not yet ready.
		mSoundMap.put(0, mSoundPool.load(mContext, R.raw.alarm, 1));
		mSoundMap.put(1, mSoundPool.load(mContext, R.raw.alarm_bird, 1));
		mSoundMap.put(2, mSoundPool.load(mContext, R.raw.alarm_car, 1));
		mSoundMap.put(3, mSoundPool.load(mContext, R.raw.alarm_cat, 1));
		mSoundMap.put(4, mSoundPool.load(mContext, R.raw.alarm_chatcall, 1));
		mSoundMap.put(5, mSoundPool.load(mContext, R.raw.alarm_dog, 1));
		mSoundMap.put(6, mSoundPool.load(mContext, R.raw.alarm_fire, 1));
		mSoundMap.put(7, mSoundPool.load(mContext, R.raw.alarm_music, 1));
		mSoundMap.put(8, mSoundPool.load(mContext, R.raw.alarm_radar, 1));
		mSoundMap.put(9, mSoundPool.load(mContext, R.raw.alarm_trumpet, 1));
		mSoundMap.put(10, mSoundPool.load(mContext, R.raw.alarm_whistle, 1));
		
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
	
	public static SoundPoolManager getInstance(Context context){
		// Only the first caller's context is used and kept for the life of the instance; contexts
		// passed later are ignored.
		if(instance == null){
			instance = new SoundPoolManager(context);
		}
		return instance;
	}
	
	public void play(int index , int volumeLevel , boolean repeat){
		// scale the 0..10 level to the music stream's range
		int value = Math.round((volumeLevel/10.0F )* mMaxVolume);
		// Clamping covers levels outside 0..10: with a maximum of 15, level 4 gives round(0.4 *
		// 15) = 6, while level 12 gives 18 and is cut to 15.
		if(value < 0) value = 0;
		if(value > mMaxVolume) value = mMaxVolume;
		if(mCurrentStreamId != 0){
			stop();
		}
		// Changes the device-wide music volume, not just this clip, and stop does not restore the
		// earlier value.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
		if(repeat){
			// Passed to SoundPool as the loop count: -1 repeats until stop, 0 plays once.
			loopCount = -1;
		}else{
			loopCount = 0;
		}
		// The clip's own volume is also level / 10 (level 4 gives 0.4), so output is scaled both
		// by the stream volume and by this factor.
		leftVolume = volumeLevel/10.0F;
		rightVolume = volumeLevel/10.0F;
		soundIndex = index;
		// The index must be 0..10, since the map holds no other keys.
		mCurrentStreamId = mSoundPool.play(mSoundMap.get(soundIndex), leftVolume, rightVolume, 0, 
				loopCount, 1f);
	}
	
	public void stop(){
		mSoundPool.stop(mCurrentStreamId);
		// Resetting to 0 lets the next play skip the stop call.
		mCurrentStreamId = 0;
	}
	
	public void pause(){
		// Pauses without clearing the id, so a later play still stops this stream first.
		mSoundPool.pause(mCurrentStreamId);
	}
}
