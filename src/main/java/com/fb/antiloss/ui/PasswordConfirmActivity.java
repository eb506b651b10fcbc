/*
 * Lock screen that asks for the stored four-digit password, one digit per box, before returning to
 * the screen named in the "activity_from" extra. onCreate resolves that class name, then initView
 * loads the saved password from SettingSp and gives each box its own TextWatcher. Each inserted
 * character moves focus to the next box, and the fourth box calls verifyPwd instead. A match
 * clears the application's isFromBackground flag and reopens the caller single-top; a mismatch
 * resets all boxes through onError. Both the back key and the title bar's left arrow send the user
 * to the home screen and finish rather than going back.
 */
package com.fb.antiloss.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalralix.ble.fb.antiloss.MyApplication;
import com.zalralix.ble.fb.antiloss.R;
import com.fb.antiloss.sp.SettingSp;
import com.fb.antiloss.view.TopTitleBar;

public class PasswordConfirmActivity extends Activity{
	
	private TopTitleBar mTopTitleBar;
	private TextView mTipTv;
	private TextView mAlertTv;
	private EditText[] mPwEdits;
	/**
	 * Activity to reopen after a correct password; it stays null when the extra is missing or
	 * empty, or when it names no loadable class.
	 */
	private Class mActivityFrom = null;
	private SettingSp mSettingSp;
	private int mExistCount = 0;
	/**
	 * Saved password, read once in initView; every attempt is compared against this value.
	 */
	private String pwd = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_setting);
		String activity_from = this.getIntent().getStringExtra("activity_from");
		if(activity_from != null && !activity_from.equals("")){
			try {
				mActivityFrom = Class.forName(activity_from);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		initView();
	}
    private void initView() {
   	 
    	initTopTitle();
        
        mTipTv = (TextView)findViewById(R.id.tip_tv);
        mAlertTv = (TextView)findViewById(R.id.alert_tv);
        mSettingSp = SettingSp.getInstance(this);
        
        pwd = mSettingSp.getPassword();
        
        
        // Boxes are indexed 0..3 in display order; the watchers and verifyPwd rely on this order
        // to build the password from left to right.
        mPwEdits = new EditText[4];
        mPwEdits[0] = (EditText)findViewById(R.id.pw_edit1);
        mPwEdits[1] = (EditText)findViewById(R.id.pw_edit2);
        mPwEdits[2] = (EditText)findViewById(R.id.pw_edit3);
        mPwEdits[3] = (EditText)findViewById(R.id.pw_edit4);
        
        mPwEdits[0].setFocusable(true);
        mPwEdits[0].setFocusableInTouchMode(true);
        mPwEdits[0].requestFocus();
     // 打开软键盘
     		InputMethodManager inputManager = 
     		(InputMethodManager)mPwEdits[0].getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
     		inputManager.showSoftInput(mPwEdits[0], 0);
        
        // Each box needs its own watcher because the watcher decides which box comes next; the
        // last one verifies instead of moving.
        mPwEdits[0].addTextChangedListener(watcher);
        mPwEdits[1].addTextChangedListener(watcher01);
        mPwEdits[2].addTextChangedListener(watcher02);
        mPwEdits[3].addTextChangedListener(watcher03);
        
        
    }
	 //当按下键盘上的返回按钮时，该方法就会自动被触发
	 @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
	 	boolean isExit = false;
	 	//当按键为返回按钮时
	 	if (keyCode == KeyEvent.KEYCODE_BACK) {
	 		
	 		// Back launches the home screen and finishes this screen rather than returning to the
	 		// previous one; true is returned so the default back handling does not also run.
	 		Intent home = new Intent(Intent.ACTION_MAIN);  
	 	       
	 	          home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	 	           
	 	         home.addCategory(Intent.CATEGORY_HOME);  
	 	           
	 	         startActivity(home);  
	 	         finish();
	 	         isExit =true;
	 	}
	 	
	 	if(!isExit) {
	 		isExit = super.onKeyDown(keyCode, event);
	 	}
	 	return isExit;
	 }
		//-----------------初始化top title-----------
	private void initTopTitle(){
		mTopTitleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
		mTopTitleBar.initTitle(getResources().getString(R.string.welcome_back));
		mTopTitleBar.initLeftBtn(View.VISIBLE,
				R.drawable.left_arrow,
				new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						
						// Same exit as the back key: open the home screen, then finish.
						Intent home = new Intent(Intent.ACTION_MAIN);  
						          
						               home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
						                
						              home.addCategory(Intent.CATEGORY_HOME);  
						                
						              PasswordConfirmActivity.this.startActivity(home);  
						              PasswordConfirmActivity.this.finish();
						
					}
					
				}
		);
	}

	TextWatcher watcher = new TextWatcher(){  
        @Override  
        public void onTextChanged(CharSequence s, int start, int before, int count) {  
            
            // before is 0 only when text was inserted without replacing anything, so typing a
            // digit advances, while a clear of a filled box (before 1) does not.
            if(before == 0){
            	 moveFocus(1);
            }
        }  
          
        @Override  
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
           
            
        }  
        @Override  
        public void afterTextChanged(Editable s) {  
          
           
        }  
    };  
    TextWatcher watcher01 = new TextWatcher(){  
    	@Override  
    	public void onTextChanged(CharSequence s, int start, int before, int count) {  
    		if(before == 0){
           	 moveFocus(2);
           }
    		
    	}  
    	
    	@Override  
    	public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
    		
    		
    	}  
    	@Override  
    	public void afterTextChanged(Editable s) {  
    		
    		
    	}  
    };  
    TextWatcher watcher02 = new TextWatcher(){  
    	@Override  
    	public void onTextChanged(CharSequence s, int start, int before, int count) {  
    		if(before == 0){
           	 moveFocus(3);
           }
    	}  
    	
    	@Override  
    	public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
    		
    		
    	}  
    	@Override  
    	public void afterTextChanged(Editable s) {  
    		
    		
    	}  
    };  
    TextWatcher watcher03 = new TextWatcher(){  
    	@Override  
    	public void onTextChanged(CharSequence s, int start, int before, int count) {  
    		if(before == 0){
           	 // The fourth digit completes the entry; verifyPwd reads all four boxes, and this
           	 // box's new text is already in place.
           	 verifyPwd();
           }
    	}  
    	
    	@Override  
    	public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
    		
    		
    	}  
    	@Override  
    	public void afterTextChanged(Editable s) {  
    		
    		
    	}  
    };
    
    /**
     * Focuses box num, records it as the current position and hides any error from a previous
     * wrong attempt once typing resumes.
     */
    public void moveFocus(int num){
    	mPwEdits[num].requestFocus();
    	mExistCount = num;
		mAlertTv.setVisibility(View.INVISIBLE);
    }
    
    public void verifyPwd(){
    	// Digits are joined in box order, e.g. boxes 1, 2, 3, 4 give "1234".
    	String pwdInput =mPwEdits[0].getText().toString()+mPwEdits[1].getText().toString()+mPwEdits[2].getText().toString()
    			+mPwEdits[3].getText().toString();
    			
			if(pwd.equals(pwdInput)){
				// Cleared only on a correct password, just before the caller is reopened.
				MyApplication.getInstance().isFromBackground = false;
	        	Intent i=new Intent(this,mActivityFrom);
	        	// SINGLE_TOP reuses the target if it already sits on top of the task instead of
	        	// stacking a new copy.
	        	i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				finish();
			}else{
				onError();
			}
	}
    public void onError(){
		mAlertTv.setVisibility(View.VISIBLE);
		mAlertTv.setText(R.string.pwd_input_fail);
		mExistCount = 0;
		for(int i=0;i<4;i++){
			// A box that held a character reports before as 1 when cleared, so the watchers do not
			// advance focus during this reset.
			mPwEdits[i].setText("");
		}
		mPwEdits[0].requestFocus();
		
		
	}
	

}
