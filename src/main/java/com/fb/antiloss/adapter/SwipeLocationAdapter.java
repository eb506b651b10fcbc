/*
 * Binds Location records to swipeable rows. Each row shows the record's name, time, latitude,
 * longitude and address, a device icon, and a right panel whose click is forwarded to a listener
 * with the row position. On every bind, getView fetches the device for the record's device address
 * through SQLiteDataController. A stored icon path is loaded by the global ImageLoader from a file
 * URI, while a missing device or an empty path shows the default drawable. The constructor's list
 * is used as given, so later changes to it appear after notifyDataSetChanged.
 */
package com.fb.antiloss.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalralix.ble.fb.antiloss.R;
import com.fb.antiloss.database.SQLiteDataController;
import com.fb.antiloss.entity.BleDevice;
import com.fb.antiloss.entity.Location;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class SwipeLocationAdapter extends BaseAdapter {

	private Context mContext = null;
	private int mRightWidth = 0;
	private List<Location> locationList = null;
	private IOnItemRightClickListener mListener = null;
	private String TAG = "SwipeLocationAdapter";
	/**
	 * Scratch value rewritten on each getView call. It carries nothing from one row to the next.
	 */
	private String iconPath;
	

	public SwipeLocationAdapter() {

	}

	public SwipeLocationAdapter(Context ctx, List<Location> locationList,
			int rightWidth, IOnItemRightClickListener l) {
		mContext = ctx;
		mRightWidth = rightWidth;
		mListener = l;
		this.locationList = locationList;
	}

	@Override
	public int getCount() {
		return locationList.size();
	}

	@Override
	public Object getItem(int position) {
		return locationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items before a row are added or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int thisPosition = position;
		ViewHolder item;
		if (convertView == null) {
			// Inflates against the parent with attachToRoot false, so the root's layout attributes
			// are resolved without adding the view to the list yet.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item, parent, false);
			item = new ViewHolder();
			item.item_left = convertView.findViewById(R.id.item_left);
			item.item_right = convertView.findViewById(R.id.item_right);
			item.entity_name = (TextView) convertView
					.findViewById(R.id.item_entity_name);
			item.entity_time = (TextView) convertView
					.findViewById(R.id.item_entity_time);
			item.entity_latitude = (TextView) convertView
					.findViewById(R.id.item_latitude_value);
			item.entity_lontitude = (TextView) convertView
					.findViewById(R.id.item_lontitude_value);
			item.entity_address = (TextView) convertView
					.findViewById(R.id.item_address_value);
			item.item_entity_icon = (ImageView) convertView.findViewById(R.id.item_entity_icon);
			convertView.setTag(item);
		} else {
			item = (ViewHolder) convertView.getTag();
		}

		// The device is looked up on every bind, so an icon path saved for a device shows the next
		// time its rows are drawn.
		BleDevice bleDevice = SQLiteDataController.getBleDevice(locationList.get(thisPosition).getDeviceAddress());
		if(bleDevice!=null){
			iconPath = bleDevice.getIconPath();
		}else{
			iconPath = null;
		}
		if(TextUtils.isEmpty(iconPath)){
			item.item_entity_icon.setImageResource(R.drawable.device_icon);
		}else{
			Uri loc = Uri.fromFile(new File(iconPath)); 
			ImageLoader.getInstance().displayImage(loc.toString(), item.item_entity_icon);
		}

		Log.i(TAG, "SwipeLocationAdapter---->: " + locationList.get(thisPosition).getName());
		item.entity_name.setText(locationList.get(thisPosition).getName());
		item.entity_time.setText(locationList.get(thisPosition).getTime());
		item.entity_latitude.setText(locationList.get(thisPosition).getLatitude());
		item.entity_lontitude.setText(locationList.get(thisPosition).getLontitude());
		item.entity_address.setText(locationList.get(thisPosition).getAddress());
		
		// The left content fills the row and the right panel gets mRightWidth. These are reset on
		// each bind because the view may be a recycled row.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		item.item_left.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);
		item.item_right.setLayoutParams(lp2);

		// A fresh listener is attached on each bind, so a recycled row reports its current
		// position. A null listener silently ignores the click.
		item.item_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					if (mListener != null) {
						mListener.onRightClick(v, thisPosition);
					}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		View item_left;
		View item_right;
		TextView entity_name;
		TextView entity_time;
		TextView entity_latitude;
		TextView entity_lontitude;
		TextView entity_address;
		ImageView item_entity_icon;
	}

	/**
	 * Implemented by the screen that owns the list to act on a right-panel click at the given
	 * position.
	 */
	public interface IOnItemRightClickListener {
		void onRightClick(View v, int position);
	}

}
