/*
 * Lets the user choose between two double-click behaviours stored in SettingSp as 0 or 1, with a
 * check image marking the current choice. Choosing 0 also sends the audio_record_change broadcast,
 * while choosing 1 only stores the value and updates the check marks.
 */
package com.fb.antiloss.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalralix.ble.fb.antiloss.BaseActivity;
import com.zalralix.ble.fb.antiloss.R;
import com.fb.antiloss.sp.SettingSp;
import com.fb.antiloss.view.TopTitleBar;

public class DoubleClickSettingActivity extends BaseActivity {

	private TopTitleBar mTopTitleBar;
	
	private View mLayout1;
	private View mLayout2;
	
	private ImageView mSettingImg1;
	private ImageView mSettingImg2;

	private SettingSp mSettingSp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_double_click_setting);

		mSettingSp = SettingSp.getInstance(this);
		initView();
	}
	
	
	private void initView() {
		initTopTitleBar();

		mLayout1 = findViewById(R.id.layout1);
		mLayout2 = findViewById(R.id.layout2);

		mSettingImg1 = (ImageView) findViewById(R.id.setting_img1);
		mSettingImg2 = (ImageView) findViewById(R.id.setting_img2);
		
		// Any stored value other than 0 marks the second row.
		int doubleClick = mSettingSp.getDoubleClick();
		if (doubleClick == 0) {
			mSettingImg1.setVisibility(View.VISIBLE);
			mSettingImg2.setVisibility(View.GONE);
		} else {
			mSettingImg1.setVisibility(View.GONE);
			mSettingImg2.setVisibility(View.VISIBLE);
		}

		mLayout1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the row that is already selected does nothing, so there is no repeated
				// write or broadcast.
				if (mSettingSp.getDoubleClick() != 0) {
					mSettingSp.setDoubleClick(0);
					
					
					mSettingImg1.setVisibility(View.VISIBLE);
					mSettingImg2.setVisibility(View.GONE);
					
					// Sent only when switching to 0. The switch to 1 below sends no broadcast.
					sendBroadcast(new Intent("com.fb.ble.action.audio_record_change"));
				}

			}
		});

		mLayout2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mSettingSp.getDoubleClick() != 1) {
					mSettingSp.setDoubleClick(1);
					mSettingImg1.setVisibility(View.GONE);
					mSettingImg2.setVisibility(View.VISIBLE);
				}

			}
		});
		

	}

	private void initTopTitleBar() {
		mTopTitleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
		mTopTitleBar.initTitle(getResources().getString(R.string.double_click_set));

	}


}
