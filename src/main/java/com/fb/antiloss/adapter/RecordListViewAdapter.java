/*
 * Backs a list of recorded audio clips, where each row shows the clip's timestamp, a play/pause
 * button and a right-hand panel of fixed width. A row's button reads the clip's state flag (0
 * means idle, any other value means playing). It then starts or stops playback through the
 * ControlMediaPlay singleton and rewrites every item's flag, so after a play tap only the tapped
 * row is marked. notifyDataSetChanged then redraws the icons. mPlayIndex remembers the playing
 * row, so a right-panel click on that row stops playback before the position is passed to the
 * listener.
 */
package com.fb.antiloss.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalralix.ble.fb.antiloss.R;
import com.fb.antiloss.constantValues.Constant;
import com.fb.antiloss.entity.RecordInfo;
import com.fb.antiloss.util.ControlMediaPlay;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class RecordListViewAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<RecordInfo> mMusicList = null;
	/**
	 * Position of the row whose clip is playing, or -1 when none. Both a stop tap and the
	 * playback-completion callback reset it to -1.
	 */
	private int mPlayIndex = -1;
	/**
	 * Called on a right-panel click without a null check, so it has to be set before any such
	 * click.
	 */
	private IOnItemRightClickListener mListener = null;
	/**
	 * Width in pixels given to every row's right panel through LinearLayout params.
	 */
	private int mRightWidth = 0;
	
	
	public RecordListViewAdapter(Context ctx, int rightWidth) {
		this.mContext = ctx;
		this.mRightWidth = rightWidth;
	}
	
	public void setOnItemRightClickListener(IOnItemRightClickListener listener) {
		mListener = listener;
	}
	

	/**
	 * Keeps the caller's list itself rather than a copy, so the state flags the buttons write are
	 * visible to the caller. getCount reads it unguarded, so it must be set before the list is
	 * shown.
	 */
	public void setListData(List<RecordInfo> data) {
		mMusicList = data;
	}
	
	@Override
	public int getCount() {
		return this.mMusicList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public int getPlayIndex() {
		return mPlayIndex;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item, null);
			holder.mTextView = (TextView) convertView.findViewById(R.id.date_title);
			holder.mButton = (Button) convertView.findViewById(R.id.state_btn);
			holder.itemLeft = convertView.findViewById(R.id.left_view);
			holder.itemRight = convertView.findViewById(R.id.item_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The flag is captured when the row is bound, and the click handler acts on that captured
		// value. It stays current because every flag change is followed by notifyDataSetChanged or
		// notifyDataSetInvalidated, which rebinds the rows.
		final int state = mMusicList.get(position).getState();

		Calendar rightNow = Calendar.getInstance();
		// The stored value is millisecond time wrapped in java.sql.Date, a java.util.Date
		// subclass, so the pattern prints both date and time of day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date mDate = new Date(mMusicList.get(position).getDate());
		holder.mTextView.setText(sdf.format(mDate));

		// The left part is sized to the full row and the right panel to mRightWidth. Both are
		// reapplied on every bind, including for recycled rows.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.itemLeft.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.itemRight.setLayoutParams(lp2);
		
		if (state == 0) {
			holder.mButton.setBackgroundResource(R.drawable.record_play);
		} else {
			holder.mButton.setBackgroundResource(R.drawable.record_pause);
		}

		holder.mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (state == 0) {
					mPlayIndex = position;
					// The file played is the item's path appended to the recorder directory with
					// the platform separator.
					ControlMediaPlay.getInstance().playMusic(Constant.DIR_AUDIO_RECORDER+ File.separator + mMusicList.get(position).getPath(), new MediaPlayer.OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) {
							//当播放完毕后，更改标识照片
							mPlayIndex = -1;
							// The callback fires later, after the list may have shrunk or been
							// replaced, so the captured position is range-checked before its flag
							// is cleared.
							if (position >= 0 && position < mMusicList.size()) {
								mMusicList.get(position).setState(0);
								notifyDataSetInvalidated();
							}
							
						}
					});
					// Marks the tapped row as playing and clears every other row, so a row that
					// was playing before flips back to the play icon.
					for (int i = 0; i < mMusicList.size(); i++) {
						if (position == i) {
							mMusicList.get(position).setState(1);
						} else {
							mMusicList.get(i).setState(0);
						}
					}
					mMusicList.get(position).setState(1);
				} else {
					// Stop branch: clears the flags of all rows, not only the tapped one, and
					// forgets the playing index.
					mPlayIndex = -1;
					ControlMediaPlay.getInstance().stopMusic();
					for (int i = 0; i < mMusicList.size(); i++) {
						mMusicList.get(i).setState(0);
					}
				}
				notifyDataSetChanged();
			}
		});
		
		holder.itemRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Playback is stopped only when the clicked row is the one currently playing.
				// Clicks on other rows leave audio running.
				if (mPlayIndex != -1 && position == mPlayIndex)
					ControlMediaPlay.getInstance().stopMusic();
				mListener.onRightClick(v, position);
			}
		});

		return convertView;
	}
	
	/**
	 * Child views of one row, kept as the row's tag so a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		private TextView mTextView; // 录音时间
		private Button mButton; // 播放录音按钮
		private View itemLeft; //左侧布局
		private View itemRight; //右侧删除按钮布局
	}
	
	/**
	 * 单击事件监听器
	 */
	public interface IOnItemRightClickListener {
		public void onRightClick(View v, int position);
	}

}
