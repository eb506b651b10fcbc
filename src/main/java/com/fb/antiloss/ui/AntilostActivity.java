/*
 * Settings screen for one device's anti-loss alarm, keyed by the "device_address" intent extra.
 * onCreate reads that address, then initView loads the alarm switch, light switch and volume from
 * SQLiteDataController and the alarm distance from SettingSp, and attaches listeners. Tapping a
 * distance cell highlights it, stores the matching Constant level at once and sends a change
 * broadcast. The two switches and the seek bar are written back together only in onPause. The ring
 * row opens RingListViewActivity with ring_type 0 and the same address.
 */
package com.fb.antiloss.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.zalralix.ble.fb.antiloss.BaseActivity;
import com.zalralix.ble.fb.antiloss.R;
import com.fb.antiloss.constantValues.Constant;
import com.fb.antiloss.database.SQLiteDataController;
import com.fb.antiloss.sp.SettingSp;
import com.fb.antiloss.view.TopTitleBar;

public class AntilostActivity extends BaseActivity {

    private TopTitleBar mTopTitleBar;
    private Switch mAntilostStatus;
    private SeekBar mVolumeSeekBar;
    private String mDeviceAddress;
    private Switch mLightStatus;
    private View mSelectRingView;

    private TextView dis_far, dis_centre, dis_near;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.antilost_layout);
        // getStringExtra returns null when the extra is absent, and that value is then passed
        // unchanged to every database lookup and to the save in onPause.
        mDeviceAddress = getIntent().getStringExtra("device_address");
        initView();
    }

    private void initView() {
        initTopTitleBar();
        mAntilostStatus = (Switch) findViewById(R.id.select_antilost_state);
        mLightStatus = (Switch) findViewById(R.id.open_ligth_state);
        mVolumeSeekBar = (SeekBar) findViewById(R.id.adjust_volume_seekBar);
        mSelectRingView = findViewById(R.id.select_ring);
        // These reads run after the views are found, so the stored values land on the widgets
        // before the user sees them.
        boolean antilostOn = SQLiteDataController.getBleDeviceAntilost(mDeviceAddress);
        boolean isAntilossLightOn = SQLiteDataController.getBleDeviceAntilossLight(mDeviceAddress);
        int volume = SQLiteDataController.getBleDeviceAntilossVolume(mDeviceAddress);
        mAntilostStatus.setChecked(antilostOn);
        mLightStatus.setChecked(isAntilossLightOn);
        mVolumeSeekBar.setProgress(volume);

        mSelectRingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AntilostActivity.this, RingListViewActivity.class);
                intent.putExtra("ring_type", 0);
                intent.putExtra("device_address", mDeviceAddress);
                startActivity(intent);
            }
        });

        dis_near = (TextView) findViewById(R.id.dis_near);
        dis_centre = (TextView) findViewById(R.id.dis_centre);
        dis_far = (TextView) findViewById(R.id.dis_far);
        // Anything other than the near (-2) or centre (0) level falls to the far cell, so a stored
        // 3, or any other value such as 5, highlights far.
        int dis = SettingSp.getInstance(this).getAlarmDis();
        if (dis == Constant.int_dis_near) {
            setDisBack(1);
        } else if (dis == Constant.int_dis_centre) {
            setDisBack(2);
        } else {
            setDisBack(3);
        }
        dis_near.setOnClickListener(clickListener);
        dis_centre.setOnClickListener(clickListener);
        dis_far.setOnClickListener(clickListener);
    }

    /**
     * Created as a field initializer, so it already exists when initView attaches it to the three
     * cells. Each case highlights the cell, persists the level, then broadcasts, so the stored
     * value is already updated when the broadcast goes out.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dis_near:
                    setDisBack(1);
                    SettingSp.getInstance(AntilostActivity.this).setAlarmDis(Constant.int_dis_near);
                    sendDisChangeBroad();
                    break;
                case R.id.dis_centre:
                    setDisBack(2);
                    SettingSp.getInstance(AntilostActivity.this).setAlarmDis(Constant.int_dis_centre);
                    sendDisChangeBroad();
                    break;
                case R.id.dis_far:
                    setDisBack(3);
                    SettingSp.getInstance(AntilostActivity.this).setAlarmDis(Constant.int_dis_far);
                    sendDisChangeBroad();
                    break;
            }
        }
    };

    /**
     * Index 1 is near, 2 centre, 3 far; the chosen cell gets the yellow background and the other
     * two the plain one, and any other index leaves all three unchanged.
     */
    private void setDisBack(int i) {
        switch (i) {
            case 1:
                dis_near.setBackgroundResource(R.drawable.cell_back_yellow);
                dis_centre.setBackgroundResource(R.drawable.cell_back);
                dis_far.setBackgroundResource(R.drawable.cell_back);
                break;
            case 2:
                dis_near.setBackgroundResource(R.drawable.cell_back);
                dis_centre.setBackgroundResource(R.drawable.cell_back_yellow);
                dis_far.setBackgroundResource(R.drawable.cell_back);
                break;
            case 3:
                dis_near.setBackgroundResource(R.drawable.cell_back);
                dis_centre.setBackgroundResource(R.drawable.cell_back);
                dis_far.setBackgroundResource(R.drawable.cell_back_yellow);
                break;
        }
    }

    private void sendDisChangeBroad() {

        // The intent holds only the action and no extras, so the new distance is available only
        // from SettingSp.
        Intent intent = new Intent("con.calm.ble.action_alarm_dis_change");
        sendBroadcast(intent);
    }

    private void initTopTitleBar() {
        mTopTitleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
        mTopTitleBar.initTitle(getResources().getString(R.string.antilost));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, whether or not anything changed, so toggles and volume moves are
        // saved when the screen is left or backgrounded rather than as they happen.
        SQLiteDataController.updateBleDeviceAntilossLightAndVolume(mDeviceAddress, mAntilostStatus.isChecked(), mLightStatus.isChecked(), mVolumeSeekBar.getProgress());
    }
}
