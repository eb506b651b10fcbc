/*
 * Sets, confirms, turns off or changes the four-digit password kept in SettingSp, using the same
 * four-box layout as the lock screen. initView reads the stored password and the "pwdState" extra
 * to pick a prompt, and one TextWatcher per box moves focus forward until the fourth digit calls
 * verifyPwd. verifyPwd is a small state machine on verifyState. With no stored password it asks
 * for a new one twice. Otherwise pwdState 0 asks for the current password twice and sets password
 * state 1, 1 asks once and sets state 0, and 2 asks for the old password, then a new one, then the
 * new one again. mExistCount tracks the focused box so that taps on boxes already passed can clear
 * them.
 */
package com.fb.antiloss.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalralix.ble.fb.antiloss.BaseActivity;
import com.zalralix.ble.fb.antiloss.R;
import com.fb.antiloss.sp.SettingSp;
import com.fb.antiloss.view.TopTitleBar;

public class PasswordSettingActivity extends BaseActivity {
	
	private TopTitleBar mTopTitleBar;
	private TextView mTipTv;
	private TextView mAlertTv;
	private EditText[] mPwEdits;
	private SettingSp mSettingSp;
	/**
	 * Index of the box that last got focus from moveFocus; reset to 0 whenever the boxes are
	 * cleared.
	 */
	private int mExistCount = 0;
	private String pwd = null;
	/**
	 * Value of the "pwdState" extra, or -1 when it is absent; with a stored password, only 0, 1
	 * and 2 choose a prompt and a branch in verifyPwd.
	 */
	private int pwdState = 0;
	/**
	 * Step within the current mode: 0 for the first entry and 1 for the second; in mode 2, 2 is
	 * also used for the retyped new password.
	 */
	private int verifyState = 0;
	/**
	 * First entry during initial setup; the second entry must equal it.
	 */
	private String newPwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_setting);
		
		initView();
	}
    private void initView() {
        
        
        mTipTv = (TextView)findViewById(R.id.tip_tv);
        mAlertTv = (TextView)findViewById(R.id.alert_tv);
        mSettingSp = SettingSp.getInstance(this);
        
        pwd = mSettingSp.getPassword();
        
        mPwEdits = new EditText[4];
        mPwEdits[0] = (EditText)findViewById(R.id.pw_edit1);
        mPwEdits[1] = (EditText)findViewById(R.id.pw_edit2);
        mPwEdits[2] = (EditText)findViewById(R.id.pw_edit3);
        mPwEdits[3] = (EditText)findViewById(R.id.pw_edit4);
        
        pwdState = this.getIntent().getIntExtra("pwdState", -1);
        // An empty stored password means none has been set yet, so setup runs whatever pwdState
        // says, and no title is set.
        if(pwd.equals("")){
        	mTipTv.setText(getResources().getString(R.string.set_pwd));
        }else if(pwdState ==0){
        	initTopTitleBar_show();
        	mTipTv.setText(getResources().getString(R.string.input_pwd));
        }else if(pwdState ==1){
        	initTopTitleBar_hide();
        	mTipTv.setText(getResources().getString(R.string.cancel_input_pwd));
        }else if(pwdState ==2){
        	initTopTitleBar_show();
        	mTipTv.setText(getResources().getString(R.string.input_old_pwd));
        }
        mPwEdits[0].setFocusable(true);
        mPwEdits[0].setFocusableInTouchMode(true);
        mPwEdits[0].requestFocus();
     // 打开软键盘
     		InputMethodManager inputManager = 
     		(InputMethodManager)mPwEdits[0].getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
     		inputManager.showSoftInput(mPwEdits[0], 0);
        
        mPwEdits[0].addTextChangedListener(watcher);
        mPwEdits[1].addTextChangedListener(watcher01);
        mPwEdits[2].addTextChangedListener(watcher02);
        mPwEdits[3].addTextChangedListener(watcher03);
        mPwEdits[0].setOnClickListener(new ButtonClick());
        mPwEdits[1].setOnClickListener(new ButtonClick());
        mPwEdits[2].setOnClickListener(new ButtonClick());
        
        
    }
	
	/**
	 * Tapping a box that focus has already passed clears it. After two digits mExistCount is 2, so
	 * a tap on the first box (2 > 1) empties it, while a tap on the second (2 > 2 is false) does
	 * not.
	 */
	public class ButtonClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			switch(v.getId()){
			
			case R.id.pw_edit1:
				if(mExistCount > 1){
					mPwEdits[0].setText("");
				}
				break;
			case R.id.pw_edit2:
				if(mExistCount > 2){
					mPwEdits[1].setText("");
				}
				break;
			case R.id.pw_edit3:
				if(mExistCount > 3){
					mPwEdits[2].setText("");
				}
				break;

			}
		}
		
		
	}

	TextWatcher watcher = new TextWatcher(){  
        @Override  
        public void onTextChanged(CharSequence s, int start, int before, int count) {  
            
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
    		// Runs just before the second box changes; if focus has already moved past that box,
    		// the first box is emptied.
    		if(mExistCount > 1){
            	mPwEdits[0].setText("");
            }
    		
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
    		if(mExistCount > 2){
            	mPwEdits[0].setText("");
            }
    		
    	}  
    	@Override  
    	public void afterTextChanged(Editable s) {  
    		
    		
    	}  
    };  
    TextWatcher watcher03 = new TextWatcher(){  
    	@Override  
    	public void onTextChanged(CharSequence s, int start, int before, int count) {  
    		if(before == 0){

    				// Fourth digit entered; verifyPwd chooses the next step from pwd, pwdState and
    				// verifyState.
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
    
    public void verifyPwd(){
    	
		if(pwd.equals("")){			
			String pwdInput =mPwEdits[0].getText().toString()+mPwEdits[1].getText().toString()+mPwEdits[2].getText().toString()
    			+mPwEdits[3].getText().toString();
    			if(verifyState ==0){
    				verifyState = 1;
					// mExistCount goes to 0 before the boxes are cleared, so the beforeTextChanged
					// hooks on the second and third boxes leave the first box alone during the
					// reset.
					mExistCount = 0;
					mTipTv.setText(getResources().getString(R.string.input_one_time));
					mPwEdits[0].requestFocus();
					newPwd = pwdInput;
					for(int i=0;i<4;i++){
						mPwEdits[i].setText("");
					}
					return;
    			}else if(verifyState ==1){
    				// A mismatch keeps verifyState at 1 and newPwd intact, so the next four digits
    				// are checked against the same first entry.
    				if(newPwd.equals(pwdInput)){
    					mSettingSp.setPassword(pwdInput);
    					mSettingSp.setPasswordState(1);
    					finish();
    				}else{
    					onError();
    				}
    			}
    			
		}else{
			switch(pwdState){
			case 0:				
				String pwdInput =mPwEdits[0].getText().toString()+mPwEdits[1].getText().toString()+mPwEdits[2].getText().toString()
    			+mPwEdits[3].getText().toString();
				
				// Mode 0: the stored password must be entered twice; the second match writes it
				// back unchanged and sets password state 1.
				if(pwd.equals(pwdInput)){
					if(verifyState ==0){
	    				verifyState = 1;
						mExistCount = 0;
						mTipTv.setText(getResources().getString(R.string.input_one_time));
						mPwEdits[0].requestFocus();
						for(int i=0;i<4;i++){
							mPwEdits[i].setText("");
						}
						return;
	    			}else{
	    				mSettingSp.setPassword(pwdInput);
						mSettingSp.setPasswordState(1);
						finish();
    					
	    			}
				}else{
					onError();
				}
				
				break;
			case 1:
				pwdInput =mPwEdits[0].getText().toString()+mPwEdits[1].getText().toString()+mPwEdits[2].getText().toString()
    			+mPwEdits[3].getText().toString();
				
				// Mode 1: one correct entry sets password state 0, and the stored password is
				// written back unchanged.
				if(pwd.equals(pwdInput)){
					mSettingSp.setPassword(pwdInput);
					mSettingSp.setPasswordState(0);
					finish();
				}else{
					onError();
				}
				
				
				break;
			case 2:
				pwdInput =mPwEdits[0].getText().toString()+mPwEdits[1].getText().toString()+mPwEdits[2].getText().toString()
    			+mPwEdits[3].getText().toString();
				
				// Mode 2 steps: 0 checks the old password, 1 takes any digits as the new one, and
				// 2 requires them again. The verifyState != 1 test sends step 1 to the next branch
				// even when the new digits equal the old password.
				if(pwd.equals(pwdInput)&&(verifyState !=1)){
					switch(verifyState){
	    			case 0:
	    				verifyState = 1;
						mExistCount = 0;
						mTipTv.setText(R.string.input_new_pwd);
						mPwEdits[0].requestFocus();
						for(int i=0;i<4;i++){
							mPwEdits[i].setText("");
						}
						break;
	    			case 1:
	    				break;
	    			case 2:
	    				// Only the password is saved here; the password state keeps its current
	    				// value.
	    				mSettingSp.setPassword(pwdInput);
						finish();
						break;
	    			}
					
				}else if(verifyState ==1){
					verifyState ++;
					mExistCount = 0;
					// pwd now holds the new candidate, so step 2 compares the retyped digits
					// against it; a wrong retype stays at step 2 with the same candidate.
					pwd = pwdInput;
					mTipTv.setText(R.string.input_Retype_new_pwd);
					mPwEdits[0].requestFocus();
					for(int i=0;i<4;i++){
						mPwEdits[i].setText("");
					}
				}else{
					onError();
				}
				
				break;
			}
			
		}
	}
    public void moveFocus(int num){
    	mPwEdits[num].requestFocus();
    	mExistCount = num;
		mAlertTv.setVisibility(View.INVISIBLE);

    	}
    
    /**
     * Resets the boxes but not verifyState, so the user repeats only the step that failed.
     */
    public void onError(){
		mAlertTv.setVisibility(View.VISIBLE);
		mAlertTv.setText(R.string.pwd_input_fail);
		mExistCount = 0;
		for(int i=0;i<4;i++){
			mPwEdits[i].setText("");
		}
		mPwEdits[0].requestFocus();
		
		
	}
	private void initTopTitleBar_show(){
		mTopTitleBar = (TopTitleBar)findViewById(R.id.top_title_bar);
		mTopTitleBar.initTitle(getResources().getString(R.string.set_pwd));
	}
	/**
	 * Used for mode 1, which shows an empty title.
	 */
	private void initTopTitleBar_hide(){
		mTopTitleBar = (TopTitleBar)findViewById(R.id.top_title_bar);
		mTopTitleBar.initTitle("");
	}
	

}
