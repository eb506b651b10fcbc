/*
 * Application object that, on creation, registers itself as the process-wide instance, starts
 * BMapManager and configures the global ImageLoader, in that order. getInstance returns null until
 * onCreate has run. The static MyGeneralListener turns the map manager's network and
 * key-permission results into toasts and stores the key result in m_bKeyRight. isFromBackground is
 * shared state: BaseActivity's delayed task writes it and its onResume reads it. Both image option
 * sets are built once and shared statically, and the round set becomes the loader default.
 */
package com.zalralix.ble.fb.antiloss;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.fb.antiloss.constantValues.Constant;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;

public class MyApplication extends Application {

	/**
	 * Written by BaseActivity's delayed task after the app leaves the foreground, and read in
	 * BaseActivity.onResume to decide on the password prompt.
	 */
	public boolean isFromBackground = false;
	
	private static MyApplication UNIQUE_INSTANCE = null;
	public BMapManager mBMapManager = null;
	/**
	 * Starts true and stays so until onGetPermissionState reports a nonzero code.
	 */
	public boolean m_bKeyRight = true;	//用于判断密钥是否可用
	public static DisplayImageOptions mNormalImageOptions;
	public static DisplayImageOptions mRoundImageOptions;
	
	@Override
	public void onCreate() {
		super.onCreate();
		init();
		initMap();
		initImageLoader(getApplicationContext());
	}
	
	private void init() {
		UNIQUE_INSTANCE = this;
	}

	private void initMap() {
	UNIQUE_INSTANCE = this;
    // Reuses an existing manager, so only one instance is created per Application object.
    if (mBMapManager == null) {
        mBMapManager = new BMapManager(MyApplication.this);  
    }
    
    // init returns false on failure. In that case only a toast is shown and the manager is kept.
    if(!mBMapManager.init(new MyGeneralListener()))
    {
    	Toast.makeText(UNIQUE_INSTANCE.getApplicationContext(),getResources().getString(R.string.init_fail), Toast.LENGTH_LONG).show();
    }
	}
	
	public static MyApplication getInstance() {
		return UNIQUE_INSTANCE;
	}
	
	public void killSelf() {
		int selfPid = android.os.Process.myPid(); 
		android.os.Process.killProcess(selfPid);
		UNIQUE_INSTANCE = null;
	}
	
	//常用事件监听，用来处理通常的网络错误，授权验证错误等
    public static class MyGeneralListener implements MKGeneralListener {
    	@Override
        public void onGetNetworkState(int iError) {
            // Code 2 shows the network-error text and code 3 the input-condition text. Every other
            // code is ignored.
            if (iError == 2) {
                Toast.makeText(UNIQUE_INSTANCE.getApplicationContext(), 
                		UNIQUE_INSTANCE.getApplicationContext().getString(R.string.network_error), Toast.LENGTH_LONG).show();
            }
            else if (iError == 3) {
                Toast.makeText(UNIQUE_INSTANCE.getApplicationContext(), 
                		UNIQUE_INSTANCE.getApplicationContext().getString(R.string.input_correct_condition), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onGetPermissionState(int iError) {
        	// Any nonzero code shows the info text followed by the code, e.g. code 5 gives the
        	// info string then 5, and marks the key unusable.
        	if (iError != 0) {
                Toast.makeText(UNIQUE_INSTANCE.getApplicationContext(),
                		UNIQUE_INSTANCE.getApplicationContext().getString(R.string.info)+ iError, Toast.LENGTH_LONG).show();
                UNIQUE_INSTANCE.m_bKeyRight = false;
            } else {
            	UNIQUE_INSTANCE.m_bKeyRight = true;
				Toast.makeText(UNIQUE_INSTANCE.getApplicationContext(),
						UNIQUE_INSTANCE.getApplicationContext().getString(R.string.auth_succeed),
						Toast.LENGTH_LONG).show();
            }
        }
    }
	
    /**
	 * 初始化ImageLoader
	 * 
	 */
	private void initImageLoader(Context context) {
		// One fifth of the VM's heap limit, truncated to int bytes, e.g. a 64 MB limit gives
		// 13421772 bytes.
		final int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 5);
		MemoryCacheAware<String, Bitmap> memoryCache;
		// The cache implementation is chosen by SDK level, with Gingerbread as the cutoff. Both get the same
		// size.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			memoryCache = new LruMemoryCache(memoryCacheSize);
		} else {
			memoryCache = new LRULimitedMemoryCache(memoryCacheSize);
		}
		// Normal options decode in RGB_565 at two bytes per pixel, cache both in memory and on
		// disc, clear the view before loading, and show R.drawable.icon for an empty URI or a
		// failed load.
		mNormalImageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true).resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.icon)
				.showImageOnFail(R.drawable.icon).build();

		// The round set differs by a 10-pixel corner radius and by keeping the old image until the
		// new one is ready. It is the default for displayImage calls that pass no options, such as
		// the adapters' icon loads.
		mRoundImageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(10))
				.resetViewBeforeLoading(false)
				.showImageForEmptyUri(R.drawable.icon)
				.showImageOnFail(R.drawable.icon).build();

		// The disc cache has no size limit and lives in Constant.DIR_IMAGES. With LIFO order, the
		// most recently requested images load first, on three threads running two steps below
		// normal priority.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(mRoundImageOptions)
				.denyCacheImageMultipleSizesInMemory()// 拒绝缓存多个图像的大小
				.discCache(new UnlimitedDiscCache(new File(Constant.DIR_IMAGES)))// 自定义缓存路径
				.memoryCache(memoryCache)
				.tasksProcessingOrder(QueueProcessingType.LIFO)// 设置图片下载和显示的工作队列排序:LIFO-后进先出
				.threadPriority(Thread.NORM_PRIORITY - 2)// 设置线程的优先级
				.threadPoolSize(3).build();// 线程池内加载的数量
		// This has to run before any displayImage call, which is why onCreate does it at startup.
		ImageLoader.getInstance().init(config);
	}
}
