/*
 * Base for activities that demand a password when the app returns from the background. When onStop
 * finds the app no longer in the foreground, it posts a task on a shared static Handler that sets
 * MyApplication's isFromBackground after one second. onResume first cancels anything still
 * pending. Then, if the flag is set and the password setting is 1, it opens
 * PasswordConfirmActivity, passing this activity's class name.
 */
package com.zalralix.ble.fb.antiloss;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.fb.antiloss.sp.SettingSp;
import com.fb.antiloss.ui.PasswordConfirmActivity;
import com.fb.antiloss.util.AMUtil;

public class BaseActivity extends FragmentActivity {

	protected static Handler mControllerHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Dropping the pending task means coming back within the one-second delay does not set the
		// flag.
		mControllerHandler.removeCallbacksAndMessages(null);
		if (MyApplication.getInstance().isFromBackground) {
			SettingSp mSettingSp = SettingSp.getInstance(this);
			if (mSettingSp.getPasswordState() == 1) {
				// 返回前台时要求输入密码
				Intent intent = new Intent(this, PasswordConfirmActivity.class);
				intent.putExtra("activity_from", this.getClass().getName());
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (!AMUtil.isAppOnForeground(this)) {
			mControllerHandler.postDelayed(new Runnable() {// 切换到后台
				@Override
				public void run() {
					MyApplication.getInstance().isFromBackground = true;
				}
			}, 1000);
		}
	}
}
