/*
 * Lists recorded audio files from the recorder folder, sorted with MyComparator, in a swipeable
 * list, and deletes a file and its row when the row's right-side action is clicked. The folder is
 * created if absent but is read only when external storage is mounted, and leaving the screen
 * stops playback through the shared ControlMediaPlay instance.
 */
package com.fb.antiloss.ui;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.zalralix.ble.fb.antiloss.BaseActivity;
import com.zalralix.ble.fb.antiloss.R;
import com.fb.antiloss.adapter.RecordListViewAdapter;
import com.fb.antiloss.constantValues.Constant;
import com.fb.antiloss.entity.RecordInfo;
import com.fb.antiloss.util.ControlMediaPlay;
import com.fb.antiloss.view.SwipeListView;
import com.fb.antiloss.view.TopTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecordViewActivity extends BaseActivity implements RecordListViewAdapter.IOnItemRightClickListener {
	private RecordListViewAdapter mAdapter;
	/**
	 * The adapter is given this same list, so positions from onRightClick index it directly.
	 */
	private List<RecordInfo> mMusicList = new ArrayList<RecordInfo>();
	private File mRecAudioPath;
	private TopTitleBar mTopTitleBar;
	private SwipeListView mListView;
	private MyComparator mc;
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_view);
		mListView = (SwipeListView) findViewById(R.id.list);
		mAdapter = new RecordListViewAdapter(this,150);
		mAdapter.setOnItemRightClickListener(this);
		mc = new MyComparator();
		mTopTitleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
		mTopTitleBar.initTitle(getResources().getString(R.string.record_history));
		mTopTitleBar.initLeftBtn(View.VISIBLE, null, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RecordViewActivity.this.finish();
			}
		});
		
		
		// Without mounted storage mRecAudioPath stays null and musicList is never called, so the
		// list stays empty.
		if (Environment.getExternalStorageState().equals( 
				Environment.MEDIA_MOUNTED)) { 
			mRecAudioPath = new File(Constant.DIR_AUDIO_RECORDER);
			//創建資料夾
			if(!mRecAudioPath.exists())  
				mRecAudioPath.mkdirs();  
			musicList();
		} else {
			Toast.makeText(this,getResources().getString(R.string.sd_card_not_exist) , Toast.LENGTH_LONG).show();
		}  
	}
	
	public void musicList() {
		File[] files = mRecAudioPath.listFiles(new MusicFilter());
		// The adapter is set only when the folder can be listed and at least one file passes MusicFilter.
		if (files != null && files.length > 0) {
			for (File file : files) {
				RecordInfo recordInfo = new RecordInfo();
				// Only the file name is stored as the path, so onRightClick joins it with the
				// folder again; every new row starts in state 0.
				recordInfo.setDate(file.lastModified());
				recordInfo.setPath(file.getName());
				recordInfo.setState(0);
				mMusicList.add(recordInfo);
			}
			Collections.sort(mMusicList, mc);
			mAdapter.setListData(mMusicList);
			mListView.setAdapter(mAdapter);
		}	
	}

	@Override
	public void onRightClick(View v, int position) {
		// Deletes the file if it still exists, then removes the row either way and sets the
		// adapter again so the list redraws.
		File file = new File(Constant.DIR_AUDIO_RECORDER + File.separator + mMusicList.get(position).getPath());
		if (file.exists()) {
			file.delete();
		}
		mMusicList.remove(position);
		mAdapter.setListData(mMusicList);
		mListView.setAdapter(mAdapter);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Stops playback from the shared player when this screen is no longer visible.
		ControlMediaPlay.getInstance().stopMusic();
	}
}
