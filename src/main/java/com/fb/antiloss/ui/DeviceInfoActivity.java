/*
 * Shows and edits one BLE device's name and icon, using the address, name and icon path passed in
 * the launching intent, and links to that device's anti-loss and find screens. Name edits update
 * the title bar as the user types. They reach SQLite only when the user leaves through the left
 * title button or Back. Those exits also rename the device's location and lost records and return
 * result code 2, while the disconnect row returns code 1 instead. Tapping the icon opens a popup
 * offering camera or gallery. Either choice ends in a crop request whose output file becomes the
 * new icon path, which stays in memory until that same save.
 */
package com.fb.antiloss.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalralix.ble.fb.antiloss.BaseActivity;
import com.zalralix.ble.fb.antiloss.MyApplication;
import com.zalralix.ble.fb.antiloss.R;
import com.fb.antiloss.database.SQLiteDataController;
import com.fb.antiloss.entity.Location;
import com.fb.antiloss.util.CameraUtil;
import com.fb.antiloss.view.TopTitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class DeviceInfoActivity extends BaseActivity {

    private TopTitleBar mTopTitleBar;

    private View mAntilostRl;
    private View mFindRl;
    private View mDisconnectedRl;

    private ImageView mImageView;
    private EditText mNameEdit;

    /**
     * These request codes tell onActivityResult which stage of the icon flow is returning. Capture
     * and pick each lead into a crop request, and the crop result ends the flow.
     */
    private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 2;
    private static final int REQUEST_CODE_PICK_CROP_PHOTO = 4;
    private static final int REQUEST_CODE_CROP_PHOTO = 5;

    private String TAG = "DeviceInfoActivity";

    private String mDeviceName;
    private String mIconPath;
    private String mDeviceAddress;

    private File mCurrentFile;
    /**
     * Holds the output target of the pending camera or crop request. It is replaced before each
     * crop, so the crop-result branch reads the cropped file and not the source image.
     */
    private Uri mNewPhotoUri;

    /**
     * Built lazily on the first icon tap and reused after that.
     */
    private PopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.device_info_layout);

        // Any of these extras may be absent. A missing icon path falls back to the default image
        // in initView.
        mDeviceAddress = getIntent().getStringExtra("device_address");
        mDeviceName = getIntent().getStringExtra("device_name");
        mIconPath = getIntent().getStringExtra("iconPath");
        Log.d("roamer", "mDeviceAddress:" + mDeviceAddress + "   mDeviceName:" + mDeviceName + "   mIconPath:" + mIconPath);
        initView();

    }


    private void initView() {
        initTopTitleBar();

        mImageView = (ImageView) findViewById(R.id.imageView);
        mNameEdit = (EditText) findViewById(R.id.name_edit);
        mAntilostRl = findViewById(R.id.antilost_rl);
        mFindRl = findViewById(R.id.find_rl);
        mDisconnectedRl = findViewById(R.id.disconnected_rl);

        mNameEdit.setText(mDeviceName);
        if (TextUtils.isEmpty(mIconPath)) {
            mImageView.setImageResource(R.drawable.default_perimage);
        } else {
            Uri uri = Uri.fromFile(new File(mIconPath));
            ImageLoader.getInstance().displayImage(uri.toString(), mImageView, MyApplication.mNormalImageOptions);
        }

        mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopupWindow == null) {
                    initPopWindow();
                }
                // The popup is anchored to the bottom of the whole window, raised by 50 pixels.
                mPopupWindow.showAtLocation(getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 50);
            }
        });

        mAntilostRl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceInfoActivity.this, AntilostActivity.class);
                intent.putExtra("device_address", mDeviceAddress);
                startActivity(intent);
            }
        });

        mFindRl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(DeviceInfoActivity.this, FindActivity.class);
                intent.putExtra("device_address", mDeviceAddress);
                startActivity(intent);
            }
        });

        // Returns the address with result code 1, which lets the caller tell this exit apart from
        // the save exits that return 2.
        mDisconnectedRl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("device_address", mDeviceAddress);
                setResult(1, intent);
                finish();
            }
        });

        // This listener is added after setText above, so the initial name does not fire it. Every
        // later edit retitles the bar with the current text, even when that text is empty.
        mNameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mTopTitleBar.initTitle(mNameEdit.getText().toString());

            }
        });
    }

    private void initTopTitleBar() {
        mTopTitleBar = (TopTitleBar) findViewById(R.id.top_title_bar);

        mTopTitleBar.initTitle(mDeviceName);

        // The left arrow saves in the same way as onBackPressed, but it also logs every stored
        // location record name after the updates.
        mTopTitleBar.initLeftBtn(View.VISIBLE, R.drawable.left_arrow,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        String name = mNameEdit.getText().toString();
                        // An empty name is refused with a toast and the screen stays open, so a
                        // blank name is never written.
                        if (!TextUtils.isEmpty(name)) {
                            // Saves the current mIconPath. That is the cropped photo if a crop
                            // finished, or else the path that came with the intent.
                            SQLiteDataController.updateBleDevice(mDeviceAddress, name, mIconPath);
                            /*更新定位记录数据*/
                            SQLiteDataController.updateRecordLocationName(mDeviceAddress,name);
                            /*更新丢失数据*/
                            SQLiteDataController.updateRecordLostName(mDeviceAddress,name);

                            List<Location> list = SQLiteDataController.getAllLocationRecord();
                            for (Location location : list) {

                                Log.i(TAG,"updateRecordLocationName--------------:"+location.getName());
                            }

                            Intent intent = new Intent();
                            intent.putExtra("device_address", mDeviceAddress);
                            setResult(2, intent);
                            finish();
                        } else {
                            Toast.makeText(DeviceInfoActivity.this, getResources().getString(R.string.name_not_enpty), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        String name = mNameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(DeviceInfoActivity.this, getResources().getString(R.string.name_not_enpty), Toast.LENGTH_SHORT).show();
        } else {
            SQLiteDataController.updateBleDevice(mDeviceAddress, name, mIconPath);

            /*更新定位记录数据*/
            SQLiteDataController.updateRecordLocationName(mDeviceAddress,name);
            /*更新丢失数据*/
            SQLiteDataController.updateRecordLostName(mDeviceAddress,name);

            Intent intent = new Intent();
            intent.putExtra("device_address", mDeviceAddress);
            setResult(2, intent);

            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera stage: takePhoto set mNewPhotoUri before launching, and the camera wrote its
        // picture there.
        if (requestCode == REQUEST_CODE_CAPTURE_CROP_PHOTO) {
            // Any other result code is ignored without a message.
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(DeviceInfoActivity.this,
                        getString(R.string.select_photo_photograph_failed),
                        Toast.LENGTH_SHORT).show();
            } else if (resultCode == RESULT_OK) {
                if (mNewPhotoUri != null) {
                    // The captured photo becomes the crop source, and a fresh output URI is
                    // allocated so the crop does not overwrite the capture.
                    Uri oldUri = mNewPhotoUri;
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
                    CameraUtil.cropImage(this, oldUri, mNewPhotoUri,
                            REQUEST_CODE_CROP_PHOTO, 1, 1, 300, 300);
                } else {
                    Toast.makeText(DeviceInfoActivity.this,
                            getString(R.string.select_photo_photograph_failed),
                            Toast.LENGTH_SHORT).show();
                }

            }
        } else if (requestCode == REQUEST_CODE_PICK_CROP_PHOTO) {
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(DeviceInfoActivity.this,
                        getString(R.string.select_photo_gallery_failed),
                        Toast.LENGTH_SHORT).show();
            } else if (resultCode == RESULT_OK) {
                // Gallery stage: the picked content URI is turned into a file path, then wrapped
                // as a file URI for the crop input.
                if (data != null && data.getData() != null) {
                    String path = CameraUtil.getImagePathFromUri(this,
                            data.getData());
                    Uri uri = Uri.fromFile(new File(path));
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
                    CameraUtil.cropImage(this, uri, mNewPhotoUri,
                            REQUEST_CODE_CROP_PHOTO, 1, 1, 300, 300);
                } else {
                    Toast.makeText(DeviceInfoActivity.this,
                            getString(R.string.select_photo_gallery_failed),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(DeviceInfoActivity.this,
                        getString(R.string.select_photo_crop_failed),
                        Toast.LENGTH_SHORT).show();
            } else if (resultCode == RESULT_OK) {
                // Crop stage: mNewPhotoUri now points at the cropped output, set just before the
                // crop was launched.
                if (mNewPhotoUri != null) {
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    updateIcon(mCurrentFile);

                } else {
                    Toast.makeText(DeviceInfoActivity.this,
                            getString(R.string.select_photo_crop_failed),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void updateIcon(File file) {
        // A missing file leaves both mIconPath and the shown image unchanged.
        if (file == null || !file.exists()) {
            return;
        }
        mIconPath = file.getAbsolutePath();

        Uri uri = Uri.fromFile(file);
        // Loads without MyApplication.mNormalImageOptions, unlike the first load in initView.
        ImageLoader.getInstance().displayImage(uri.toString(), mImageView);
    }


    private void takePhoto() {
        // The target must be stored before the camera launches, because the RESULT_OK branch reads
        // it back.
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
        CameraUtil.captureImage(this, mNewPhotoUri,
                REQUEST_CODE_CAPTURE_CROP_PHOTO);
    }



    private void selectPhoto() {
        // No output URI is given here. The picked image comes back as data.getData() in
        // onActivityResult.
        CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_CROP_PHOTO);
    }


    private void initPopWindow() {

        View layoutView = LayoutInflater.from(DeviceInfoActivity.this).inflate(
                R.layout.select_pic_pop, null);

        mPopupWindow = new PopupWindow(layoutView);
        mPopupWindow.setAnimationStyle(R.style.seeFileDetail);
        // Focusable, touchable outside and a non-null background together let a touch outside the
        // popup dismiss it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup spans the full window width and wraps its content height.
        mPopupWindow
                .setWindowLayoutMode(LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT);

        TextView cameraTv = (TextView) layoutView.findViewById(R.id.camera_tv);
        TextView albumTv = (TextView) layoutView.findViewById(R.id.album_tv);
        TextView cancelTv = (TextView) layoutView.findViewById(R.id.cancel_tv);

        // The camera and album rows start requests but leave the popup showing. Only the cancel
        // row dismisses it.
        cameraTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                takePhoto();

            }
        });
        albumTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectPhoto();

            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();

            }
        });
    }

}
