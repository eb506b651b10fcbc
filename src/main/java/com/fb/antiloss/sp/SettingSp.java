package com.fb.antiloss.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.fb.antiloss.constantValues.Constant;

/**
 * App settings. Password state 0 off / 1 on; map 0 Google / 1 Baidu; alarm distance one of
 * Constant.int_dis_*; double click 0 find phone / 1 voice record.
 */
public class SettingSp {

	private static SettingSp sInstance;
	private Context mContext;
	private SharedPreferences mSp;

	private SettingSp(Context context) {
		mContext = context;
		mSp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	// One instance per application context (a new one only when the application changes).
	public static synchronized SettingSp getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new SettingSp(app);
		}
		return sInstance;
	}

	public String getPassword() {
		return mSp.getString("password", "");
	}

	public void setPassword(String password) {
		mSp.edit().putString("password", password).commit();
	}

	public int getPasswordState() {
		return mSp.getInt("password_state", 0);
	}

	public void setPasswordState(int state) {
		mSp.edit().putInt("password_state", state).commit();
	}

	public int getMapSelect() {
		return mSp.getInt("map_select", 0);
	}

	public void setMapSelect(int map) {
		mSp.edit().putInt("map_select", map).commit();
	}

	public int getAlarmDis() {
		return mSp.getInt("alarm_dis", Constant.int_dis_centre);
	}

	public void setAlarmDis(int dis) {
		mSp.edit().putInt("alarm_dis", dis).commit();
	}

	public int getDoubleClick() {
		return mSp.getInt("double_click", 0);
	}

	public void setDoubleClick(int mode) {
		mSp.edit().putInt("double_click", mode).commit();
	}

	public boolean getNotDisturb() {
		return mSp.getBoolean("not_disturb", false);
	}

	public void setNotDisturb(boolean on) {
		mSp.edit().putBoolean("not_disturb", on).commit();
	}
}
