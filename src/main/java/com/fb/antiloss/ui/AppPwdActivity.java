/*
 * Password settings screen. Each onResume reads the password state from SettingSp and labels the
 * first row close or open to match, enabling the change row in black for state 1 or disabling it
 * in gray for state 0. Both rows open PasswordSettingActivity with a "pwdState" extra: the first
 * passes the state read at the last resume, the second always passes 2.
 */
package com.fb.antiloss.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zalralix.ble.fb.antiloss.BaseActivity;
import com.zalralix.ble.fb.antiloss.R;
import com.fb.antiloss.sp.SettingSp;
import com.fb.antiloss.view.TopTitleBar;

public class AppPwdActivity extends BaseActivity {

    private SettingSp mSettingSp;

    private TopTitleBar mTopTitleBar;

    private TextView openPwd, changePwd;
    /**
     * Holds 0 until onResume first runs; onResume always runs before the user can tap, so clicks
     * see a refreshed value.
     */
    private int pwdState = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_pwd_layout);
        initTopTitleBar();
        initView();
    }

    public void initView() {
        mSettingSp = SettingSp.getInstance(this);


        openPwd = (TextView) findViewById(R.id.open_pwd_tv);
        changePwd = (TextView) findViewById(R.id.change_pwd_tv);
        openPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AppPwdActivity.this, PasswordSettingActivity.class);
                i.putExtra("pwdState", pwdState);
                startActivity(i);
            }
        });

        changePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AppPwdActivity.this, PasswordSettingActivity.class);
                i.putExtra("pwdState", 2);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so coming back from PasswordSettingActivity shows the new
        // state; a value other than 0 or 1 leaves the labels, colors and clickability as they
        // were.
        pwdState = mSettingSp.getPasswordState();

        Log.i("CALM", "getPasswordState---------==:" + pwdState);
        if (pwdState == 1) {
            openPwd.setText(getResources().getString(R.string.close_psw));
            changePwd.setTextColor(Color.BLACK);
            changePwd.setClickable(true);
        } else if (pwdState == 0) {
            openPwd.setText(getResources().getString(R.string.open_psw));
            changePwd.setTextColor(Color.GRAY);
            changePwd.setClickable(false);
        }
    }

    private void initTopTitleBar() {
        mTopTitleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
        mTopTitleBar.initTitle(getResources().getString(R.string.app_psw));
        // The left button only closes this screen.
        mTopTitleBar.initLeftBtn(View.VISIBLE, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
