/*
 * Lets the user choose between two map options, stored in SettingSp as 0 or 1, and shows a check
 * image beside the chosen row. The stored value is read once when the view is built; any value
 * other than 0 marks the second row. Clicking a row writes the setting and swaps the check images
 * only when the choice actually changes.
 */
package com.fb.antiloss.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalralix.ble.fb.antiloss.BaseActivity;
import com.zalralix.ble.fb.antiloss.R;
import com.fb.antiloss.sp.SettingSp;
import com.fb.antiloss.view.TopTitleBar;

public class MapSelectActivity extends BaseActivity {
	private TopTitleBar mTopTitleBar;
	private View mLayout1,mLayout2;
	private ImageView mSettingImg1,mSettingImg2;
	private SettingSp mSettingSp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_select);
		mSettingSp = SettingSp.getInstance(this);
		initView();
	}

	
	private void initView(){
		initTopTitleBar();	
		mLayout1 = findViewById(R.id.layout1);
		mLayout2 = findViewById(R.id.layout2);
		mSettingImg1 = (ImageView) findViewById(R.id.setting_img1);
		mSettingImg2 = (ImageView) findViewById(R.id.setting_img2);
		
		// 0 selects the first row and every other value selects the second.
		int type = mSettingSp.getMapSelect();
		if(type == 0){
			mSettingImg1.setVisibility(View.VISIBLE);
			mSettingImg2.setVisibility(View.GONE);
		}else{
			mSettingImg1.setVisibility(View.GONE);
			mSettingImg2.setVisibility(View.VISIBLE);
		}
		
		mLayout1.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				 // Re-reads the stored value on each click, so tapping the row that is already
				 // chosen writes nothing.
				 if(mSettingSp.getMapSelect() != 0){
					 mSettingSp.setMapSelect(0);
					 mSettingImg1.setVisibility(View.VISIBLE);
					 mSettingImg2.setVisibility(View.GONE);
				 }
			}
		});
		
		mLayout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mSettingSp.getMapSelect() != 1){
					mSettingSp.setMapSelect(1);			
				    mSettingImg1.setVisibility(View.GONE);
				    mSettingImg2.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	private void initTopTitleBar() {
		mTopTitleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
		mTopTitleBar.initTitle(getResources().getString(R.string.map_select));
	
	}

}
