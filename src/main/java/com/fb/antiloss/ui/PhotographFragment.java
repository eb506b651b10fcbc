/*
 * Shows a live camera preview in a SurfaceView and takes JPEG photos, either one per shutter press
 * or as a timed burst set with two seek bars in a slide-in settings panel. The camera is opened in
 * onResume, reopened on a camera switch and after every shot, and released in onPause or when the
 * surface is destroyed, so the shared camera field is null whenever no camera is held. Each shot
 * reaches MyPictureCallback, which plays the shutter sound, hands the bytes to saveToSDCard for
 * rotating and writing on a background thread, restarts the preview, and in burst mode schedules
 * the next shot through handler. A separate path lets the user pick a gallery image and send it to
 * a crop activity.
 */
package com.fb.antiloss.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalralix.ble.fb.antiloss.R;
import com.fb.antiloss.util.CameraSound;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PhotographFragment extends Fragment implements View.OnClickListener{
	private View mView, mParentView;
	private SurfaceView mSurfaceView;
	private Button mPhotoSelect, mChangeWebcam, mTakePhoto, mSetup;
	private LinearLayout parentView;
	private TextView photoCount, photoTime, mOkTextView;
	private SeekBar mCountSeekBar, mTimeSeekBar;
	private Button mDefaultBtn, mCloseFlashBtn, mOpenFlashBtn;
	/**
	 * Request codes for startActivityForResult; onActivityResult passes PHOTO_ZOOM replies on to
	 * the crop step and reads the cropped bitmap from PHOTO_RESULT replies.
	 */
	public static final int PHOTO_ZOOM = 0;
	public static final int TAKE_PHOTO = 1;
	public static final int PHOTO_RESULT = 2;
	public static String IMAGE_UNSPECIFIED = "image/*";
	private Camera camera;
	private Camera.Parameters parameters = null;
	/**
	 * numCamera is the device camera count, cameraId is the first back-facing index found in
	 * initData (0 if none is found), and cameraCurrentId is the index in use, which a switch
	 * advances modulo numCamera.
	 */
	private int numCamera,cameraId,cameraCurrentId;
	/**
	 * Flash choice from the panel buttons; it reaches the hardware only the next time
	 * setCameraParameters runs.
	 */
	private boolean isFlashLight;
	private final Timer timer = new Timer();
	private TimerTask task;
	/**
	 * mCounts is the burst size from the count seek bar (0 to 15).
	 */
	private int mCount = 0, mCounts = 0;
	/**
	 * Burst interval in seconds plus one; it stays 0 until the time seek bar first moves.
	 */
	private float mTimes = 0;
	/**
	 * True for single shots; the OK text sets it to false when both a count and an interval were
	 * chosen, which switches takePicture to burst.
	 */
	private boolean photoMode = true;
	private CameraSound mCameraSound;
	/**
	 * Shots left in the running burst, counting the one in progress; takePicture loads it from
	 * mCounts and handler decrements it.
	 */
	private int currentCount;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.photo_view, container, false);
		initView();
		initData();
		return mView; 
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mCameraSound = new CameraSound();
	}
	@Override
	public void onDestroy() {
		// Releases the shutter sound made in onActivityCreated and cancels the timer so its thread
		// ends.
		mCameraSound.release();
		timer.cancel();
		super.onDestroy();
	}
	public void initView() {
		mSurfaceView = (SurfaceView) mView.findViewById(R.id.photo_surfaceView);
		mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceView.getHolder().setFixedSize(176, 144);//设置分辨率
        mSurfaceView.getHolder().setKeepScreenOn(true);//屏幕常亮
        mSurfaceView.getHolder().addCallback(new SurfaceCallback());//为SurfaceView的句柄添加一个回调函数
        
		mPhotoSelect = (Button) mView.findViewById(R.id.photo_image_select);
		mPhotoSelect.setOnClickListener(this);
		mChangeWebcam = (Button) mView.findViewById(R.id.change_webcam);
		mChangeWebcam.setOnClickListener(this);
		mTakePhoto = (Button) mView.findViewById(R.id.take_picture);
		mTakePhoto.setOnClickListener(this);
		parentView = (LinearLayout) mView.findViewById(R.id.parentView);
		// The settings panel starts hidden; setup_btn slides it in and the OK text slides it out.
		parentView.setVisibility(View.GONE);
		photoCount = (TextView) mView.findViewById(R.id.photo_mount);
		photoTime = (TextView) mView.findViewById(R.id.photo_time);
		mSetup = (Button) mView.findViewById(R.id.setup_btn);
		mSetup.setOnClickListener(this);
		mCountSeekBar = (SeekBar) mView.findViewById(R.id.mount_seekBar);
		// Progress is used directly as the burst size, so 0 to 15 shots.
		mCountSeekBar.setMax(15);
		
		mDefaultBtn = (Button) mView.findViewById(R.id.top_view);
		mCloseFlashBtn = (Button) mView.findViewById(R.id.second_view);
		mOpenFlashBtn = (Button) mView.findViewById(R.id.bottom_view);
		
		mParentView = mView.findViewById(R.id.second_parent_view);
		
		mDefaultBtn.setOnClickListener(this);
		mCloseFlashBtn.setOnClickListener(this);
		mOpenFlashBtn.setOnClickListener(this);
		
		mCountSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				mCounts = progress;
				photoCount.setText(progress + getResources().getString(R.string.stretch));
			} 
		});
		
		mTimeSeekBar = (SeekBar) mView.findViewById(R.id.time_seekBar);
		mTimeSeekBar.setMax(100);
		mTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The shown interval is progress/10 seconds (0.0 to 10.0), but mTimes adds one
				// second; for example progress 25 shows 2.5 and stores 3.5, which the burst later
				// truncates to a 3000 ms delay.
				photoTime.setText((float)(progress/10.0)+ getResources().getString(R.string.second));
				mTimes = (float)(progress/10.0) +1;
			}
		});
		
		mOkTextView = (TextView) mView.findViewById(R.id.ok_textView);
		mOkTextView.setOnClickListener(this);
	}
	/**
	 * Orders sizes by height, tallest first, and returns 0 for equal heights without comparing
	 * widths; setCameraParameters relies on this descending order.
	 */
	private Comparator<Camera.Size>  mComparator = new Comparator<Camera.Size>() {
		@Override
		public int compare(Camera.Size lhs, Camera.Size rhs) {
			int reValueInt = -1;
			if(lhs.height < rhs.height) {
				reValueInt = 1;
			} else if(lhs.height == rhs.height) {
				reValueInt = 0;
			}
			return reValueInt;
		}
	};
	/**
	 * Picks the first back-facing camera as the starting camera; if none is found cameraId keeps
	 * its default of 0.
	 */
	public void initData() {
		
		//判断系统中是否有摄像头
		numCamera = Camera.getNumberOfCameras();
		Camera.CameraInfo info = new Camera.CameraInfo();
		for(int i = 0; i < numCamera; i++){
			//通过Camera.CameraInfo.CAMERA_FACING_BACK和
			//Camera.CameraInfo.CAMERA_FACING_FRONT判断前后置摄像头
			Camera.getCameraInfo(i, info);
			//得到后置摄像头的Id
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				cameraId = i;
				break;
			}
		}
		cameraCurrentId = cameraId;
		
		// The focus callback ignores the result; it exists only so autoFocus can be started.
		myAutoFocusCallback = new Camera.AutoFocusCallback() {
			@Override
			public void onAutoFocus(boolean success, Camera camera) {
			}
		};
	}
	/**
	 * Returns at once; a new thread decodes the JPEG, turns it upright, writes it into a "finger"
	 * folder on external storage named by the current second, then asks the media scanner to index
	 * the folder. The Activity is captured before the thread starts because getActivity returns
	 * null once the fragment is detached.
	 */
	public void saveToSDCard(final byte[] data) throws IOException {
		final Activity activity = getActivity();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Date date = new Date();
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
				// Names have one-second resolution, so two shots in the same second share a name
				// and the later write replaces the earlier file.
				String fileName = format.format(date) + ".jpg";
				
				File fileFolder = new File(Environment.getExternalStorageDirectory() + "/finger");
				if (!fileFolder.exists())
					fileFolder.mkdir();
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		        Matrix matrix = new Matrix();
		        // Images are turned 90 degrees about their centre, but the last camera index is
		        // turned -90 instead; with two cameras and cameraCurrentId 1, (1+1)%2 is 0.
		        matrix.setRotate(90,(float) bitmap.getWidth() / 2,
		                (float) bitmap.getHeight() / 2);
		        if (((cameraCurrentId+1)%numCamera)==0) {
		        	matrix.setRotate(-90,(float) bitmap.getWidth() / 2,
					                (float) bitmap.getHeight() / 2); 
				}
		        // The filtered copy applies the quarter turn, which swaps width and height.
		        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0,0,bitmap.getWidth(),
		        		bitmap.getHeight(),matrix,true);
		        File jpgFile = new File(fileFolder,fileName);
				FileOutputStream outputStream = null;
				try {
					outputStream = new FileOutputStream(jpgFile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return;
				}
				resizeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				
				try {
					outputStream.close();
					if(fileFolder.isDirectory()) {	//相册可以刷新
						File[] files = fileFolder.listFiles();
						for (int i = 0; i < files.length; i++) {
							File file = files[i];
							// Every file in the folder, older shots included, is broadcast again
							// on each save.
							Uri uri =  Uri.parse("file://"  + file.getAbsolutePath());
							activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Frees the pixel memory of the decoded and rotated bitmaps now rather than
				// waiting for collection.
				if(bitmap!=null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				if(resizeBitmap!=null&&!resizeBitmap.isRecycled()) {
					resizeBitmap.recycle();
				}
				System.gc();
			}
		}).start();
	}	                                  
	@Override
	public void onResume() {
		// Reopens whichever camera was last selected, so a camera switch survives a pause and
		// resume.
		camera = Camera.open(cameraCurrentId);
        camera.startPreview();
        camera.autoFocus(myAutoFocusCallback);
        try {
			camera.setPreviewDisplay(mSurfaceView.getHolder());
			camera.setDisplayOrientation(90);	//竖屏显示相机摄像头
		} catch (IOException e) {
			e.printStackTrace();
		}
        
		super.onResume();
	}
	@Override
	public void onPause() {
		// Drops any pending burst shot before the camera is released, because handleMessage uses
		// the camera field directly.
		handler.removeCallbacksAndMessages(null);
		if (camera != null) {
			camera.stopPreview();
            camera.release();
            camera = null;
		}
		super.onPause();
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.photo_image_select:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType(IMAGE_UNSPECIFIED);
			Intent wrapperIntent =  Intent.createChooser(intent, null);
			startActivityForResult(wrapperIntent, PHOTO_ZOOM);
			break;
		case R.id.take_picture:
			takePicture();
			break;
		// Opens the flash choice row; the other two buttons record the choice and close the row
		// again.
		case R.id.top_view:
			mParentView.setVisibility(View.VISIBLE);
			mDefaultBtn.setBackgroundResource(R.drawable.flash_auto);
			break;
		case R.id.second_view:
			mDefaultBtn.setBackgroundResource(R.drawable.flash_off);
			mParentView.setVisibility(View.GONE);
			isFlashLight = false;
			break;
		case R.id.bottom_view:
			mDefaultBtn.setBackgroundResource(R.drawable.flash_on);
			mParentView.setVisibility(View.GONE);
			isFlashLight = true;
			break;
		case R.id.change_webcam:
			//切换前后摄像头 
			if (camera != null) {
				camera.stopPreview();
                camera.release();
                camera = null;
			} 
            camera = Camera.open((cameraCurrentId+1)%numCamera);
            cameraCurrentId = (cameraCurrentId+1)%numCamera;
            try {
				camera.setPreviewDisplay(mSurfaceView.getHolder());
				camera.setDisplayOrientation(90);
			} catch (IOException e) {
				e.printStackTrace();
			}
            camera.startPreview();
            camera.autoFocus(myAutoFocusCallback);
            // Parameters are applied again because the newly opened camera starts with its own
            // defaults.
            setCameraParameters();
			break;
		case R.id.ok_textView:
			// Burst is turned on only when a count above zero was chosen and the time seek bar has
			// been moved, since mTimes is 0 until then.
			if(mCounts >0 && mTimes >0) {
				photoMode = false;
			}
			Animation out = AnimationUtils.loadAnimation(getActivity(), R.anim.view_out);
			out.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
				}
				@Override
				public void onAnimationRepeat(Animation arg0) {
				}
				@Override
				public void onAnimationEnd(Animation arg0) {
					// The panel is hidden only when the slide-out ends, so it stays visible while
					// it animates.
					parentView.setVisibility(View.GONE);
				}
			});
			parentView.startAnimation(out);
			break;
		case R.id.setup_btn:
			// Opens the panel only when it is hidden; pressing again while it is open does
			// nothing, and the OK text closes it.
			if (parentView.getVisibility() == View.GONE) {
				//设置动画效果
	                Animation in = AnimationUtils.loadAnimation(getActivity(),
	                                R.anim.view_in);
	                in.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation arg0) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation arg0) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation arg0) {
						parentView.setVisibility(View.VISIBLE);
					}
				});
	                parentView.startAnimation(in);
	                // Made visible at once so the slide-in can be seen; the end listener sets it
	                // again.
	                parentView.setVisibility(View.VISIBLE);
			} 
			break;
		default:
			break;
		}
	}
	
	/**
	 * Does nothing without an open camera. The picture size is the fifth-tallest supported size,
	 * or the smallest when fewer than five exist; heights 1080, 960, 768, 720, 480, 240 give 480,
	 * and heights 720, 480 give 480.
	 */
	private void setCameraParameters() {
		if(camera != null) {
			parameters = camera.getParameters();
			if(parameters != null) {
				List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
				if(sizes != null && sizes.size() > 0) {
					Collections.sort(sizes, mComparator);
					if(sizes.size() >= 5) {
						parameters.setPictureSize(sizes.get(4).width, sizes.get(4).height);
					} else if(sizes.size() >= 4) {
						parameters.setPictureSize(sizes.get(3).width, sizes.get(3).height);
					} else if(sizes.size() >= 3) {
						parameters.setPictureSize(sizes.get(2).width, sizes.get(2).height);
					} else if(sizes.size() >= 2) {
						parameters.setPictureSize(sizes.get(1).width, sizes.get(1).height);
					} else {
						parameters.setPictureSize(sizes.get(0).width, sizes.get(0).height);
					}
					
				}
				if(isFlashLight) {
					parameters.setFlashMode("on");//开启
				} else {
					parameters.setFlashMode("off");//关闭
				}
				parameters.setPictureFormat(PixelFormat.JPEG); //设置图片格式
				parameters.setPreviewFrameRate(5);//设置每秒显示5帧 
				parameters.setJpegQuality(80); //设置照片质量 
				camera.setParameters(parameters);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Activity activity = getActivity();
		// Cancelled or failed results are ignored; a picked image's URI goes to the crop activity,
		// and a crop reply carries its bitmap under the "data" extra.
		if (resultCode == Activity.RESULT_OK) {
			if(requestCode == PHOTO_ZOOM) {
				photoZoom(data.getData());
			} 
			if(requestCode == PHOTO_RESULT) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					
					Bitmap photo = extras.getParcelable("data");
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 75, baos);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void photoZoom(Uri uri) {
		// The cropped result comes back to onActivityResult under PHOTO_RESULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri,IMAGE_UNSPECIFIED);//裁剪图片的URI
        intent.putExtra("crop", "true");	//发送裁剪信号
        intent.putExtra("aspectX", 1);	//X方向上的比例
        intent.putExtra("aspectY", 1);	//Y方向上的比例
        intent.putExtra("outputX", 250);	//裁剪区的宽
        intent.putExtra("outputY", 250);
        intent.putExtra("return-data", true);	//内存的方式返回数据
        startActivityForResult(intent, PHOTO_RESULT);
	}
	/**
	 * Runs after every shot, single or burst. The camera is released and reopened on the same id
	 * to get the preview running again after takePicture; the field is reached through
	 * PhotographFragment.this because the callback parameter shadows it. Any failure is only
	 * printed, which also ends a running burst.
	 */
	private final class MyPictureCallback implements Camera.PictureCallback {
        @Override  
        public void onPictureTaken(byte[] data, Camera camera) { 
            try {  
                mCameraSound.playSound(MediaActionSound.SHUTTER_CLICK);
            	saveToSDCard(data);  
                if (PhotographFragment.this.camera != null) {
    				PhotographFragment.this.camera.stopPreview();
    				PhotographFragment.this.camera.release();
    				PhotographFragment.this.camera = null;
    			} 
                PhotographFragment.this.camera = Camera.open(cameraCurrentId);
                PhotographFragment.this.camera.setPreviewDisplay(mSurfaceView.getHolder());
                PhotographFragment.this.camera.setDisplayOrientation(90);
                
                PhotographFragment.this.camera.startPreview();
                PhotographFragment.this.camera.autoFocus(myAutoFocusCallback);
                setCameraParameters(); 
                
				Toast.makeText(getActivity(), getResources().getString(R.string.take_photos_success), Toast.LENGTH_SHORT).show();
				// Burst trace with mCounts 3: the first shot leaves currentCount at 3 so a delayed
				// message is sent; handler drops it to 2 and shoots, 2 schedules again, handler
				// drops it to 1 and shoots, and 1 stops, giving 3 photos. With mTimes 3.5 the
				// delay is (int)3.5*1000 = 3000 ms.
				if(!photoMode && currentCount>=2) {
					Message msg = new Message();
					handler.sendMessageDelayed(msg, (int)mTimes*1000);
				}
            } catch (Exception e) { 
				e.printStackTrace();
            }
        }  
    }
	/**
	 * Does nothing until onResume has opened a camera. Single mode applies parameters first so the
	 * current flash choice takes effect; burst mode resets the remaining count and cancels any
	 * shot still pending before taking its first shot.
	 */
	public void takePicture() {
		if(camera != null) {
			if(photoMode) {	//单张连拍
				if(camera != null) {
					try {
						setCameraParameters();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try {
					camera.takePicture(null, null, new MyPictureCallback());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {	//多张连拍
				currentCount = mCounts;
				handler.removeCallbacksAndMessages(null);	//移除所有的回调
				try {
					camera.takePicture(null, null, new MyPictureCallback());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Each message decrements the remaining count and takes the next burst shot; the Handler is
	 * bound to the thread that builds the fragment, so it runs there along with the other camera
	 * calls.
	 */
	Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        	currentCount--;
        	camera.takePicture(null, null, new MyPictureCallback());    //拍照           
        }
	};

	/**
	 * Assigned in initData and stays null until then.
	 */
	Camera.AutoFocusCallback myAutoFocusCallback = null;
	
	/**
	 * Ties the camera to the life of the preview surface.
	 */
	private final class SurfaceCallback implements SurfaceHolder.Callback {
		//当预览改变的时候回调此方法
		@Override  
	    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
				
			// Called whenever the surface size or format changes: the display is attached again, a
			// null camera throws here and is caught, and setCameraParameters skips a null camera.
			try {
				camera.setPreviewDisplay(mSurfaceView.getHolder());
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			setCameraParameters(); 
	    }
		//当surfaceview创建的时候，开启预览
		@Override  
	    public void surfaceCreated(SurfaceHolder surfaceholder) {
			
			try {
				if(camera != null) {
					camera.setPreviewDisplay(surfaceholder);
					// Orientation here comes from the display rotation, while the other paths set
					// 90.
					camera.setDisplayOrientation(getPreviewDegree(getActivity()));	
					camera.startPreview();
					camera.autoFocus(myAutoFocusCallback);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
		
		//当surfaceview关闭的时候，关闭预览并释放资源
		@Override  
	    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
			// Releasing here leaves camera null until onResume or a switch opens it again.
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
	    }
		
		/**得到屏幕方向*/
		public int getPreviewDegree(Activity activity) {
			// 获得手机的方向
			int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
			int degree = 0;
			// 根据手机的方向计算相机预览画面应该选择的角度
			switch (rotation) {
			case Surface.ROTATION_0:
				degree = 90;
				break;
			case Surface.ROTATION_90:
				degree = 0;
				break;
			case Surface.ROTATION_180:
				degree = 270;
				break;
			case Surface.ROTATION_270:
				degree = 180;
				break;
			}
			return degree;
		}
	}
}
