package com.fb.antiloss.entity;

import com.zalralix.ble.fb.antiloss.R;

// A tag as the device list shows it. Status: 0 disconnected, 1 connected, 2 connecting, 3 alarming, 4 out of range.
public class BleDevice {
	private String address;
	private String name;
	private String iconPath;
	private int status;
	private boolean waringVoice;
	private boolean waringColor;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isWaringVoice() {
		return waringVoice;
	}

	public void setWaringVoice(boolean waringVoice) {
		this.waringVoice = waringVoice;
	}

	public boolean isWaringColor() {
		return waringColor;
	}

	public void setWaringColor(boolean waringColor) {
		this.waringColor = waringColor;
	}

	public int getStatusDes() {
		switch (status) {
		case 1:
			return R.string.connected;
		case 2:
			return R.string.connecting;
		case 3:
			return R.string.device_police;
		case 4:
			return R.string.is_beyond_the_scope;
		default:
			return R.string.disconnects;
		}
	}

	public int getStatusNextOperation() {
		switch (status) {
		case 1:
			return R.string.call_police;
		case 3:
			return R.string.cancel_police;
		case 4:
			return R.string.cancel_again_connect;
		default:
			return R.string.connect;
		}
	}
}
