/*
 * Shows the list of tracked BLE devices and turns connection and alarm events into row states,
 * looping sound, vibration and status-bar notifications. Its public methods update the shared
 * mDevices list and then redraw it through DeviceListAdapter, which also turns row taps into
 * BleService calls. An alarm can combine three things: a looping SoundPoolManager sound, a
 * vibration runnable that re-posts itself every second, and a per-device message on mWaringHandler
 * that re-sends the find command every 15 seconds while isMapWaring holds true for that address.
 * Those messages use the device's database id as their what, so removeMessages with that id
 * cancels one device's chain.
 */
package com.fb.antiloss.ui;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalralix.ble.fb.antiloss.R;
import com.fb.antiloss.ble.BleService;
import com.fb.antiloss.database.SQLiteDataController;
import com.fb.antiloss.entity.BleDevice;
import com.fb.antiloss.sp.SettingSp;
import com.fb.antiloss.util.AMUtil;
import com.fb.antiloss.util.SoundPoolManager;
import com.fb.antiloss.view.SwipeListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class DeviceFragment extends Fragment {

    /**
     * Keyed by device address. True keeps mWaringHandler's resend chain going for that address,
     * and false ends it at the next tick. It is static, so it is shared by every instance of the
     * fragment.
     */
    public static Map<String,Boolean> isMapWaring = new HashMap<String,Boolean>();
	private View mRootView;
	private Button mLeftBtn;
	private Button mRightBtn;
	private SwipeListView mListView;
	/**
	 * Used only to put a row back to status 0 one second after BleService.connect returns false.
	 */
	private Handler mHandler = new Handler();
	// Re-sends the find command every 15 seconds while the device's alarm is active
	private Handler mWaringHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			getService();
			if (mBleService != null) {
				mBleService.findPeerDevice((byte)msg.arg1,(String)msg.obj);
			}

			if(isMapWaring.get((String)msg.obj)){
                // A new message is obtained because the delivered one is recycled once
                // handleMessage returns. Keeping the same what lets removeMessages(id) find the
                // next tick.
                Message resend =obtainMessage(msg.what);
                resend.arg1=msg.arg1;
                resend.obj=msg.obj;
                sendMessageDelayed(resend, 15000);
            }
		}
	};
	private ProgressDialog mProgressDialog;
	private BleService mBleService;
	private Vibrator mVibrator;
	
private Handler mVibratorHandler=new  Handler();
	
	/**
	 * Vibrates for 250 ms, then re-posts itself one second later, so it runs until removeCallbacks
	 * is called. That call drops every pending post of this runnable, so one stop silences
	 * vibration for all devices.
	 */
	private Runnable vibratorRunnable =new Runnable() {
		@Override
		public void run() {
			mVibrator.vibrate(250);
			mVibratorHandler.postDelayed(this, 1000);
		}
	};

	/**
	 * Set just before a disconnect that the user asked for. The next status-0 report reads it and
	 * clears it, so that disconnect raises no alarm.
	 */
	private boolean mDisconnectedSelf = false;
    private Notification mDistanceAlertNotify;
    /**
     * One fixed id, so each new alert replaces the previous notification rather than stacking.
     */
    private int DISTANCE_NOTIFY_ID = 0x6E;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_device, container, false);
		initView();
		initVibrator();
		return mRootView;
	}
	
	private void initVibrator() {
		mVibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * Fetches the service from the hosting MainActivity on first use and caches it. It stays null
	 * while the activity has none, which is why every caller checks for null before using it.
	 */
	private void getService() {
		if (mBleService == null) {
			mBleService = ((MainActivity) getActivity()).getService();
		}
	}

	/**
	 * Backs the adapter directly, so a row position is an index into this list. Each device
	 * appears at most once per address, which addDevice enforces.
	 */
	private List<BleDevice> mDevices = new ArrayList<BleDevice>();
	private DeviceListAdapter mAdapter = new DeviceListAdapter();

	
	@Override
	public void onDestroy() {
		// The resend chain and the vibration loop reschedule themselves, so they end with the fragment.
		mWaringHandler.removeCallbacksAndMessages(null);
		mVibratorHandler.removeCallbacks(vibratorRunnable);
		super.onDestroy();
	}

	@Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.notifyDataSetInvalidated();
        }
    }
	
	private void initView() {

		mLeftBtn = (Button) mRootView.findViewById(R.id.left_btn);
		mRightBtn = (Button) mRootView.findViewById(R.id.right_btn);
		mListView = (SwipeListView) mRootView.findViewById(R.id.listView);

		mListView.setAdapter(mAdapter);

		mLeftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getService();
				if (mBleService != null) {
					// Starts a scan. The search dialog comes from deviceScanning, which cancels
					// the scan when the dialog is dismissed.
					mBleService.scanLeDevice(true);
				}
			}
		});

		mRightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), getResources().getString(R.string.slide_delete), Toast.LENGTH_SHORT).show();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    
				if(mDevices.get(position).isWaringVoice()){
				    mDevices.get(position).setWaringVoice(false);
				    Log.i("CALM", "stop------setOnItemClickListener--------------");

                    isMapWaring.put(mDevices.get(position).getAddress(),false);
                    mVibratorHandler.removeCallbacks(vibratorRunnable);
                    SoundPoolManager.getInstance(getActivity()).stop();
                }
				
				if (mDevices.get(position).isWaringColor()) {
					mDevices.get(position).setWaringColor(false);
					mAdapter.notifyDataSetInvalidated();
				}

			}
		});

	}

	/**
	 * Acts only while the fragment is resumed. An existing dialog is reused as it is, keeping
	 * whatever message it was created with.
	 */
	public void deviceScanning() {
		if (isResumed()) {
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(getActivity());
				mProgressDialog.setMessage(getResources().getString(R.string.searching));
				mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						getService();
						if (mBleService != null) {
							mBleService.scanLeDevice(false);
						}
					}
				});
			}
			if (!mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		}
	}

	public void deviceStopScan() {

		// Setting the dialog to null makes the next deviceScanning or restartBluetooth build a
		// fresh one with its own message.
		if (isResumed()) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	/**
	 * Unlike deviceScanning, this shows the dialog whether or not the fragment is resumed.
	 */
	public void restartBluetooth() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setMessage(getResources().getString(R.string.restatrbluetooth));
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void stopprogress() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Adds the device only when no entry has the same address. For example, with [A, B], adding C:
	 * A and B do not match, so at index 1, the last one, C is appended. The list now has size 3,
	 * and at index 2 C matches itself, which ends the loop. Adding B instead breaks at index 1
	 * without adding anything.
	 */
	public void addDevice(BleDevice device) {

		if(mDevices.size()!=0){
			for(int i=0;i<mDevices.size();i++){
				if(!mDevices.get(i).getAddress().equals(device.getAddress())){
					if(i==(mDevices.size()-1))
						mDevices.add(device);				
				}else{
					break;
				}
			}	
		}else{
			mDevices.add(device);
		}
		
		if (isResumed()) {
			mAdapter.notifyDataSetInvalidated();
		}
	}

	// Status values: 0 disconnected, 1 connected, 2 connecting, 3 alarming, 4 not found
	public void changeDeviceStatus(String address, int status) {

		// Only the first entry with this address is updated. An unknown address changes nothing
		// but still triggers a redraw.
		for (int i = 0; i < mDevices.size(); i++) {
			if (mDevices.get(i).getAddress().equals(address)) {

				mDevices.get(i).setStatus(status);

				// Reconnecting stops the flashing and, only if this device was sounding, stops the
				// sound and vibration.
				if (status == 1) {

					mDevices.get(i).setWaringColor(false);
					if(mDevices.get(i).isWaringVoice()){
						SoundPoolManager.getInstance(getActivity()).stop();
						mVibratorHandler.removeCallbacks(vibratorRunnable);
						mDevices.get(i).setWaringVoice(false);
					}

				} else if (status == 0) {

					// Any disconnect cancels this device's queued find resend.
					mWaringHandler.removeMessages(getDeviceIdInDb(address));
					
					// A disconnect the user asked for skips every alert and redraws even when the
					// fragment is not resumed.
					if (mDisconnectedSelf) {
						mDevices.get(i).setStatus(0);
						mAdapter.notifyDataSetInvalidated();
						mDisconnectedSelf = false;
						return;
					}

					// With do-not-disturb on, an anti-loss device only flashes and sends the lost
					// broadcast, with no sound or vibration.
					if(SettingSp.getInstance(getActivity()).getNotDisturb()){
						
						if(SQLiteDataController.getBleDeviceAntilost(address)){
							mDevices.get(i).setWaringColor(true);
							broadcastUpdate("com.calm.ble.action_dev_add_lost",mDevices.get(i).getAddress(),mDevices.get(i).getName());
							mDevices.get(i).setStatus(0);
						}					
					}else{
						// Otherwise the device's stored anti-loss ring and volume play in a loop,
						// and vibration starts 200 ms later.
						if(SQLiteDataController.getBleDeviceAntilost(address)){
							mDevices.get(i).setWaringVoice(true);
							mDevices.get(i).setWaringColor(true);
							int ringtoneVol = SQLiteDataController.getBleDeviceAntilossVolume(address);
							int ringtone = SQLiteDataController.getBleDeviceAntilossRing(address);
							mVibratorHandler.postDelayed(vibratorRunnable, 200);
							SoundPoolManager.getInstance(getActivity()).play(ringtone, ringtoneVol, true);
							broadcastUpdate("com.calm.ble.action_dev_add_lost",mDevices.get(i).getAddress(),mDevices.get(i).getName());
							mDevices.get(i).setStatus(0);
						}
					}
					// These two steps run for every unexpected disconnect, whether or not
					// anti-loss is enabled for the device.
					broadcastUpdate("com.fb.ble.action.device_lost",mDevices.get(i).getAddress(),mDevices.get(i).getName());
					sendNotification(mDevices.get(i).getName());
					
					mDisconnectedSelf = false;
					
				}

				// Addresses are unique in the list, so the search can stop at the first match.
				break;

			}
		}
		if (isResumed()) {
			mAdapter.notifyDataSetInvalidated();
		}

	}
	
	/**
	 * Receivers read the extras under the keys device_address and device_name.
	 */
	private void broadcastUpdate(final String action,String deviceAddress,String deviceName) {
		final Intent intent = new Intent(action);
		intent.putExtra("device_address", deviceAddress);
		intent.putExtra("device_name", deviceName);
		getActivity().sendBroadcast(intent);
	}
	
	private void broadcastUpdate(final String action) {
		final Intent intent = new Intent(action);
		getActivity().sendBroadcast(intent);
	}
	
	
	/**
	 * Raises a find alarm for the device. It uses the find ring and volume instead of the
	 * anti-loss ones, does not check the anti-loss setting and schedules no resend. With
	 * do-not-disturb on, the row only flashes.
	 */
	public void findWaring(String address){

		for (int i = 0; i < mDevices.size(); i++) {

		    if(mDevices.get(i).getAddress().equals(address)){
			    	
		    	sendNotification(mDevices.get(i).getName());

				if(SettingSp.getInstance(getActivity()).getNotDisturb()){	
					mDevices.get(i).setWaringColor(true);
				}else{

				    Log.d("roamer", "111111111111111111");
					mDevices.get(i).setWaringVoice(true);
					mDevices.get(i).setWaringColor(true);
					int ringtoneVol = SQLiteDataController.getBleDeviceFindVolume(address);
					int ringtone = SQLiteDataController.getBleDeviceFindRing(address);
				    SoundPoolManager.getInstance(getActivity()).play(ringtone, ringtoneVol, true);
					mVibratorHandler.postDelayed(vibratorRunnable, 200);
				}
		    }
		}	
	
		if (isResumed()) {
			mAdapter.notifyDataSetInvalidated();
		}
	}
	
	public void antilossWaring(String address){
		for (int i = 0; i < mDevices.size(); i++) {

		    if(mDevices.get(i).getAddress().equals(address)){
			    	
		    	// The notification is sent before the anti-loss setting is checked, so it goes out
		    	// even when that setting is off.
		    	sendNotification(mDevices.get(i).getName());

		            if(SettingSp.getInstance(getActivity()).getNotDisturb()){
		                
		                if(SQLiteDataController.getBleDeviceAntilost(address)){
		                    mDevices.get(i).setWaringColor(true);
		                }
		            }else{
		               // Only this path, anti-loss enabled and do-not-disturb off, sounds,
		               // vibrates and starts the resend chain. It also puts the device in status
		               // 3.
		               if(SQLiteDataController.getBleDeviceAntilost(address)){
		                   mDevices.get(i).setWaringVoice(true);
		                   mDevices.get(i).setWaringColor(true);
		                   
		                   int ringtoneVol = SQLiteDataController.getBleDeviceAntilossVolume(address);
		                   int ringtone = SQLiteDataController.getBleDeviceAntilossRing(address);
		                   mVibratorHandler.postDelayed(vibratorRunnable, 200);
		                   SoundPoolManager.getInstance(getActivity()).play(ringtone, ringtoneVol, true);

		                   // The stored light setting becomes the level sent to the device: on
		                   // gives 2 and off gives 1. The same level rides in arg1 for every
		                   // resend.
		                   int backlight;
		                   boolean isBacklightOn = SQLiteDataController.getBleDeviceAntilossLight(address);
		                   if(isBacklightOn){
		                       backlight=2;
		                   }else{
		                       backlight=1;
		                   }

		                   isMapWaring.put(address, true);
		                   Log.i("CALM", "DevicesFragment ---antilossWaring------- true:");

		                   // The find command is sent right away below. This message schedules the
		                   // first resend 15 seconds later, and mWaringHandler keeps repeating it
		                   // from there.
		                   Message msg = mWaringHandler.obtainMessage(getDeviceIdInDb(address));
		                   msg.arg1 = backlight;
		                   msg.obj = address;
		                   mWaringHandler.sendMessageDelayed(msg, 15000);

		                   getService();
		                   if (mBleService != null) {
		                       mBleService.findPeerDevice((byte) backlight,address);
		                   }
		                   mDevices.get(i).setStatus(3);
		                   
		               }

		            }

		    }
		}	

		if (isResumed()) {
			mAdapter.notifyDataSetInvalidated();
		}	
	}
	
	/**
	 * Ends an alarm for the device. It sets status 1 even when the device was not alarming and
	 * removes any queued resend.
	 */
	public void waringStop(String address){

		for (int i = 0; i < mDevices.size(); i++) {

		    if(mDevices.get(i).getAddress().equals(address)){

                if (mDevices.get(i).isWaringVoice()) {
                    mDevices.get(i).setWaringVoice(false);
                    mVibratorHandler.removeCallbacks(vibratorRunnable);
                    SoundPoolManager.getInstance(getActivity()).stop();
                }
                isMapWaring.put(address, false);
                mDevices.get(i).setStatus(1);
                mWaringHandler.removeMessages(getDeviceIdInDb(address));		
		    }
		}
		if (isResumed()) {
			mAdapter.notifyDataSetInvalidated();
		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the device-info screen opened from a row's arrow. Its result intent
		// names the device in device_address.
		if (requestCode == 1) {
			if (data == null) {
				return;
			}
			String address = data.getStringExtra("device_address");
			// Any result other than 1 means the device record may have changed. It is reloaded
			// from the database, keeping the in-memory status and alarm flags so the row keeps its
			// current state.
			if (resultCode != 1) {
				BleDevice bleDevice = SQLiteDataController.getBleDevice(address);
				for (int i = 0; i < mDevices.size(); i++) {
					if (mDevices.get(i).getAddress().equals(address)) {
						bleDevice.setStatus(mDevices.get(i).getStatus());
						bleDevice.setWaringColor(mDevices.get(i).isWaringColor());
						bleDevice.setWaringVoice(mDevices.get(i).isWaringVoice());
						mDevices.set(i, bleDevice);
						mAdapter.notifyDataSetInvalidated();
						break;
					}
				}
			} else {
				// Result 1 asks for a disconnect. The flag is set before the call so the resulting
				// status-0 report is treated as the user's own.
				mDisconnectedSelf = true;
				getService();
				if (mBleService != null) {
					mBleService.disconnect(address);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void sendNotification(String mName) {
		// Posts only when the app is not in the foreground. Tapping the notification relaunches
		// MainActivity through a launcher intent, and auto-cancel then removes it.
		if (!AMUtil.isAppOnForeground(getActivity())) {
			mDistanceAlertNotify = new Notification();
			NotificationManager mNotificationManager = (NotificationManager) getActivity()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mDistanceAlertNotify.icon = R.drawable.icon;
			mDistanceAlertNotify.tickerText = getResources().getString(R.string.notify_warning);
			mDistanceAlertNotify.defaults |= Notification.DEFAULT_SOUND;
			mDistanceAlertNotify.defaults |= Notification.DEFAULT_VIBRATE;
			mDistanceAlertNotify.defaults |= Notification.DEFAULT_LIGHTS;
			mDistanceAlertNotify.flags |= Notification.FLAG_AUTO_CANCEL;
			String notifyContent = mName + getResources().getString(R.string.device_out_rect);
			Intent notificationIntent = new Intent(getActivity(), MainActivity.class);
			notificationIntent.setAction(Intent.ACTION_MAIN);
			notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			PendingIntent mPendingIntent = PendingIntent.getActivity(getActivity(), 0,
					notificationIntent, 0);
			mDistanceAlertNotify.setLatestEventInfo(getActivity(),
					getResources().getString(R.string.notify_warning),
					notifyContent,
					mPendingIntent);
			mNotificationManager.notify(DISTANCE_NOTIFY_ID, mDistanceAlertNotify);
		}
	}
	
	/**
	 * The returned id doubles as the Message.what for this device's resend chain.
	 */
	private int getDeviceIdInDb(String address) {
		return SQLiteDataController.getBleDeviceId(address);
	}
	

	private class DeviceListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDevices.size();
		}

		/**
		 * Returns the index, not the BleDevice. Callers read mDevices directly.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call and convertView is ignored, so each redraw
			// builds new rows whose listeners are bound to the current position.
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.device_list_item, null);
			View item_left = view.findViewById(R.id.dev_item_left);
			View item_right = view.findViewById(R.id.dev_item_right);
			ImageView icon_img = (ImageView) view.findViewById(R.id.icon_img);
			TextView device_name_tv = (TextView) view.findViewById(R.id.device_name_tv);
			final TextView device_status_tv = (TextView) view.findViewById(R.id.device_status_tv);
			final Button operation_btn = (Button) view.findViewById(R.id.operation_btn);
			ImageView arrow_img = (ImageView) view.findViewById(R.id.arrow_img);

			final BleDevice bleDevice = mDevices.get(position);

			device_name_tv.setText(bleDevice.getName());
			device_status_tv.setText(bleDevice.getStatusDes());
			operation_btn.setText(bleDevice.getStatusNextOperation());

			// Sizes the hidden right part, the delete area, to the width that SwipeListView swipes
			// open.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mListView.getRightViewWidth(),
					LinearLayout.LayoutParams.MATCH_PARENT);
			item_right.setLayoutParams(lp);

			item_right.setOnClickListener(new View.OnClickListener() {

				// Deleting a row broadcasts the removal, closes the swipe and the device's
				// connection, stops any sound and vibration, and cancels the resend chain before
				// removing the entry. When the list becomes empty, a restart broadcast is sent.
				@Override
				public void onClick(View v) {
				    broadcastUpdate("com.fb.ble.action.action_lost_remove",bleDevice.getAddress(),bleDevice.getName());
				    
				    
					mListView.hiddenRight((View)v.getParent(), mListView.getRightViewWidth());
					getService();
					if (mBleService != null) {
						mBleService.closeDevice(mDevices.get(position).getAddress());
					}
					
					if(mDevices.get(position).isWaringVoice()){
						mVibratorHandler.removeCallbacks(vibratorRunnable);
						SoundPoolManager.getInstance(getActivity()).stop();
					}
					
					isMapWaring.put(bleDevice.getAddress(), false);
					mWaringHandler.removeMessages(getDeviceIdInDb(bleDevice.getAddress()));
					mDevices.remove(position);
					
					if(mDevices.size()<=0){
					    broadcastUpdate("com.calm.ble.action_restart_ble1");
					}
					mAdapter.notifyDataSetChanged();
				}
			});
			
			// A flashing row uses the animated background and starts it at once. Otherwise the
			// plain cell background is restored.
			if (bleDevice.isWaringColor()) {
				AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.waring_bg);
				item_left.setBackground(animationDrawable);
				animationDrawable.start();
			} else {
				item_left.setBackgroundResource(R.drawable.cell_back);
			}

			String iconPath = bleDevice.getIconPath();
			if (TextUtils.isEmpty(iconPath)) {
				icon_img.setImageResource(R.drawable.device_icon);
			} else {
				 Uri uri= Uri.fromFile(new File(iconPath));
		         ImageLoader.getInstance().displayImage(uri.toString(), icon_img);
			}

			operation_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Statuses 0 and 2 both try to connect and show status 2 at once. If connect
					// returns false, the row goes back to 0 after one second.
					if (bleDevice.getStatus() == 0) {
						getService();
						if (mBleService != null) {
							boolean connStatus = mBleService.connect(bleDevice.getAddress());
						    bleDevice.setStatus(2);
				            device_status_tv.setText(bleDevice.getStatusDes());
				            if(!connStatus){
				            	mHandler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										
										bleDevice.setStatus(0);
									    device_status_tv.setText(bleDevice.getStatusDes());
									}
								}, 1000);
				            }
							
						}

					} else if (mDevices.get(position).getStatus() == 1) {
						// Connected: starts a find using the stored find-light setting, marks the
						// row as alarming and schedules the 15-second resend, as antilossWaring
						// does.
						getService();
						if (mBleService != null) {
							
							int backlight;
							boolean isBacklightOn = SQLiteDataController.getBleDeviceFindLight(bleDevice.getAddress());
							if(isBacklightOn){
								backlight=2;
							}else{
								backlight=1;
							}
							isMapWaring.put(bleDevice.getAddress(), true);
		                    Log.i("CALM", "DevicesFragment --click -DEVICE_CONNECTED------- true:");
							mBleService.findPeerDevice((byte)backlight,bleDevice.getAddress());
							bleDevice.setStatus(3);
							operation_btn.setText(bleDevice.getStatusNextOperation());
							Message msg = mWaringHandler.obtainMessage(getDeviceIdInDb(bleDevice.getAddress()));
						    msg.arg1 = backlight;
						    msg.obj = bleDevice.getAddress();
						    mWaringHandler.sendMessageDelayed(msg, 15000);
						}
					
					} else if (mDevices.get(position).getStatus() == 3) {
						// Alarming: sends level 0 to the device, clears the flag, returns the row
						// to connected and drops the queued resend.
						getService();
						if (mBleService != null) {
						    isMapWaring.put(bleDevice.getAddress(), false);
	                        Log.i("CALM", "DevicesFragment ---  DEVICE_WARING isWaring false-------:");
							mBleService.findPeerDevice((byte)0,bleDevice.getAddress());
							bleDevice.setStatus(1);
							operation_btn.setText(bleDevice.getStatusNextOperation());
							mWaringHandler.removeMessages(getDeviceIdInDb(bleDevice.getAddress()));
						}

					} else if (mDevices.get(position).getStatus() == 4) {
						// Status 4 closes the device and resets the row to disconnected, so the
						// next tap tries to connect.
						getService();
						if (mBleService != null) {
							mBleService.closeDevice(bleDevice.getAddress());
							bleDevice.setStatus(0);
							operation_btn.setText(bleDevice.getStatusNextOperation());
						}
					} else if(mDevices.get(position).getStatus() == 2){
						getService();
						if (mBleService != null) {
							boolean connStatus = mBleService.connect(bleDevice.getAddress());
						    bleDevice.setStatus(2);
				            device_status_tv.setText(bleDevice.getStatusDes());
				            if(!connStatus){
				            	mHandler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										
										bleDevice.setStatus(0);
									    device_status_tv.setText(bleDevice.getStatusDes());
									}
								}, 1000);
				            }
							
						}
					}

				}
			});
			
			arrow_img.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Request code 1 routes the result to onActivityResult.
                    Intent intent = new Intent(getActivity(),DeviceInfoActivity.class);
                    intent.putExtra("device_address", bleDevice.getAddress());
                    intent.putExtra("device_name", bleDevice.getName());
                    intent.putExtra("iconPath", bleDevice.getIconPath());
                    startActivityForResult(intent, 1);
                }
            });
			
			// The details arrow responds only while the device is connected or alarming.
			if (bleDevice.getStatus() == 1
					|| bleDevice.getStatus() == 3) {
				arrow_img.setClickable(true);
			} else {
				arrow_img.setClickable(false);
			}

			return view;
		}
	}

}
