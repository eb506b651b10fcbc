/*
 * Shows a camera preview with controls for taking a picture, opening the gallery, switching
 * cameras, choosing the flash mode and setting burst shots. onCreateView inflates the layout,
 * loads the default shared preferences and calls initView, which builds the CameraPreView, adds it
 * to the layout and wires every control; initFlashControl and initSetting handle the flash chooser
 * and the settings panel. onResume and onPause pass the fragment lifecycle on to the preview. The
 * burst count and burst interval are read from preferences into two seek bars and written back as
 * strings on every progress change.
 */
package com.fb.antiloss.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.zalralix.ble.fb.antiloss.R;

public class PhotoFragment extends Fragment {
	private String TAG = "PhotoFragment";
	/**
	 * Null until initView runs from onCreateView; onResume and onPause dereference it, so they
	 * rely on that order.
	 */
	private CameraPreView mPreView = null;
	private View mRootView;
	private View mFlashView;
	private Button mDefaultFlashBtn;
	private Button mCloseFlashBtn;
	private Button mOpenFlashBtn;
	private Button mTakePhotoBtn;
	private Button mGalleryBtn;
	private SeekBar mCountSeekBar;
	private SeekBar mTimeSeekBar;
	private View mSettingView;
	private TextView mPhotoCount;
	private TextView mPhotoTime;
	SharedPreferences mSharedPreferences = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.photo_fragment, container, false);
		// Must come before initView, because initSetting reads the burst values from these
		// preferences.
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		initView();
		return mRootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//keep light
		// The flag is set on the host activity's window, so it applies to the whole activity, not
		// just this fragment.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The preview only learns about resume and pause through these calls, since it is created
		// here rather than tied to the lifecycle itself.
		mPreView.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mPreView.onPause();
	}
	
	/**
	 * Only a MIME type is set, with no data URI, so the system picks whichever app handles viewing
	 * images; startActivity throws ActivityNotFoundException if no app does.
	 */
	public void clickedGallery() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType("image/*");
		startActivity(intent);
	}

	public void clickedSwitchCamera() {
		Log.d("roamer", "clickedSwitchCamera");
		mPreView.switchCamera();
	}

	public void clickedTakePhoto() {
		mPreView.takePicturePressed();
	}

	public void clickedSetting() {
		// Acts only when the panel is hidden, so repeated taps while it is shown do nothing. It is
		// made visible right after the animation starts so the slide-in is drawn; the listener
		// sets VISIBLE again when the animation ends.
		if (mSettingView.getVisibility() == View.GONE) {
			Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.view_in);
			anim.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						mSettingView.setVisibility(View.VISIBLE);
					}
			});
			mSettingView.startAnimation(anim);
			mSettingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * There is no visibility check here. The panel becomes GONE only when the slide-out ends, so
	 * it stays visible during the animation.
	 */
	public void clickedOkTextView() {
		
		Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.view_out);
		anim.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					mSettingView.setVisibility(View.GONE);
				}
		});
		mSettingView.startAnimation(anim);
	}

	public void initView() {

		// PreView
		mPreView = new CameraPreView(getActivity());
		ViewGroup fl = (ViewGroup) (mRootView.findViewById(R.id.preview));
		fl.addView(mPreView);
		
		
		// Take Photo btn
		mTakePhotoBtn = (Button) mRootView.findViewById(R.id.take_picture);
		mTakePhotoBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickedTakePhoto();
			}
		});
		
		// Show photo btn
		mGalleryBtn = (Button) mRootView.findViewById(R.id.photo_image_select);
		mGalleryBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickedGallery();
			}
		});
		
		// Switch Camera btn
		View button_switch = mRootView.findViewById(R.id.change_webcam);
		button_switch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickedSwitchCamera();
			}
		});
		
		//Flash light controler
		initFlashControl();
		
		//Setting btn
		initSetting();
	}
	
	private void initSetting() {
		mSettingView = mRootView.findViewById(R.id.setting_view);
		// The panel must start GONE, because clickedSetting only opens it from that state.
		mSettingView.setVisibility(View.GONE);
		
		mPhotoCount = (TextView) mRootView.findViewById(R.id.photo_mount);
		mPhotoTime = (TextView) mRootView.findViewById(R.id.photo_time);
		mCountSeekBar = (SeekBar) mRootView.findViewById(R.id.mount_seekBar);
		// Burst count runs from 0 to 15; 0 can be chosen and is stored as "0".
		mCountSeekBar.setMax(15);
		mTimeSeekBar = (SeekBar) mRootView.findViewById(R.id.time_seekBar);
		// Interval is held in tenths of a second, so 0 to 100 covers 0.0 to 10.0 seconds.
		mTimeSeekBar.setMax(100);
		
			
		// Both values are stored as strings. parseInt and parseFloat throw NumberFormatException
		// if a stored value is not numeric; the defaults are one shot and no delay.
		int current_burst_mode = Integer.parseInt(mSharedPreferences.getString("preference_burst_mode", "1")); //default 1
		float current_burst_interval = Float.parseFloat(mSharedPreferences.getString("preference_burst_interval", "0"));//default 0
		// This runs before the listeners are attached further down, so setting the initial
		// progress does not write back to preferences.
		mCountSeekBar.setProgress(current_burst_mode);
		if (current_burst_mode == 1) {
			mPhotoCount.setText(String.valueOf(current_burst_mode) + " "+ this.getResources().getString(R.string.stretch_odd));
		} else {
			mPhotoCount.setText(String.valueOf(current_burst_mode) + " "+ this.getResources().getString(R.string.stretch));
		}
		// Converts seconds to tenths; for example, 2.5 becomes 25. The cast truncates, so 0.25
		// gives 2 even though the label shows "0.25".
		mTimeSeekBar.setProgress((int)(current_burst_interval*10));
		// Only exactly 1.0 gets the singular label, and the text prints the float form, such as
		// "1.0".
		if (current_burst_interval == 1)
		mPhotoTime.setText(String.valueOf(current_burst_interval)+ " "+ this.getResources().getString(R.string.second_odd));
		else {
			mPhotoTime.setText(String.valueOf(current_burst_interval)+ " "+ this.getResources().getString(R.string.second));
		}
		
		
		
		mCountSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				if (progress == 1) {
					mPhotoCount.setText(progress + " "+ getResources().getString(R.string.stretch_odd));
				} else {
					mPhotoCount.setText(progress + " "+ getResources().getString(R.string.stretch));
				}
				
				// Each drag step commits synchronously, so the stored count always matches the
				// bar.
				mSharedPreferences.edit().putString("preference_burst_mode", progress + "").commit();
			}
		});
		
		mTimeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// Progress 10 gives exactly 1.0 and the singular label. Progress 25 shows and
				// stores "2.5", which the load path parses back and maps to 25 again.
				if ((float)progress/10 == 1) {
					mPhotoTime.setText((float)progress/10+ " "+ getResources().getString(R.string.second_odd));
				} else {
					mPhotoTime.setText((float)progress/10+ " "+ getResources().getString(R.string.second));
				}
				Log.d("roamer", "progress / 10.0f:" + (float) progress / 10);
				mSharedPreferences.edit().putString("preference_burst_interval", (float)progress/10 + "").commit();
			} 
		});
		
		View setting_btn = mRootView.findViewById(R.id.setting_btn);
		setting_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickedSetting();
				
			}
		});
		
		
		View ok_textView = mRootView.findViewById(R.id.ok_textView);
		ok_textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickedOkTextView();
			}
		});
	}

	private void initFlashControl() {
		// The default button opens and closes the chooser, and its background shows the chosen
		// mode. Each choice passes one of the strings flash_auto, flash_off or flash_on to
		// updateFlash.
		mFlashView = mRootView.findViewById(R.id.flash_view);
		mDefaultFlashBtn = (Button) mRootView.findViewById(R.id.top_view);
		mCloseFlashBtn = (Button) mRootView.findViewById(R.id.second_view);
		mOpenFlashBtn = (Button) mRootView.findViewById(R.id.bottom_view);

		// No mode is sent to the preview during setup; updateFlash is first called only when the
		// user picks a mode.
		mFlashView.setVisibility(View.GONE);
		mDefaultFlashBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap only opens the chooser. A second tap while it is open selects auto
				// flash and closes it.
				if (mFlashView.getVisibility() == View.GONE) {
					mFlashView.setVisibility(View.VISIBLE);
				} else {
					mDefaultFlashBtn.setBackgroundResource(R.drawable.flash_auto);
					mPreView.updateFlash("flash_auto");
					mFlashView.setVisibility(View.GONE);
				}
			}
		});
		mCloseFlashBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDefaultFlashBtn.setBackgroundResource(R.drawable.flash_off);
				mPreView.updateFlash("flash_off");
				mFlashView.setVisibility(View.GONE);
			}
		});
		mOpenFlashBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDefaultFlashBtn.setBackgroundResource(R.drawable.flash_on);
				mPreView.updateFlash("flash_on");
				mFlashView.setVisibility(View.GONE);
			}
		});
	}
}
