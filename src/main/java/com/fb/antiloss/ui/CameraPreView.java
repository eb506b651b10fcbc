package com.fb.antiloss.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.zalralix.ble.fb.antiloss.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Camera preview of the photo tab. Shots are saved as JPEG files in PhotographFragment's "finger" folder.
 */
public class CameraPreView extends SurfaceView implements SurfaceHolder.Callback {
	private Camera mCamera;
	private int mCameraId = 0;
	private boolean mSurfaceReady = false;
	private String mFlashMode;
	private int mShotsLeft;
	private long mIntervalMs;
	private Handler mHandler = new Handler();

	public CameraPreView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void onResume() {
		mCamera = Camera.open(mCameraId);
		setFlash();
		startPreview();
	}

	public void onPause() {
		mHandler.removeCallbacks(mShot);
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	public void switchCamera() {
		onPause();
		mCameraId = (mCameraId + 1) % Camera.getNumberOfCameras();
		onResume();
	}

	public void updateFlash(String flash) {
		if ("flash_on".equals(flash)) {
			mFlashMode = Camera.Parameters.FLASH_MODE_ON;
		} else if ("flash_off".equals(flash)) {
			mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
		} else {
			mFlashMode = Camera.Parameters.FLASH_MODE_AUTO;
		}
		setFlash();
	}

	public void takePicturePressed() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
		// A count of 0 still takes one shot, as in PhotographFragment.
		mShotsLeft = Math.max(1, Integer.parseInt(sp.getString("preference_burst_mode", "1")));
		mIntervalMs = (long) (Float.parseFloat(sp.getString("preference_burst_interval", "0")) * 1000);
		mHandler.removeCallbacks(mShot);
		mShot.run();
	}

	private Runnable mShot = new Runnable() {
		@Override
		public void run() {
			if (mCamera == null) {
				return;
			}
			mShotsLeft--;
			try {
				mCamera.takePicture(null, null, mJpegCallback);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	};

	private Camera.PictureCallback mJpegCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			if (data != null && data.length > 0 && save(data)) {
				Toast.makeText(getContext(), R.string.take_photos_success, Toast.LENGTH_SHORT).show();
			}
			startPreview();
			if (mShotsLeft > 0) {
				mHandler.postDelayed(mShot, mIntervalMs);
			}
		}
	};

	private boolean save(byte[] data) {
		File folder = new File(Environment.getExternalStorageDirectory() + "/finger");
		if (!folder.exists()) {
			folder.mkdirs();
		}
		String name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		File file = new File(folder, name + ".jpg");
		for (int i = 1; file.exists(); i++) {
			file = new File(folder, name + "_" + i + ".jpg");
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return true;
	}

	private void setFlash() {
		if (mCamera == null || mFlashMode == null) {
			return;
		}
		Camera.Parameters parameters = mCamera.getParameters();
		List<String> modes = parameters.getSupportedFlashModes();
		if (modes != null && modes.contains(mFlashMode)) {
			parameters.setFlashMode(mFlashMode);
			mCamera.setParameters(parameters);
		}
	}

	private void startPreview() {
		if (mCamera == null || !mSurfaceReady) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(getHolder());
			mCamera.setDisplayOrientation(90);
			mCamera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceReady = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceReady = false;
		if (mCamera != null) {
			mCamera.stopPreview();
		}
	}
}
