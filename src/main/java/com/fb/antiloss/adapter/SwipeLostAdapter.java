/*
 * Binds Lost records to the same swipeable row layout the location list uses. Each row has name,
 * time, latitude, longitude, address and a device icon, plus a right panel whose clicks reach the
 * listener with the row position. On each bind, the icon comes from the device row fetched by the
 * record's device address through SQLiteDataController. A non-empty icon path is shown through
 * ImageLoader as a file URI; otherwise the default device drawable is used. The list given to the
 * constructor is read directly on every call.
 */
package com.fb.antiloss.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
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
import com.fb.antiloss.entity.Lost;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class SwipeLostAdapter extends BaseAdapter {
	private Context mContext = null;
	private int mRightWidth = 0;
	private List<Lost> lostList = null;
	private IOnItemRightClickListener mListener = null;
	private String TAG = "SwipeLostAdapter";
	/**
	 * Holds only the path of the row being bound; it is overwritten at the start of each getView.
	 */
	private String iconPath;

	public SwipeLostAdapter(Context ctx, List<Lost> lostList, int rightWidth,
			IOnItemRightClickListener l) {
		mContext = ctx;
		mRightWidth = rightWidth;
		mListener = l;
		this.lostList = lostList;
	}

	@Override
	public int getCount() {
		return lostList.size();
	}

	@Override
	public Object getItem(int position) {
		return lostList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position serves as the item id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int thisPosition = position;
		ViewHolder item;
		if (convertView == null) {
			// attachToRoot is false: the parent only supplies layout parameters, and the ListView
			// adds the row itself.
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

		// The query runs for each bound row, so a device whose record is gone falls back to the
		// default icon.
		BleDevice bleDevice = SQLiteDataController.getBleDevice(lostList.get(thisPosition).getDeviceAddress());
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
		item.entity_name.setText(lostList.get(thisPosition).getName());
		item.entity_time.setText(lostList.get(thisPosition).getTime());
		item.entity_latitude.setText(lostList.get(thisPosition).getLatitude());
		item.entity_lontitude.setText(lostList.get(thisPosition).getLontitude());
		item.entity_address.setText(lostList.get(thisPosition).getAddress());
		
		// Width setup is repeated on every bind, so recycled rows always get the full-width left
		// part and the mRightWidth right panel.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		item.item_left.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth,LinearLayout.LayoutParams.MATCH_PARENT);
		item.item_right.setLayoutParams(lp2);

		// Captures this bind's position, replacing any listener left from the row's previous item.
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

	/*
	 * 划出listview触发的监听函数
	 */
	public interface IOnItemRightClickListener {
		void onRightClick(View v, int position);
	}
}
