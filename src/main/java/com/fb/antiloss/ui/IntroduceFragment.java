/*
 * Shows a single introduction image under a title bar with its left button hidden. The drawable is
 * chosen at runtime: a string resource supplies a drawable field name, which getDrawableId
 * resolves by reflection on R.drawable. getBitmap can instead decode that drawable once as an
 * RGB_565 bitmap, cache it in mBitmap and post message 1. The handler applies that bitmap only
 * while the fragment is resumed and its image view exists.
 */
package com.fb.antiloss.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalralix.ble.fb.antiloss.R;
import com.fb.antiloss.view.TopTitleBar;

import java.lang.reflect.Field;

public class IntroduceFragment extends Fragment {

	private View mRootView;
	
	private ImageView mImageView;

	private TopTitleBar mTopTitleBar;
	
	private int mResId;
	private Bitmap mBitmap;
	
	/**
	 * Created with the fragment, so messages run on the creating thread's looper. The isResumed
	 * check keeps it from setting the bitmap while the fragment is not resumed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (isResumed() && mImageView != null) {
					mImageView.setImageBitmap(mBitmap);
				}
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mRootView = inflater.inflate(R.layout.fragment_introduce, container, false);
		

		initView();

		return mRootView;
	}

	private void initView() {
		initTopTitleBar();

        mImageView = (ImageView) mRootView.findViewById(R.id.imageView);
		
		// 0 is the unset field value and -1 is getDrawableId's not-found result, so either one
		// triggers a lookup. A found id is kept and reused when the view is recreated.
		if (mResId == 0 || mResId == -1) {
			String name = getActivity().getResources().getString(R.string.introduction_img_name);
			mResId = getDrawableId(name);
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mResId);
			if (bitmap != null) {
				int bitmapHeight = bitmap.getHeight();
				int imageViewHeight = mImageView.getHeight();
			}
		}
		
		mImageView.setImageResource(mResId);

	}
	
	/**
	 * Synchronized so that concurrent callers decode the bitmap at most once.
	 */
	private synchronized void getBitmap() {
		if (mResId == 0 || mResId == -1) {
			return;
		}
		if (mBitmap == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false;
			// RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888. For example, a 1080x1920
			// image needs 4,147,200 bytes instead of 8,294,400.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			mBitmap = BitmapFactory.decodeResource(getResources(), mResId, options);

			
		}
		
        // The message is sent even when the bitmap was already cached, so every call refreshes the
        // view.
        mHandler.sendEmptyMessage(1);
	}

	
	private void initTopTitleBar() {
		mTopTitleBar = (TopTitleBar) mRootView.findViewById(R.id.top_title_bar);
		
		mTopTitleBar.initTitle(R.string.tab_introduce);
		// Passing GONE with no icon and no listener hides the left button.
		mTopTitleBar.initLeftBtn(View.GONE, null, null);
	}
	


	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	

	// Looks up a drawable resource id by its field name in R.drawable; returns -1 if not found.
	public static int getDrawableId(String pResourceName) {
		Field field;
		try {
			// getField finds only public fields. The value is read with a null receiver because
			// R.drawable fields are static.
			field = R.drawable.class.getField(pResourceName);
			Object object = field.get(null);
			if (object != null && object instanceof Integer) {
				return (Integer) object;
			}
		} catch (SecurityException e) {
			// Every failure is printed and then falls through to the -1 return below.
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return -1;
	}
}
