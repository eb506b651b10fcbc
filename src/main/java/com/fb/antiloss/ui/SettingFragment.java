/*
 * Builds the system settings screen: a do-not-disturb switch, rows that open the password, map,
 * double-click and recording screens, and labels for the password state and app version. Stored
 * values come from the SettingSp singleton, and the switch writes its state back at once. Turning
 * the switch on also shows a dialog whose negative button turns it back off, which fires the
 * switch listener again and stores false. onResume refreshes the password label and its color from
 * getPasswordState, so the label reflects changes made in AppPwdActivity once the user returns.
 */
package com.fb.antiloss.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.zalralix.ble.fb.antiloss.R;
import com.fb.antiloss.sp.SettingSp;
import com.fb.antiloss.util.PMUtil;
import com.fb.antiloss.view.TopTitleBar;

/**
 * 系统设置
 *
 */
public class SettingFragment extends Fragment {

	/**
	 * Set in onCreateView and used as the root for every findViewById in initView and
	 * initTopTitleBar, so it must be assigned before initView runs.
	 */
	private View mRootView;
	private TopTitleBar mTopTitleBar;
	private View mMapSwitchView;
	private View mPasswordView;
	private View mDoubleClickSetting;
	private View mVoiceHistory;
	private View mVersionView;
	private Switch mSwitch;
	private TextView mPasswordStatusTv;
	private TextView mVersionTv;	
	private SettingSp mSettingSp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_setting, container, false);
		// Must be fetched before initView, which reads it for the switch state and the password
		// label.
		mSettingSp = SettingSp.getInstance(getActivity());
		initView();
		return mRootView;
	}

	private void initView() {
		initTopTitleBar();
		mSwitch = (Switch) mRootView.findViewById(R.id.switch_btn);
		mPasswordView = mRootView.findViewById(R.id.layout2);
		mPasswordStatusTv = (TextView) mRootView.findViewById(R.id.pw_status_tv);
		mMapSwitchView = mRootView.findViewById(R.id.layout3);
		mDoubleClickSetting = mRootView.findViewById(R.id.layout4);
		mVoiceHistory = mRootView.findViewById(R.id.layout5);
		mVersionView = mRootView.findViewById(R.id.layout6);
		mVersionTv = (TextView) mRootView.findViewById(R.id.version_tv);
		
		// Set before the listener is attached below, so restoring the saved state neither shows
		// the dialog nor writes back to SettingSp.
		mSwitch.setChecked(mSettingSp.getNotDisturb());
		
		// An empty or null password shows the closed label here, but onResume, which runs after
		// this, replaces the text based on getPasswordState, a separate stored value.
		String password = mSettingSp.getPassword();
		if(TextUtils.isEmpty(password)){
			mPasswordStatusTv.setText(getResources().getString(R.string.finish_close));
		}else{
			mPasswordStatusTv.setText(getResources().getString(R.string.finish_open));
		}
		
		mVersionTv.setText(PMUtil.getVersionName(getActivity()));
		
		mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only switching on shows the warning; setNotDisturb runs in both cases, and
				// because show() does not wait, true is stored before the user answers the dialog.
				if(isChecked){
					showTipDialog();
				}
				mSettingSp.setNotDisturb(isChecked);
			}
		});
		
		mPasswordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),AppPwdActivity.class));
			}
		});
		mMapSwitchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),MapSelectActivity.class));
			}
		});
		mDoubleClickSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),DoubleClickSettingActivity.class));
			}
		});
		mVoiceHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),RecordViewActivity.class));
			}
		});
		mVersionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	private void showTipDialog(){
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.not_disturb_dialog_title)
				.setMessage(R.string.not_disturb_dialog_message)
				.setPositiveButton(R.string.switch_on_DND, new DialogInterface.OnClickListener() {
					// Keeping the switch on needs no action, since true was already stored by the
					// switch listener.
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNegativeButton(R.string.switch_off_DND, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Unchecking fires the switch listener with false, which stores the off
						// state; the dialog itself never writes to SettingSp.
						mSwitch.setChecked(false);
					}
				}).create();
		// Not cancelable, so the back key and outside taps cannot close it and the user must pick
		// one of the two buttons.
		dialog.setCancelable(false);
		dialog.show();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		int passwordState = mSettingSp.getPasswordState();
		// A state of 0 means no password; any other value shows the open label. Only that open
		// branch also sets the version text to grey.
		if(passwordState == 0){
			mPasswordStatusTv.setText(getResources().getString(R.string.finish_close));
			mPasswordStatusTv.setTextColor(getResources().getColor(R.color.title_grey));
		}else{
			mPasswordStatusTv.setText(getResources().getString(R.string.finish_open));
			mPasswordStatusTv.setTextColor(getResources().getColor(R.color.green));
			mVersionTv.setTextColor(getResources().getColor(R.color.title_grey));
		}
		mVersionTv.setText(PMUtil.getVersionName(getActivity()));
	}
	
	private void initTopTitleBar(){
		mTopTitleBar = (TopTitleBar) mRootView.findViewById(R.id.top_title_bar);
		mTopTitleBar.initTitle(R.string.system_setting);
		// Hides the left title-bar button and passes no click handler for it.
		mTopTitleBar.initLeftBtn(View.GONE, null, null);
	}

}
