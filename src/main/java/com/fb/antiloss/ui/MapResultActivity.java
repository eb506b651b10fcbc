/*
 * Lists either saved location records or lost records in a swipe list, chosen by the "state"
 * extra: 1 shows lost records and any other value shows locations. Swiping an item reveals a
 * delete action that removes the record from the database and from the list. Tapping an item
 * returns its coordinates, address and name to the caller with RESULT_OK and closes the activity.
 * The extra keys match the ones LocationFragment reads in onActivityResult.
 */
package com.fb.antiloss.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalralix.ble.fb.antiloss.BaseActivity;
import com.zalralix.ble.fb.antiloss.R;
import com.fb.antiloss.adapter.SwipeLocationAdapter;
import com.fb.antiloss.adapter.SwipeLostAdapter;
import com.fb.antiloss.database.SQLiteDataController;
import com.fb.antiloss.entity.Location;
import com.fb.antiloss.entity.Lost;
import com.fb.antiloss.view.SwipeListView;
import com.fb.antiloss.view.TopTitleBar;

import java.util.ArrayList;
import java.util.List;

public class MapResultActivity  extends BaseActivity{
	private TopTitleBar mTopTitleBar;
	private SwipeListView mListView;
	private SwipeLocationAdapter locationAdapter;
	private SwipeLostAdapter lostAdapter;
	private List<Location> locationList = new ArrayList<Location>();
	private List<Lost> lostList = new ArrayList<Lost>(); 
	/**
	 * Also read by the item click listener to decide which list the position refers to.
	 */
	private  int state = 0;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_result_layout);
		initView();
	}
	

	
	public void initView(){
		state = getIntent().getIntExtra("state", 0);
		mListView = (SwipeListView)findViewById(R.id.map_result_listview);
		
		

		if(state == 1){
			initTopTitleBar(getResources().getString(R.string.lost_history));
			lostList = getLostList();
			lostAdapter = new SwipeLostAdapter(this, lostList, this.mListView.getRightViewWidth(),  new SwipeLostAdapter.IOnItemRightClickListener() {
				public void onRightClick(View v, int position) {
					// The database row is deleted by id before the list item is removed, because
					// after remove(position) the same index would point at the next record.
					SQLiteDataController.deleteLostRecord(lostList.get(position).getId());
					mListView.hiddenRight((View) v.getParent(), mListView.getRightViewWidth());
					lostList.remove(position);
					lostAdapter.notifyDataSetChanged();
                }
			});
			mListView.setAdapter(lostAdapter);
			
		}else{
			initTopTitleBar(getResources().getString(R.string.locate_list));
			locationList = getLocationList();
			locationAdapter = new SwipeLocationAdapter(this, locationList, mListView.getRightViewWidth(), new SwipeLocationAdapter.IOnItemRightClickListener() {
                public void onRightClick(View v, int position) {
                	SQLiteDataController.deleteLocationRecord(locationList.get(position).getId());
                	mListView.hiddenRight((View) v.getParent(), mListView.getRightViewWidth());
                	locationList.remove(position);
                	locationAdapter.notifyDataSetChanged();
                }
			});
			mListView.setAdapter(locationAdapter);
		}


		// One listener serves both modes; the list it reads depends on state.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				if(state == 1){
					// With an empty list it returns without setting a result, so the activity
					// stays open.
					if(lostList.size() <= 0){
						return;
					}
					// Coordinates are stored as strings and parsed here; a non-numeric value makes
					// parseDouble throw NumberFormatException.
					intent.putExtra("latitude",Double.parseDouble(lostList.get(position).getLatitude()));
					intent.putExtra("lontitude",Double.parseDouble(lostList.get(position).getLontitude()));
					intent.putExtra("address",lostList.get(position).getAddress());
					intent.putExtra("name",lostList.get(position).getName());
				}else{
					if(locationList.size() <= 0){
						return;
					}
					intent.putExtra("latitude",Double.parseDouble(locationList.get(position).getLatitude()));
					intent.putExtra("lontitude",Double.parseDouble(locationList.get(position).getLontitude()));
					intent.putExtra("address",locationList.get(position).getAddress());
					intent.putExtra("name",locationList.get(position).getName());
					
					System.out.println("address:" +locationList.get(position).getAddress());
				}
				// The result reaches LocationFragment.onActivityResult under the request code it
				// started this activity with.
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	private void initTopTitleBar(String title) {
		mTopTitleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
		mTopTitleBar.initTitle(title);
		mTopTitleBar.initLeftBtn(View.VISIBLE, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	public List<Location> getLocationList(){
		// Appends every database row to the existing field list and returns that same object, so
		// the adapter and the delete handler work on one shared list.
		locationList.addAll(SQLiteDataController.getAllLocationRecord());
		return locationList;
	}
	

	public List<Lost> getLostList(){
		lostList.addAll(SQLiteDataController.getAllLostRecord());
		return lostList;
	}

	
}
