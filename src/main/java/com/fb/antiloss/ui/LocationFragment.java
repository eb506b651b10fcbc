/*
 * Shows a Baidu map with the phone's own position, and lets the user pick a saved location or lost
 * record to mark on it. onActivityCreated starts a LocationClient that polls every second.
 * MyLocationListener stores each fix in the latitude, lontitude and address fields and, once an
 * address is known, posts FINISH_LOCATION to the handler. The handler then stops the client,
 * copies the fix into locData and the position overlay, and pans the map there. The buttons open
 * MapResultActivity with request code 1, and onActivityResult turns the returned coordinates into
 * a marker whose tap shows its address in the shared popup.
 */
package com.fb.antiloss.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zalralix.ble.fb.antiloss.MyApplication;
import com.zalralix.ble.fb.antiloss.R;
import com.fb.antiloss.util.BMapUtil;

public class LocationFragment extends Fragment
{
	private MapView mMapView;
	/**
	 * Message code that the listener sends and the handler checks.
	 */
	private int FINISH_LOCATION = 1;
	private Double latitude;
	private Double lontitude;
	private String address;
	private MapController mMapController = null;
	private LocationData locData = null;
	private RelativeLayout mView = null; 
	private LocationClient mLocClient;
	public MyLocationListener myListener = new MyLocationListener();
	private LocationClientOption option = null;
	private MyLocationOverlay myLocationOverlay;
	private View viewCache = null;
	private PopupOverlay pop = null;
	private TextView popupText = null;
	private Double newLatitude;
	private Double newLontitude;
	private String newAddress; 
	/**
	 * Bound to the looper of the thread that builds the fragment, so the map updates below run
	 * there rather than inside the location callback.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (msg.what == FINISH_LOCATION) {
				// Stopping here means the first fix that carries an address ends polling; only
				// deviceLocation or a new view starts it again.
				mLocClient.stop();
				
				locData.latitude = latitude;
				locData.longitude = lontitude;
				locData.direction = 2.0f;
				myLocationOverlay.setData(locData);
				mMapView.refresh();
				// Degrees are scaled to integer microdegrees, e.g. latitude 39.915 becomes
				// 39915000.
				mMapView.getController().animateTo(new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6)));
			}
		}
	};
	
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The map manager lives on the application, so it is created and initialised once and
		// shared, ahead of inflating the layout that holds the map view.
		if(null == mView){
			MyApplication app = (MyApplication)this.getActivity().getApplication();
			if (app.mBMapManager == null) {
				app.mBMapManager = new BMapManager(getActivity().getApplicationContext());
				app.mBMapManager.init(new MyApplication.MyGeneralListener());
			}
		}
		// Inflation runs on every call, so each new view replaces the previous one along with its
		// map view and buttons.
		mView = (RelativeLayout) inflater.inflate(R.layout.location_map_layout, container, false);
		mMapView = (MapView)mView.findViewById(R.id.bmapView);
		Button  lostBtn = (Button)mView.findViewById(R.id.lost_history_btn);
		Button locationBtn = (Button)mView.findViewById(R.id.location_history_btn);
		Button currentBtn = (Button)mView.findViewById(R.id.current_location_btn);
		
	
		lostBtn.setOnClickListener(new ButtonClick());
		locationBtn.setOnClickListener(new ButtonClick());
		currentBtn.setOnClickListener(new ButtonClick());
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		mMapController = mMapView.getController();
		mMapView.getController().setZoom(14);
		mMapView.getController().enableClick(true);
		mMapView.setBuiltInZoomControls(true);
		// Starts from an empty overlay list, so the position overlay added below is the only
		// layer.
		if (mMapView.getOverlays() != null && mMapView.getOverlays().size() > 0) {
			mMapView.getOverlays().clear();
		}
		
		// A view created again replaces the client, so the earlier one stops polling first.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mLocClient = new LocationClient(this.getActivity());
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);

		
		option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Fixes arrive every 1000 ms in bd09ll latitude/longitude; asking for address "all"
		// supplies the address text the listener waits for before signalling.
		option.setScanSpan(1000);
		option.setAddrType("all");// 返回的定位结果包含地址信息
		mLocClient.setLocOption(option);
		mLocClient.start();
		
		
		// createPaopao must run before any marker can be tapped, because OverlayTest.onTap uses
		// pop and popupText.
		myLocationOverlay = new locationOverlay(mMapView);
		createPaopao();
		myLocationOverlay.setData(locData);
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
        // 修改定位数据后刷新图层生效
		mMapView.setBuiltInZoomControls(false);
		mMapController.setRotationGesturesEnabled(false);
		mMapView.refresh();		
		// An immediate request is made only when the client reports it started, rather than
		// waiting for the first scheduled poll.
		if(mLocClient.isStarted()){
			mLocClient.requestLocation();
		}
		if (savedInstanceState != null) {
			onRestoreInstanceState(savedInstanceState);
		}
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Restarts polling after the handler has stopped it; the next fix with an address pans the map
	 * again.
	 */
	public void deviceLocation(){
		mLocClient.start();
	}
	

	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		String name = null;
		
		// Request code 1 is the one ButtonClick uses for both lists; cancelled results leave the
		// map unchanged.
		if (resultCode == Activity.RESULT_OK  && requestCode == 1) {
			// 赋值
			newLatitude = data.getDoubleExtra("latitude", 0);
			// Missing extras default to 0, which would place the marker at latitude 0, longitude
			// 0.
			newLontitude = data.getDoubleExtra("lontitude", 0);
			newAddress = data.getStringExtra("address");
			name = data.getStringExtra("name");
			
			// 显示地图
			GeoPoint pt = new GeoPoint((int) (newLatitude * 1e6), (int) (newLontitude * 1e6));
			Drawable marker = getResources().getDrawable(R.drawable.icon_geo); // 得到需要标在地图上的资源
			OverlayItem item = new OverlayItem(pt, name, newAddress);
			// Each result adds a new one-item overlay, so markers from earlier picks stay on the
			// map.
			OverlayTest itemOverlay = new OverlayTest(marker, mMapView);
			
			mMapView.getOverlays().add(itemOverlay);
			itemOverlay.addItem(item);
			
			mMapView.refresh(); 
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	


	public void createPaopao() {
		// Inflated without a parent; OverlayTest draws this text view as a bitmap rather than
		// attaching it.
		viewCache = getActivity().getLayoutInflater().inflate(R.layout.custom_text_view, null);
		popupText = (TextView) viewCache.findViewById(R.id.textcache);
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
				Log.v("click", "clickapoapo");
			}
		};
		pop = new PopupOverlay(mMapView, popListener);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The map view is null if the state is saved before onCreateView has run.
		if(mMapView != null){
		mMapView.onSaveInstanceState(outState);
		}
	}

	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onPause()
	{
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume()
	{
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		// Both checks allow destruction before any view or client was created.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		if (mMapView != null) {
			mMapView.destroy();
		}
		super.onDestroy();
	}
	

	/**
	 * 监听函数，有更新位置的时候，格式化成字符串，输出到控制台
	 * 
	 */
	public class MyLocationListener implements BDLocationListener
	{
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			// The address is updated only for network-based fixes, so other fix types keep the
			// previous address; while it is still null, no message is sent and polling continues.
			if (location != null)
			{
				StringBuilder sb = new StringBuilder();
				sb.append("latitude : ");// 纬度
				sb.append(location.getLatitude());
				sb.append(",lontitude : ");// 经度
				sb.append(location.getLongitude());
				latitude = location.getLatitude();
				lontitude = location.getLongitude();
				
				if(location.getLocType() == BDLocation.TypeNetWorkLocation ){
					address = location.getAddrStr();
				}
				
				
				System.out.println("定位信息："+sb.toString()+address);
				
				if(address != null){
					handler.sendEmptyMessage(FINISH_LOCATION);
				}
			}
		}
		@Override
		public void onReceivePoi(BDLocation arg0)
		{
			
		}
	}
	
	
	class OverlayTest extends ItemizedOverlay<OverlayItem> {
        
        public OverlayTest(Drawable marker, MapView mapView) {
			super(marker, mapView);
		}




		/**
		 * Shows the address and point of the tapped item.
		 */
		protected boolean onTap(int index) {
            // The snippet is the address put into the item by onActivityResult.
            popupText.setText(getItem(index).getSnippet());
            pop.showPopup(BMapUtil.getBitmapFromView(popupText), getItem(index).getPoint(), 50);
			return true;
        }
        
	}
	public class locationOverlay extends MyLocationOverlay
	{
		public locationOverlay(MapView mapView) {
			super(mapView);
		}

		@Override
		protected boolean dispatchTap() {
			// Returning true treats taps on the own-position marker as handled, without showing
			// anything.
			return true;
		}
	}
	
	class MyLocationMapView extends MapView {
		    PopupOverlay pop = null;
		    
		    public MyLocationMapView(Context context) {
		        super(context);
		    }

		    public MyLocationMapView(Context context, AttributeSet attrs) {
		        super(context, attrs);
		    }

		    public MyLocationMapView(Context context, AttributeSet attrs, int defStyle) {
		        super(context, attrs, defStyle);
		    }
		    
		    @Override
		    public boolean onTouchEvent(MotionEvent event)  {
		        // When the map does not consume the touch, lifting the finger hides this view's
		        // popup; the event is always reported as consumed.
		        if ( !super.onTouchEvent(event) ){
		            if( pop != null && event.getAction( ) == MotionEvent.ACTION_UP)
		                pop.hidePop();
		        }
		        return true;        
		    }
		}
	
	
	public class ButtonClick implements android.view.View.OnClickListener {  
		  
        @Override  
        public void onClick(View v)  
        {  
        	Intent intent = null;
        	// Both history buttons open the same activity, and the "state" extra picks the list (0
        	// locations, 1 lost records); the current button re-centres on whatever locData last
        	// got from the handler.
        	int id = v.getId();  
            if(id == R.id.location_history_btn){
            	intent = new Intent(getActivity(),MapResultActivity.class);
            	intent.putExtra("state", 0);
            	startActivityForResult(intent, 1);
            }else if(id == R.id.lost_history_btn){
            	intent = new Intent(getActivity(),MapResultActivity.class);
            	intent.putExtra("state", 1);
            	startActivityForResult(intent, 1);
            }else if(id == R.id.current_location_btn){
            	mMapView.refresh();
            	mMapView.getController().animateTo(new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6)));
            }
        }  
    }
}
