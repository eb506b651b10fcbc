/*
 * Main screen of a Bluetooth LE anti-loss app: it shows five tabs chosen by radio buttons, binds
 * to and starts BleService, and reacts to the broadcasts that service sends. Two self-reposting
 * 30-second loops share three address lists. timingRunnable asks the service for a timed scan
 * while any device is marked lost. connRunnable matches the addresses those scans report against
 * the lost list and staggers reconnect attempts. A single click from a device stops its alarm,
 * takes a photo, or records the phone's location through Baidu or Google location services. A
 * lost-device broadcast also records the location, and the isLost flag set beforehand decides
 * which database record the asynchronous location callbacks write.
 */
package com.fb.antiloss.ui;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.zalralix.ble.fb.antiloss.BaseActivity;
import com.zalralix.ble.fb.antiloss.R;
import com.fb.antiloss.ble.BleService;
import com.fb.antiloss.database.SQLiteDataController;
import com.fb.antiloss.entity.BleDevice;
import com.fb.antiloss.sp.SettingSp;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 程序主界面
 * 
 */
public class MainActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener {

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; the loops and the receiver
     * reach the service through this field.
     */
    private BleService mService;
    /**
     * Index of the selected tab (0 device, 1 photo, 2 location, 3 setting, 4 introduce), using the
     * same numbering as the persisted "states" preference; the single-click handler reads it to
     * decide whether to take a photo.
     */
    private static int sState = 0;

    private DeviceFragment mDeviceFragment;
    private PhotographFragment mPhotographFragment;
    /**
     * Request code for the enable-Bluetooth prompt, matched again in onActivityResult.
     */
    private final static int REQUEST_ENABLE_BT = 1;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Fragment currently shown in fragment_content; changeFragment detaches it on a tab switch,
     * and onSaveInstanceState saves it so initView can restore it.
     */
    private Fragment mLastFragment;
    private SettingSp mSettingSp;

    private LocationFragment mLocationFragment;
    private MapGoogleFragment mMapGoogleFragment;
    private SettingFragment mSettingFragment;
    private IntroduceFragment mIntroduceFragment;
    private PhotoFragment mPhotoFragment;

    private RadioButton mDeviceRb;
    private RadioButton mPhotoGraphRb;
    private RadioButton mLocationRb;
    private RadioButton mSettingRb;
    private RadioButton mIntroduceRb;

    private BleReceiver mReceiver;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Name and address of the device that the next location result belongs to; the receiver sets
     * them before starting a location request and the location callbacks read them when writing a
     * record.
     */
    private String mCurrentLocationDeviceName;
    private String mCurrentLocationDeviceAddress;
    /**
     * Addresses reported lost through action_dev_add_lost, each held once; they leave the list on
     * action_lost_remove or when services are discovered again, and while the list is non-empty
     * the timing loop keeps scanning.
     */
    private List<String> lostDeviceAddress = new ArrayList<String>();
    /**
     * Lost devices that a timed scan has seen; each connRunnable pass retries a connect to every
     * entry until the entry is removed together with the matching lost-list entry.
     */
    private List<String> newScanDeviceAddress = new ArrayList<String>();
    /**
     * Raw addresses from device_timing_found since the last connRunnable pass; it may hold
     * duplicates and addresses that are not lost, and each pass filters it and then clears it.
     */
    private List<String> newDevice = new ArrayList<String>();

    private Handler timingHandler = new Handler();
    /**
     * First posted in onCreate, it reposts itself every 30 s until onDestroy removes it.
     */
    private Runnable timingRunnable = new Runnable() {
        @Override
        public void run() {
            if (lostDeviceAddress.size() > 0) {
                mService.scanTimingDevice(true);
            }
            timingHandler.postDelayed(this, 30000L);
        }
    };

    private Handler connHandler = new Handler();
    /**
     * Also posted first in onCreate; runs every 30 s and turns scan reports into reconnect
     * attempts.
     */
    private Runnable connRunnable = new Runnable() {
        @Override
        public void run() {
            int i;
            // Keeps only reported addresses that are in the lost list and adds each one to the
            // reconnect list at most once. Example: newDevice [A, B, A], lost [A], reconnect list
            // [] gives a reconnect list of [A].
            for (int k = 0; k < newDevice.size(); k++) {
                String devAddress = newDevice.get(k);
                for (i = 0; i < lostDeviceAddress.size(); i++) {

                    if (devAddress.equals(lostDeviceAddress.get(i))) {
                        boolean isExist = false;
                        for (int j = 0; j < newScanDeviceAddress.size(); j++) {
                            if (devAddress.equals(newScanDeviceAddress.get(j))) {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            newScanDeviceAddress.add(devAddress);
                        }
                        break;
                    }
                }
            }
            // Cleared so that the next pass only sees addresses reported after this one.
            newDevice.clear();

            if (newScanDeviceAddress.size() > 0) {
                // Connect attempts are spaced i * 3000 ms apart; three candidates are tried at 0,
                // 3 and 6 s after this pass.
                for (i = 0; i < newScanDeviceAddress.size(); i++) {
                    final String address = newScanDeviceAddress.get(i);
                    connHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A successful connect call marks the device with status 4 in the
                            // device list; the entry stays in the reconnect list until services
                            // are discovered.
                            boolean result = mService.connect(address);
                            if (result) {
                                mDeviceFragment.changeDeviceStatus(address,
                                        4);
                            }
                        }
                    }, i * 3000L);
                }
            }
            // Reposted on the same handler, so onDestroy's removeCallbacksAndMessages(null)
            // cancels both this loop and any staggered connects still pending.
            connHandler.postDelayed(this, 30000L);
        }
    };


    /**
     * Setup continues only when a Bluetooth adapter exists: the receiver is registered before the
     * service is bound, so broadcasts caused by the scan started in onServiceConnected are already
     * received.
     */
    @TargetApi(18)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }
        mSettingSp = SettingSp.getInstance(this);
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // All setup lives in the else branch, so mReceiver stays null when there is no adapter;
        // onDestroy uses that to skip unbinding and unregistering.
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT)
                    .show();
            finish();

        } else {

            mReceiver = new BleReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.fb.ble.action.device_found");
            intentFilter.addAction("com.fb.ble.action.device_scanning");
            intentFilter.addAction("com.fb.ble.action.device_stop_scan");
            intentFilter.addAction("com.fb.ble.action.device_connected");
            intentFilter.addAction("com.fb.ble.action.device_disconnected");
            intentFilter.addAction("com.fb.ble.action.find_waring");
            intentFilter.addAction("com.fb.ble.action.waring_stop");
            intentFilter.addAction("com.fb.ble.action.device_single_click");
            intentFilter.addAction("com.fb.ble.action.device_gatt_services_discovered");
            intentFilter.addAction("com.fb.ble.action.device_lost");
            intentFilter.addAction("com.fb.ble.action.antiloss_waring");
            intentFilter.addAction("com.calm.ble.action_restart_ble");
            intentFilter.addAction("com.calm.ble.action_restart_ble1");
            intentFilter.addAction("com.fb.ble.action.device_timing_found");
            intentFilter.addAction("com.fb.ble.action.action_lost_remove");
            intentFilter.addAction("com.calm.ble.action_dev_add_lost");
            // From Android 13 on, the receiver is registered as not exported, so broadcasts from
            // other apps do not reach it; this app's own broadcasts still do.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mReceiver, intentFilter);
            }
            // Binding gives the activity the mService handle, and starting the service keeps it
            // running apart from the binding.
            Intent intent = new Intent();
            intent.setClass(this, BleService.class);
            intent.setAction("com.fb.ble.action.normal_start");
            bindService(intent, mServiceConnection, BIND_AUTO_CREATE);
            startService(intent);
            // The Baidu client is configured here but not started; it starts on a single click or
            // a lost event and asks for a fix every 1000 ms until the listener stops it.
            mLocClient = new com.baidu.location.LocationClient(
                    MainActivity.this);
            mLocClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true); // 打开gps
            option.setCoorType("bd09ll"); // 设置坐标类型
            option.setAddrType("all");
            option.setScanSpan(1000);
            mLocClient.setLocOption(option);

            // The layout must be set before initView, which looks up the tab radio buttons in it.
            setContentView(R.layout.activity_main);
            initView(savedInstanceState);

            // Both loops run for the first time 30 s after creation.
            timingHandler.postDelayed(timingRunnable, 30000L);
            connHandler.postDelayed(connRunnable, 30000L);
        }

    }


    @Override
    public void onDestroy() {
        // Unbinding and unregistering happen only when onCreate got as far as creating the
        // receiver.
        super.onDestroy();

        if (mReceiver != null) {
            unbindService(mServiceConnection);

            unregisterReceiver(mReceiver);
        }

        if (mGoogleLocationClient != null && mGoogleLocationClient.isConnected()) {
            mGoogleLocationClient.disconnect();
        }

        timingHandler.removeCallbacks(timingRunnable);
        // A null token removes every pending callback on connHandler, including the staggered
        // connect runnables.
        connHandler.removeCallbacksAndMessages(null);

        // The process is ended only when the activity is really finishing, not when it is
        // destroyed to be recreated.
        if (isFinishing()) {
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the enable prompt appears again each time the user returns
        // while Bluetooth is off; the answer arrives in onActivityResult.
        if (!mBluetoothAdapter.isEnabled()) {
            if (!mBluetoothAdapter.isEnabled()) {

                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Refusing to enable Bluetooth closes the activity; every other result goes to the
        // superclass.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_CANCELED) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the shown fragment so that initView can restore mLastFragment after recreation.
        getSupportFragmentManager().putFragment(outState, "mLastFragment", mLastFragment);
        super.onSaveInstanceState(outState);
    }

    /**
     * Stores the tab index under "states" in the "state" preferences; editor is created in
     * initView, so this may only be called after initView has run.
     */
    public void saveCurrentState(int state) {
        editor.putInt("states", state);
        editor.commit();
    }

    /**
     * 初始化底部的RadioButton
     */
    private void initView(Bundle savedInstanceState) {

        // These preferences hold the last selected tab across activity recreation.
        mSharedPreferences = getSharedPreferences("state", Context.MODE_APPEND);
        editor = mSharedPreferences.edit();

        mDeviceRb = (RadioButton) findViewById(R.id.main_tab_device);
        mPhotoGraphRb = (RadioButton) findViewById(R.id.main_tab_photograph);
        mLocationRb = (RadioButton) findViewById(R.id.main_tab_location);
        mSettingRb = (RadioButton) findViewById(R.id.main_tab_setting);
        mIntroduceRb = (RadioButton) findViewById(R.id.main_tab_introduce);

        mDeviceRb.setOnCheckedChangeListener(this);
        mPhotoGraphRb.setOnCheckedChangeListener(this);
        mLocationRb.setOnCheckedChangeListener(this);
        mSettingRb.setOnCheckedChangeListener(this);
        mIntroduceRb.setOnCheckedChangeListener(this);

        // A fresh start opens the device tab. Checking a button fires onCheckedChanged, which
        // shows the fragment; a saved index outside 0..4 checks no tab.
        if (savedInstanceState == null) {
            mDeviceRb.setChecked(true);
        } else {

            // mLastFragment is restored before a tab is checked. Because mDeviceFragment and the
            // others are null after recreation, the check creates a new instance that differs from
            // the restored one, so changeFragment detaches the restored fragment and adds the new
            // one.
            mLastFragment =
                    getSupportFragmentManager().getFragment(savedInstanceState, "mLastFragment");
            int currentState = mSharedPreferences.getInt("states", 0);
            if (currentState == 0) {

                mDeviceRb.setChecked(true);
            } else if (currentState == 1) {
                mPhotoGraphRb.setChecked(true);
            } else if (currentState == 2) {
                mLocationRb.setChecked(true);
            } else if (currentState == 3) {
                mSettingRb.setChecked(true);
            } else if (currentState == 4) {
                mIntroduceRb.setChecked(true);
            }

        }
    }


    /**
     * When the service connects, a failed initialize closes the activity; success starts a BLE
     * scan.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder rawBinder) {

            mService = ((BleService.BleServiceBinder) rawBinder).getService();
            if (!mService.initialize()) {
                finish();
            } else {

                mService.scanLeDevice(true);
            }

        }

        public void onServiceDisconnected(ComponentName classname) {

            mService = null;
        }
    };



    /**
     * Only checked events are handled; unchecking the other buttons fires events with isChecked
     * false, and those are ignored. Each branch creates its fragment on first use, shows it,
     * unchecks the rest and saves the index.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            int id = buttonView.getId();
            switch (id) {
                case R.id.main_tab_device:

                    if (mDeviceFragment == null) {
                        mDeviceFragment = new DeviceFragment();
                    }
                    changeFragment(MainActivity.this, mDeviceFragment, null, null);
                    mPhotoGraphRb.setChecked(false);
                    mLocationRb.setChecked(false);
                    mSettingRb.setChecked(false);
                    mIntroduceRb.setChecked(false);
                    sState = 0;

                    saveCurrentState(sState);
                    break;

                case R.id.main_tab_photograph:

                    if (mPhotoFragment == null) {
                        mPhotoFragment = new PhotoFragment();
                    }
                    changeFragment(MainActivity.this, mPhotoFragment, null, null);
                    sState = 1;
                    mDeviceRb.setChecked(false);
                    mLocationRb.setChecked(false);
                    mSettingRb.setChecked(false);
                    mIntroduceRb.setChecked(false);
                    saveCurrentState(sState);
                    break;

                case R.id.main_tab_location:

                    sState = 2;
                    saveCurrentState(sState);
                    // A map selection of 1 uses LocationFragment. Any other value needs Google
                    // Play services; when they are missing, a toast is shown and the previous
                    // fragment stays on screen, though the tab index is already saved as 2.
                    if (mSettingSp.getMapSelect() == 1) {
                        if (mLocationFragment == null) {
                            mLocationFragment = new LocationFragment();
                        }
                        changeFragment(MainActivity.this, mLocationFragment, null, null);
                    } else {

                        int num = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
                        System.out.println("num------: " + num);
                        if (num == ConnectionResult.SUCCESS) {
                            if (mMapGoogleFragment == null) {
                                mMapGoogleFragment = new MapGoogleFragment();
                            }
                            changeFragment(MainActivity.this, mMapGoogleFragment, null, null);
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.not_support_google), 1000)
                                    .show();

                        }
                    }
                    mDeviceRb.setChecked(false);
                    mPhotoGraphRb.setChecked(false);
                    mSettingRb.setChecked(false);
                    mIntroduceRb.setChecked(false);
                    break;

                case R.id.main_tab_setting:
                    sState = 3;
                    saveCurrentState(sState);

                    if (mSettingFragment == null) {
                        mSettingFragment = new SettingFragment();
                    }
                    changeFragment(MainActivity.this, mSettingFragment, null, null);
                    mDeviceRb.setChecked(false);
                    mPhotoGraphRb.setChecked(false);
                    mLocationRb.setChecked(false);
                    mIntroduceRb.setChecked(false);
                    break;

                case R.id.main_tab_introduce:
                    sState = 4;
                    saveCurrentState(sState);

                    if (mIntroduceFragment == null) {
                        mIntroduceFragment = new IntroduceFragment();
                    }
                    changeFragment(MainActivity.this, mIntroduceFragment, null, null);
                    mDeviceRb.setChecked(false);
                    mPhotoGraphRb.setChecked(false);
                    mLocationRb.setChecked(false);
                    mSettingRb.setChecked(false);
                    break;
            }
        }
    }


    /**
     * Returns null until the service has connected.
     */
    public BleService getService() {
        return mService;
    }



    /**
     * Does nothing when the requested fragment is already shown. Otherwise the previous fragment
     * is detached rather than removed, so the manager keeps it and can attach it again later.
     * Every call in this class passes null for both tag and removeFragment.
     */
    private void changeFragment(FragmentActivity activity, Fragment addFragment, String tag,
            Fragment removeFragment) {

        FragmentTransaction fragmentTransaction =
                activity.getSupportFragmentManager().beginTransaction();
        if (mLastFragment != addFragment) {

            if (mLastFragment != null && mLastFragment != addFragment) {
                fragmentTransaction.detach(mLastFragment);
            }
            if (removeFragment != null) {
                fragmentTransaction.remove(removeFragment);
            }
            if (addFragment != null) {
                // A fragment shown for the first time is added; one shown before and later
                // detached is attached again.
                if (!addFragment.isAdded()) {
                    fragmentTransaction.add(R.id.fragment_content, addFragment, tag);
                }
                if (addFragment.isDetached()) {
                    fragmentTransaction.attach(addFragment);
                }
                mLastFragment = addFragment;

                // Allowing state loss keeps a tab switch after onSaveInstanceState from throwing,
                // but that change may be missing after a restore.
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Back opens the home screen instead of finishing, so the activity keeps its loops, receiver
     * and service binding alive.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        } else {

            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Handles three client states: no client yet, so it is created and connected and onConnected
     * delivers the location; connected, so the last known location is geocoded now; existing but
     * disconnected, so it reconnects. Without Play services only a click-triggered request shows a
     * toast.
     */
    private void googleLocation() {
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            if (mGoogleLocationClient == null) {
                mGoogleLocationClient =
                        new LocationClient(this, mGoogleConnectionCallbacks,
                                mGoogleConnectionFailedListener);
                mGoogleLocationClient.connect();
            } else if (mGoogleLocationClient.isConnected()) {
                Location location = mGoogleLocationClient.getLastLocation();
                if (location == null) {
                    Toast.makeText(this, getResources().getString(R.string.locate_fail), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    (new GetAddressTask(this)).execute(location);
                }
            } else {
                mGoogleLocationClient.connect();
            }
        } else {
            if (!isLost) {
                Toast.makeText(this, getResources().getString(R.string.google_service_invalid), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Created in onCreate; started for each location request and stopped by the listener after the
     * first usable result.
     */
    private com.baidu.location.LocationClient mLocClient;
    public MyLocationListener myListener = new MyLocationListener();

    /**
     * Turns a Baidu fix into a location or lost record for the current device.
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceivePoi(BDLocation arg0) {
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                double latitude = location.getLatitude();
                double lontitude = location.getLongitude();
                String address = "";
                // A network location result carries an address
                if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    address = location.getAddrStr();
                }
                // GPS fixes leave address empty and are dropped here; the client keeps delivering
                // fixes every second until a network fix with an address arrives.
                if (address == null || address.equals("")) {
                    return;
                }
                // Stopping after the first usable fix means one record per request.
                mLocClient.stop();
                // No record is written when no device name is set. The isLost flag picks between a
                // location record with a toast and a silent lost record.
                if (!TextUtils.isEmpty(mCurrentLocationDeviceName)) {
                    if (!isLost) {
                        SQLiteDataController.recordLocation(latitude, lontitude, address,
                                mCurrentLocationDeviceName, mCurrentLocationDeviceAddress);
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.locate_succeed), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        SQLiteDataController.recordLost(latitude, lontitude, address,
                                mCurrentLocationDeviceName, mCurrentLocationDeviceAddress);
                    }
                }

            }
        }
    }

    /**
     * Reverse-geocodes one Location into a single address string in the background, then writes
     * the record on the UI thread in onPostExecute.
     */
    private class GetAddressTask extends AsyncTask<Location, Void, String> {

        Context mContext;

        public GetAddressTask(Context context) {
            super();
            mContext = context;
        }
        Location mLocation;
        @Override
        protected String doInBackground(Location... params) {
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
            // Kept in a field so onPostExecute can write the same coordinates that were geocoded.
            mLocation = params[0];
            List<Address> addresses = null;
            try {
                addresses =
                        geocoder.getFromLocation(mLocation.getLatitude(),
                                mLocation.getLongitude(), 1);
            } catch (IOException ioException) {
                ioException.printStackTrace();
                return null;
            } catch (IllegalArgumentException illegalArgumentException) {
                String errorString =
                        "Illegal arguments "
                                + Double.toString(mLocation.getLatitude()) + " , "
                                + Double.toString(mLocation.getLongitude())
                                + " passed to address service";
                illegalArgumentException.printStackTrace();
                Log.w("CALM", errorString);
                return null;
            }

            if (addresses != null && addresses.size() > 0) {

                Address address = addresses.get(0);

                StringBuilder addressText = new StringBuilder();
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    String tempText = address.getAddressLine(i);
                    if (tempText != null) {
                        addressText.append(tempText);
                    }
                }
                return addressText.toString();
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String address) {
            Log.d("CALM", "Google 定位:" + address);
            // Null and empty results both count as failure; the failure toast is shown only for
            // click-triggered requests.
            if (TextUtils.isEmpty(address)) {
                if (!isLost) {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.locate_fail), Toast.LENGTH_SHORT)
                            .show();
                }

            } else {
                // A click-triggered request shows a toast and writes a location record; a lost
                // event writes a lost record silently and then calls getAllLocationRecord.
                if (!isLost) {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.locate_succeed), Toast.LENGTH_SHORT)
                            .show();
                    SQLiteDataController.recordLocation(mLocation.getLatitude(),
                            mLocation.getLongitude(), address, mCurrentLocationDeviceName,
                            mCurrentLocationDeviceAddress);
                } else {
                    SQLiteDataController.recordLost(mLocation.getLatitude(),
                            mLocation.getLongitude(), address, mCurrentLocationDeviceName,
                            mCurrentLocationDeviceAddress);
                    SQLiteDataController.getAllLocationRecord();
                }
            }

        }
    }

    /**
     * onConnected runs after googleLocation calls connect and geocodes the last known location;
     * its failure toast does not depend on isLost.
     */
    GooglePlayServicesClient.ConnectionCallbacks mGoogleConnectionCallbacks =
            new GooglePlayServicesClient.ConnectionCallbacks() {

                @Override
                public void onDisconnected() {}

                @Override
                public void onConnected(Bundle arg0) {
                    if (mGoogleLocationClient != null) {
                        if (mGoogleLocationClient.getLastLocation() == null) {
                            Toast.makeText(MainActivity.this, getResources().getString(R.string.locate_fail),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            (new GetAddressTask(MainActivity.this))
                                .execute(mGoogleLocationClient.getLastLocation());
                        }
                    }
                }
            };

    /**
     * The connection-failure toast is shown only for click-triggered requests, not for lost
     * events.
     */
    GooglePlayServicesClient.OnConnectionFailedListener mGoogleConnectionFailedListener =
            new GooglePlayServicesClient.OnConnectionFailedListener() {

                @Override
                public void onConnectionFailed(ConnectionResult arg0) {
                    if (!isLost) {
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.google_locate_fail),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            };

    /**
     * Created on demand by googleLocation and disconnected in onDestroy.
     */
    LocationClient mGoogleLocationClient;
    /**
     * Runs the delayed steps of the Bluetooth restart sequences.
     */
    private Handler handler = new Handler();


    /**
     * Sends the action with the device address as the "device_address" extra; waring_stop is also
     * in this activity's filter, so BleReceiver handles the broadcast too and calls waringStop.
     */
    private void broadcastUpdate(final String action, final String deviceAddress) {

        final Intent intent = new Intent(action);
        intent.putExtra("device_address", deviceAddress);
        sendBroadcast(intent);
    }

    /**
     * Returns true when at least one activity can handle the intent.
     */
    private boolean isIntentAvailable(Intent intent) {
        final PackageManager packageManager = this.getPackageManager();
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent, 0);
        if (list.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Set just before each location request and read when the asynchronous result arrives, so its
     * value at that moment decides whether a location or a lost record is written.
     */
    private boolean isLost = false;

    /**
     * Dispatches the service's broadcasts by action. The device fragment is created if missing, so
     * its methods can be called before the device tab has been shown.
     */
    public class BleReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (mDeviceFragment == null) {
                mDeviceFragment = new DeviceFragment();
            }

            final String action = intent.getAction();
            if (action.equals("com.fb.ble.action.device_found")) {


                Bundle bundle = intent.getExtras();
                String devName = bundle.getString("device_name", null);
                String devAddress = bundle.getString("device_address", null);

                // Only devices already in the database are listed, with the name taken from the
                // broadcast.
                BleDevice bleDevice = SQLiteDataController.getBleDevice(devAddress);
                if (bleDevice != null) {

                    bleDevice.setName(devName);
                    mDeviceFragment.addDevice(bleDevice);
                }
            } else if (action.equals("com.fb.ble.action.device_timing_found")) {

                String devAddress =
                        intent.getExtras().getString("device_address", null);
                // Only queued here; connRunnable decides on its next pass whether this address
                // needs a reconnect.
                newDevice.add(devAddress);



            } else if (action.equals("com.fb.ble.action.action_lost_remove")) {

                String devAddress =
                        intent.getExtras().getString("device_address", null);
                // Rebuilds both lists without the address, which removes every copy of it; lost
                // [A, B, A] minus A gives [B].
                List<String> temp = new ArrayList<String>();
                int i;
                for (i = 0; i < lostDeviceAddress.size(); i++) {
                    temp.add(lostDeviceAddress.get(i));
                }
                lostDeviceAddress.clear();
                for (i = 0; i < temp.size(); i++) {
                    if (!devAddress.equals(temp.get(i))) {
                        lostDeviceAddress.add(temp.get(i));
                    }
                }

                temp = new ArrayList<String>();
                for (i = 0; i < newScanDeviceAddress.size(); i++) {
                    temp.add(newScanDeviceAddress.get(i));
                }
                newScanDeviceAddress.clear();
                for (i = 0; i < temp.size(); i++) {
                    if (!devAddress.equals(temp.get(i))) {
                        newScanDeviceAddress.add(temp.get(i));
                    }
                }

            } else if (action.equals("com.calm.ble.action_restart_ble")) {

                // Restart sequence: the service is closed and the adapter disabled, then enabled 2
                // s later, and another 2 s later progress stops and the service reconnects all
                // devices.
                Toast.makeText(MainActivity.this, getResources().getString(R.string.restatrbluetooth),
                        Toast.LENGTH_SHORT).show();

                mDeviceFragment.restartBluetooth();

                mService.close();
                mBluetoothAdapter.disable();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBluetoothAdapter.enable();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mDeviceFragment.stopprogress();
                                mService.connAll();
                            }
                        }, 2000);
                    }
                }, 2000);

            } else if (action.equals("com.calm.ble.action_restart_ble1")) {

                // Silent variant: close, disable, then enable after 3 s, with no reconnect step.
                mService.close();
                mBluetoothAdapter.disable();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBluetoothAdapter.enable();
                    }
                }, 3000);


            } else if (action.equals("com.fb.ble.action.device_scanning")) {
                Log.i("CALM", "start Ble scan");
                mDeviceFragment.deviceScanning();

            } else if (action.equals("com.fb.ble.action.device_stop_scan")) {
                Log.i("CALM", "stop Ble scan");
                mDeviceFragment.deviceStopScan();

            } else if (action.equals("com.fb.ble.action.device_connected")) {

            } else if (action.equals("com.calm.ble.action_dev_add_lost")) {
                String devAddress =
                        intent.getExtras().getString("device_address", null);

                // Adds the address only when it is not already in the lost list.
                boolean isExist = false;
                for (int i = 0; i < lostDeviceAddress.size(); i++) {
                    if (devAddress.equals(lostDeviceAddress.get(i))) {

                        isExist = true;
                    }
                }
                if (!isExist) {
                    lostDeviceAddress.add(devAddress);
                }

            } else if (action.equals("com.fb.ble.action.device_disconnected")) {
                String devAddress =
                        intent.getExtras().getString("device_address", null);
                // The disconnected device becomes the current location device, and its status is
                // set to 0 in the list.
                mCurrentLocationDeviceAddress = devAddress;
                mDeviceFragment.changeDeviceStatus(devAddress, 0);



            } else if (action.equals("com.fb.ble.action.device_gatt_services_discovered")) {

                String devAddress =
                        intent.getExtras().getString("device_address", null);
                // Discovered services mean the device is back, so it gets status 1 and leaves both
                // the lost list and the reconnect list.
                mDeviceFragment.changeDeviceStatus(devAddress, 1);


                List<String> temp = new ArrayList<String>();
                int i;
                for (i = 0; i < lostDeviceAddress.size(); i++) {
                    temp.add(lostDeviceAddress.get(i));
                }
                lostDeviceAddress.clear();
                for (i = 0; i < temp.size(); i++) {
                    if (!devAddress.equals(temp.get(i))) {
                        lostDeviceAddress.add(temp.get(i));
                    }
                }

                temp = new ArrayList<String>();
                for (i = 0; i < newScanDeviceAddress.size(); i++) {
                    temp.add(newScanDeviceAddress.get(i));
                }
                newScanDeviceAddress.clear();
                for (i = 0; i < temp.size(); i++) {
                    if (!devAddress.equals(temp.get(i))) {
                        newScanDeviceAddress.add(temp.get(i));
                    }
                }

            } else if (action.equals("com.fb.ble.action.find_waring")) {

                Log.i("CALM", "Mainactivity ---ACTION_DEV_FIND  -<-- -----------");

                String devAddress =
                        intent.getExtras().getString("device_address", null);
                mDeviceFragment.findWaring(devAddress);

            } else if (action.equals("com.fb.ble.action.waring_stop")) {

                String devAddress =
                        intent.getExtras().getString("device_address", null);
                mDeviceFragment.waringStop(devAddress);

            } else if (action.equals("com.fb.ble.action.device_single_click")) {

                String devAddress =
                        intent.getExtras().getString("device_address", null);

                Log.i("CALM", "Mainactivity ---ACTION_DEV_SINGLE_CLICK  -<-----------");
                // Priority order: a device that is alarming gets its alarm stopped; otherwise, on
                // the photo tab, a photo is taken; otherwise the location is recorded. A null map
                // entry counts as not alarming.
                Boolean isWaring = DeviceFragment.isMapWaring.get(devAddress);

                Log.i("CALM", "Mainactivity ---isWaring -------:" + isWaring);
                if (isWaring != null && isWaring) {
                    broadcastUpdate("com.fb.ble.action.waring_stop", devAddress);
                } else if (sState == 1 && mPhotoGraphRb.isChecked()) {

                    // The photo is taken only while the fragment is resumed, and any exception is
                    // caught so that a failed capture does not escape the receiver.
                    if (mPhotoFragment.isResumed()) {
                        try {
                            Log.i("CALM", "clickedTakePhoto------------");
                            mPhotoFragment.clickedTakePhoto();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {

                    Log.d("CALM", "定位:----------------------");
                    // The device name is looked up in the database; these fields and isLost =
                    // false are set before the request starts, because the callbacks read them.
                    mCurrentLocationDeviceName =
                            SQLiteDataController.getBleDeviceName(devAddress);
                    mCurrentLocationDeviceAddress = devAddress;

                    isLost = false;
                    if (mSettingSp.getMapSelect() == 1) {
                        Log.d("CALM", "百度定位--");
                        mLocClient.start();
                    } else {
                        Log.d("CALM", "google定位--");
                        googleLocation();
                    }
                }


            } else if (action.equals("com.fb.ble.action.device_lost")) {


                // Only the name comes from the broadcast; the address keeps its last value, such
                // as the one set by device_disconnected.
                Bundle bundle = intent.getExtras();
                mCurrentLocationDeviceName =
                        bundle.getString("device_name", null);
                isLost = true;
                if (mSettingSp.getMapSelect() == 1) {
                    mLocClient.start();
                } else {
                    googleLocation();
                }
            } else if (action.equals("com.fb.ble.action.antiloss_waring")) {

                String devAddress =
                        intent.getExtras().getString("device_address", null);
                // Passes the anti-loss alarm for this address to the device list.
                mDeviceFragment.antilossWaring(devAddress);
            }
        }
    }
}
