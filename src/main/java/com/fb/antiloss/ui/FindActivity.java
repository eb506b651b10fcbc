/*
 * Edits one device's find settings, keyed by the address from the launching intent. The screen has
 * a light switch and a volume seek bar loaded from SQLite, plus a row that opens the ring list.
 * onPause writes both values back, so they are saved whenever the screen leaves the foreground,
 * including when the ring list opens on top of it.
 */
package com.fb.antiloss.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;

import com.zalralix.ble.fb.antiloss.BaseActivity;
import com.zalralix.ble.fb.antiloss.R;
import com.fb.antiloss.database.SQLiteDataController;
import com.fb.antiloss.view.TopTitleBar;

public class FindActivity extends BaseActivity {

    private TopTitleBar mTopTitleBar;
    private View mSelectRingView;

    private Switch mLightStatus;
    private SeekBar mVolumeSeekBar;

    private String mDeviceAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_layout);

        mDeviceAddress = getIntent().getStringExtra("device_address");

        initView();
    }

    private void initView() {
        initTopTitleBar();
        mLightStatus = (Switch) findViewById(R.id.select_light_state);
        mVolumeSeekBar = (SeekBar) findViewById(R.id.adjust_volume_seekBar);
        mSelectRingView = findViewById(R.id.select_ring);

        // These values, stored per device address, set the initial state of both widgets.
        boolean isOpen = SQLiteDataController.getBleDeviceFindLight(mDeviceAddress);
        int volume = SQLiteDataController.getBleDeviceFindVolume(mDeviceAddress);

        mLightStatus.setChecked(isOpen);
        mVolumeSeekBar.setProgress(volume);

        mSelectRingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(FindActivity.this, RingListViewActivity.class);
                // Passes ring_type 1 together with the address to the ring list.
                intent.putExtra("ring_type", 1);
                intent.putExtra("device_address", mDeviceAddress);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reads the current widget state whether or not the user changed it, so unchanged values
        // are written back too.
        boolean isLightOn = mLightStatus.isChecked();
        int volume = mVolumeSeekBar.getProgress();

        SQLiteDataController.updateBleDeviceFindLightAndVolume(mDeviceAddress, isLightOn, volume);

    }

    private void initTopTitleBar() {
        mTopTitleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
        mTopTitleBar.initTitle(getResources().getString(R.string.find_me));
    }

}
