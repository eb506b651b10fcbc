package com.fb.antiloss.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fb.antiloss.entity.BleDevice;
import com.fb.antiloss.entity.Location;
import com.fb.antiloss.entity.Lost;
import com.zalralix.ble.fb.antiloss.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The app's database: the tags (with their anti-loss and find settings) and the location and lost
 * records. Volumes are 0..10, rings index SoundPoolManager's tones, booleans are stored as 0/1.
 */
public class SQLiteDataController {

	private static final String DEVICES = "devices";
	private static final String LOCATION = "location_record";
	private static final String LOST = "lost_record";
	private static final String RECORD_COLUMNS = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, time TEXT,"
			+ " latitude TEXT, lontitude TEXT, address TEXT, device_address TEXT)";

	private static DbHelper sHelper;

	private static class DbHelper extends SQLiteOpenHelper {
		Context context;

		DbHelper(Context context) {
			super(context, "antiloss.db", null, 1);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + DEVICES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT UNIQUE,"
					+ " name TEXT, icon_path TEXT, antiloss_on INTEGER, antiloss_light INTEGER, antiloss_volume INTEGER,"
					+ " antiloss_ring INTEGER, find_light INTEGER, find_volume INTEGER, find_ring INTEGER)");
			db.execSQL("CREATE TABLE " + LOCATION + RECORD_COLUMNS);
			db.execSQL("CREATE TABLE " + LOST + RECORD_COLUMNS);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	// One helper on the application (a new one only when the application changes).
	private static synchronized SQLiteDatabase getDb() {
		MyApplication app = MyApplication.getInstance();
		if (sHelper == null || sHelper.context != app) {
			sHelper = new DbHelper(app);
		}
		return sHelper.getWritableDatabase();
	}

	private static Cursor queryDevice(String address, String... columns) {
		return getDb().query(DEVICES, columns, "address=?", new String[] { address }, null, null, null);
	}

	private static int getDeviceInt(String address, String column, int unknown) {
		Cursor c = queryDevice(address, column);
		try {
			return c.moveToFirst() ? c.getInt(0) : unknown;
		} finally {
			c.close();
		}
	}

	private static void updateDevice(String address, ContentValues values) {
		getDb().update(DEVICES, values, "address=?", new String[] { address });
	}

	public static boolean isBleDeviceExist(String address) {
		return getDeviceInt(address, "_id", -1) != -1;
	}

	public static void addBleDevice(String address, String name) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("name", name);
		values.put("antiloss_on", 1);
		values.put("antiloss_light", 0);
		values.put("antiloss_volume", 5);
		values.put("antiloss_ring", 0);
		values.put("find_light", 0);
		values.put("find_volume", 5);
		values.put("find_ring", 0);
		getDb().insert(DEVICES, null, values);
	}

	public static BleDevice getBleDevice(String address) {
		Cursor c = queryDevice(address, "name", "icon_path");
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			BleDevice device = new BleDevice();
			device.setAddress(address);
			device.setName(c.getString(0));
			device.setIconPath(c.getString(1));
			return device;
		} finally {
			c.close();
		}
	}

	public static String getBleDeviceName(String address) {
		Cursor c = queryDevice(address, "name");
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	public static int getBleDeviceId(String address) {
		return getDeviceInt(address, "_id", -1);
	}

	public static void updateBleDevice(String address, String name, String iconPath) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("icon_path", iconPath);
		updateDevice(address, values);
	}

	public static boolean getBleDeviceAntilost(String address) {
		return getDeviceInt(address, "antiloss_on", 0) == 1;
	}

	public static boolean getBleDeviceAntilossLight(String address) {
		return getDeviceInt(address, "antiloss_light", 0) == 1;
	}

	public static int getBleDeviceAntilossVolume(String address) {
		return getDeviceInt(address, "antiloss_volume", 0);
	}

	public static int getBleDeviceAntilossRing(String address) {
		return getDeviceInt(address, "antiloss_ring", 0);
	}

	public static boolean getBleDeviceFindLight(String address) {
		return getDeviceInt(address, "find_light", 0) == 1;
	}

	public static int getBleDeviceFindVolume(String address) {
		return getDeviceInt(address, "find_volume", 0);
	}

	public static int getBleDeviceFindRing(String address) {
		return getDeviceInt(address, "find_ring", 0);
	}

	public static void updateBleDeviceAntilossLightAndVolume(String address, boolean antilost, boolean light, int volume) {
		ContentValues values = new ContentValues();
		values.put("antiloss_on", antilost ? 1 : 0);
		values.put("antiloss_light", light ? 1 : 0);
		values.put("antiloss_volume", volume);
		updateDevice(address, values);
	}

	public static void updateBleDeviceFindLightAndVolume(String address, boolean light, int volume) {
		ContentValues values = new ContentValues();
		values.put("find_light", light ? 1 : 0);
		values.put("find_volume", volume);
		updateDevice(address, values);
	}

	public static void updateBleDeviceAntilossRing(String address, int ring) {
		ContentValues values = new ContentValues();
		values.put("antiloss_ring", ring);
		updateDevice(address, values);
	}

	public static void updateBleDeviceFindRing(String address, int ring) {
		ContentValues values = new ContentValues();
		values.put("find_ring", ring);
		updateDevice(address, values);
	}

	private static void addRecord(String table, double latitude, double lontitude, String address, String name,
			String deviceAddress) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		values.put("latitude", String.valueOf(latitude));
		values.put("lontitude", String.valueOf(lontitude));
		values.put("address", address);
		values.put("device_address", deviceAddress);
		getDb().insert(table, null, values);
	}

	public static void recordLocation(double latitude, double lontitude, String address, String name, String deviceAddress) {
		addRecord(LOCATION, latitude, lontitude, address, name, deviceAddress);
	}

	public static void recordLost(double latitude, double lontitude, String address, String name, String deviceAddress) {
		addRecord(LOST, latitude, lontitude, address, name, deviceAddress);
	}

	private static Cursor queryRecords(String table) {
		return getDb().query(table, new String[] { "_id", "name", "time", "latitude", "lontitude", "address",
				"device_address" }, null, null, null, null, "time DESC, _id DESC");
	}

	private static <T extends Location> T readRecord(Cursor c, T record) {
		record.setId(c.getInt(0));
		record.setName(c.getString(1));
		record.setTime(c.getString(2));
		record.setLatitude(c.getString(3));
		record.setLontitude(c.getString(4));
		record.setAddress(c.getString(5));
		record.setDeviceAddress(c.getString(6));
		return record;
	}

	public static List<Location> getAllLocationRecord() {
		List<Location> list = new ArrayList<Location>();
		Cursor c = queryRecords(LOCATION);
		while (c.moveToNext()) {
			list.add(readRecord(c, new Location()));
		}
		c.close();
		return list;
	}

	public static List<Lost> getAllLostRecord() {
		List<Lost> list = new ArrayList<Lost>();
		Cursor c = queryRecords(LOST);
		while (c.moveToNext()) {
			list.add(readRecord(c, new Lost()));
		}
		c.close();
		return list;
	}

	public static void deleteLocationRecord(int id) {
		getDb().delete(LOCATION, "_id=?", new String[] { String.valueOf(id) });
	}

	public static void deleteLostRecord(int id) {
		getDb().delete(LOST, "_id=?", new String[] { String.valueOf(id) });
	}

	public static void updateRecordLocationName(String deviceAddress, String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		getDb().update(LOCATION, values, "device_address=?", new String[] { deviceAddress });
	}

	public static void updateRecordLostName(String deviceAddress, String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		getDb().update(LOST, values, "device_address=?", new String[] { deviceAddress });
	}
}
