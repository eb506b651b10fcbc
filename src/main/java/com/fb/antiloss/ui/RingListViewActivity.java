/*
 * Lets the user pick one of the ring sounds for a BLE device, as its anti-loss ring or its find
 * ring, depending on the "ring_type" extra. onCreate reads the stored ring index and volume for
 * the device address, builds one label per sound and binds them to the list. Tapping a row saves
 * that index, previews the sound at the stored volume and redraws the list so the check icon
 * moves. onStop silences any preview.
 */
package com.fb.antiloss.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalralix.ble.fb.antiloss.BaseActivity;
import com.zalralix.ble.fb.antiloss.R;
import com.fb.antiloss.database.SQLiteDataController;
import com.fb.antiloss.util.SoundPoolManager;
import com.fb.antiloss.view.TopTitleBar;

import java.util.ArrayList;
import java.util.List;

public class RingListViewActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private TopTitleBar mTopTitleBar;
	private ListView mRingListView;
	private RingListViewAdapter mAdapter = null;
	private List<String> listData = new ArrayList<String>();
	private String mDeviceAddress;
	private int mRingType = 0;
	/**
	 * Index of the selected sound, 0-based; the adapter reads it to mark the checked row and
	 * onItemClick overwrites it on each tap.
	 */
	private int mRingIndex;
	/**
	 * Volume level handed straight to SoundPoolManager.play, which treats it as a 0..10 scale;
	 * nothing on this screen changes it.
	 */
	private int mRingVolumeLevel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ring_layout);
		
		mDeviceAddress = getIntent().getStringExtra("device_address");
		// ring type 0 is the anti-loss ring, anything else the find ring
		mRingType = getIntent().getIntExtra("ring_type", 0);
		if(mRingType == 0){
			mRingIndex = SQLiteDataController.getBleDeviceAntilossRing(mDeviceAddress);
			mRingVolumeLevel = SQLiteDataController.getBleDeviceAntilossVolume(mDeviceAddress);
		}else{
			mRingIndex = SQLiteDataController.getBleDeviceFindRing(mDeviceAddress);
			mRingVolumeLevel = SQLiteDataController.getBleDeviceFindVolume(mDeviceAddress);
		}
		
		mTopTitleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
		mTopTitleBar.initTitle(getResources().getString(R.string.ling));

		// One label per loaded sound, numbered from 1 while the stored index is 0-based, so
		// position 0 shows "... 1" and maps to sound index 0.
		for(int i = 0 ; i < SoundPoolManager.SOUND_COUNT ; i++){
			listData.add(getResources().getString(R.string.ling_item) + " " + (i + 1));
		}
		
		mAdapter = new RingListViewAdapter();
		mRingListView = (ListView) findViewById(R.id.ring_listView);
		mRingListView.setAdapter(mAdapter);
		mRingListView.setOnItemClickListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The manager is a shared singleton, so a preview would keep sounding after this screen is
		// hidden unless it is stopped here.
		SoundPoolManager.getInstance(RingListViewActivity.this).stop();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 // The list position equals the sound index because the rows were added in order from 0 to
		 // SOUND_COUNT - 1.
		 mRingIndex = position;
		 if(mRingType == 0){
				SQLiteDataController.updateBleDeviceAntilossRing(mDeviceAddress, mRingIndex);
		 }else{
			 SQLiteDataController.updateBleDeviceFindRing(mDeviceAddress, mRingIndex);
		 }
		 SoundPoolManager.getInstance(RingListViewActivity.this).play(mRingIndex , mRingVolumeLevel, false);
		 // Redraws the rows so getView moves the check icon to the new mRingIndex.
		 mAdapter.notifyDataSetChanged();
	}

	class RingListViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are recycled: a view is inflated and its children cached in a ViewHolder tag
			// only when none is given; a reused view gets its holder back from the tag.
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(RingListViewActivity.this).inflate(R.layout.ring_list_item, null);
				viewHolder.mTextView = (TextView) convertView.findViewById(R.id.title_textView);
				viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.imageView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.mTextView.setText(listData.get(position));
			if(mRingIndex == position){
				viewHolder.mImageView.setImageResource(R.drawable.select_icon);
			}else{
				// Resource id 0 clears the image, which is needed because a recycled row may still
				// show the icon from the row it held before.
				viewHolder.mImageView.setImageResource(0);
			}
			return convertView;
		}
		
		class ViewHolder{
			private TextView mTextView;
			private ImageView mImageView;
		}
	}
}
