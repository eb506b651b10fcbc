/*
 * Robolectric tests for the password screens. AppPwdActivity's rows start PasswordSettingActivity
 * with a pwdState extra: 0 to set a password, 2 to change it and 1 to turn it off. Codes are typed
 * one digit per box. SettingSp holds the password and its state: 1 for on, 0 for off. A last test
 * shows PasswordConfirmActivity appearing when the app comes back after at least 1 s in the
 * background, and sending the user home on back.
 */
package com.fb.antiloss.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fb.antiloss.AppTest;
import com.fb.antiloss.sp.SettingSp;
import com.zalralix.ble.fb.antiloss.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

public class PasswordTest extends AppTest {
	/**
	 * The four single-digit boxes, in the order the digits are typed.
	 */
	private static final int[] BOXES = {R.id.pw_edit1, R.id.pw_edit2, R.id.pw_edit3, R.id.pw_edit4};

	/**
	 * Puts one character into each box, starting from the first, and then idles. A code shorter
	 * than four digits fills only the first boxes.
	 */
	private static void type(Activity a, String code) {
		for (int i = 0; i < code.length(); i++) {
			((TextView) a.findViewById(BOXES[i])).setText(code.substring(i, i + 1));
		}
		idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void assertError(Activity a) {
		assertEquals(View.VISIBLE, a.findViewById(R.id.alert_tv).getVisibility());
		assertEquals(a.getString(R.string.pwd_input_fail), text(a, R.id.alert_tv));
		assertFalse(a.isFinishing());
	}

	/** Taps the AppPwdActivity row and opens the PasswordSettingActivity it starts. */
	private static Activity pwdScreen(Activity pwd, int row, int state) {
		pwd.findViewById(row).performClick();
		Intent intent = shadowOf(pwd).getNextStartedActivity();
		assertEquals(state, intent.getIntExtra("pwdState", -1));
		return Robolectric.buildActivity(PasswordSettingActivity.class, intent).setup().get();
	}

	@Test
	public void setTurnOffAndChangeThePassword() {
		ActivityController<AppPwdActivity> c = Robolectric.buildActivity(AppPwdActivity.class).setup();
		AppPwdActivity pwd = c.get();
		SettingSp sp = SettingSp.getInstance(pwd);
		// With no password set, the open row starts the setting screen in state 0.
		Activity s = pwdScreen(pwd, R.id.open_pwd_tv, 0);
		assertEquals(s.getString(R.string.set_pwd), text(s, R.id.tip_tv));
		type(s, "1234");
		assertEquals(s.getString(R.string.input_one_time), text(s, R.id.tip_tv));
		// A confirmation that does not match shows the error and keeps the screen open. The first
		// entry is kept, so typing 1234 again completes the setup.
		type(s, "1243");
		assertError(s);
		type(s, "1234");
		assertTrue(s.isFinishing());
		assertEquals("1234", sp.getPassword());
		assertEquals(1, sp.getPasswordState());
		// Pausing and resuming refreshes the open row, which then offers to turn the password off.
		c.pause().resume();
		assertEquals(pwd.getString(R.string.close_psw), text(pwd, R.id.open_pwd_tv));
		s = pwdScreen(pwd, R.id.change_pwd_tv, 2);
		// A change first asks for the current password, which rejects 0000, and then asks for the
		// new one twice.
		type(s, "0000");
		assertError(s);
		type(s, "1234");
		assertEquals(s.getString(R.string.input_new_pwd), text(s, R.id.tip_tv));
		type(s, "5678");
		assertEquals(s.getString(R.string.input_Retype_new_pwd), text(s, R.id.tip_tv));
		type(s, "5678");
		assertTrue(s.isFinishing());
		assertEquals("5678", sp.getPassword());
		// With a password now on, the same row starts state 1. The old code 1234 is rejected, and
		// 5678 turns the password off.
		s = pwdScreen(pwd, R.id.open_pwd_tv, 1);
		type(s, "1234");
		assertError(s);
		type(s, "5678");
		assertTrue(s.isFinishing());
		assertEquals(0, sp.getPasswordState());
	}

	@Test
	public void tappingAnEarlierBoxClearsIt() {
		Activity s = Robolectric.buildActivity(PasswordSettingActivity.class,
				new Intent().putExtra("pwdState", 0)).setup().get();
		type(s, "1");
		// With only box 1 filled, tapping it keeps its digit.
		s.findViewById(R.id.pw_edit1).performClick();
		assertEquals("1", text(s, R.id.pw_edit1));
		type(s, "123");
		s.findViewById(R.id.pw_edit2).performClick();
		// Tapping an earlier box clears that box only: box 3 keeps its digit.
		assertEquals("", text(s, R.id.pw_edit2));
		s.findViewById(R.id.pw_edit1).performClick();
		assertEquals("", text(s, R.id.pw_edit1));
		assertEquals("3", text(s, R.id.pw_edit3));
	}

	@Test
	public void lockOnReturnFromTheBackground() {
		// back within 1 s: no lock; background for 1 s: lock screen
		SettingSp sp = SettingSp.getInstance(RuntimeEnvironment.getApplication());
		sp.setPassword("1234");
		sp.setPasswordState(1);
		ActivityController<AppPwdActivity> c = Robolectric.buildActivity(AppPwdActivity.class).setup();
		// A quick stop and restart while no process is reported as background starts no lock
		// screen.
		c.pause().stop().restart().start().resume();
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		RunningAppProcessInfo p = new RunningAppProcessInfo(c.get().getPackageName(), 1, null);
		// The app's process is now reported with background importance, and together with the 1000
		// ms wait this brings up the lock screen on return.
		p.importance = RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf((ActivityManager) c.get().getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(p));
		c.pause().stop();
		idleFor(1000);
		c.restart().start().resume();
		Intent lock = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(PasswordConfirmActivity.class.getName(), lock.getComponent().getClassName());
		// The lock screen is told which activity to restart once the right password is entered.
		assertEquals(AppPwdActivity.class.getName(), lock.getStringExtra("activity_from"));
		Activity l = Robolectric.buildActivity(PasswordConfirmActivity.class, lock).setup().get();
		type(l, "4321");
		assertError(l);
		type(l, "1234");
		assertTrue(l.isFinishing());
		assertEquals(AppPwdActivity.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
		// A second lock screen is built from the same intent to check the back key, which starts
		// the home screen and finishes.
		l = Robolectric.buildActivity(PasswordConfirmActivity.class, lock).setup().get();
		l.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent home = shadowOf(l).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(l.isFinishing());
	}
}
