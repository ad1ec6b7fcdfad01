package com.valtedor.camera.fruit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class Logo extends Activity {

	ImageView imageView;
	private boolean flag = true;
	private int state;
	private int alpha = 0;
	// one timer thread for all fade steps, cancelled when the next screen opens
	private Timer timer = new Timer();
	
	// 291: fade-in step, 292: fade-in finished, open the next screen
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			if (flag == true) {
	    		// The flag makes the screen switch happen once; later 292 messages are ignored.
	    		if (msg.what == 292){
	    				flag = false;
	   				StartIntent();
	   			}
	    			
	    		else if (msg.what == 291) {
	    				
	    				// Alpha rises by 10 per step, so it takes 26 steps (0 to 260, clamped to
	    				// 255) before 292 is queued.
	    				alpha += 10;
	    				if (alpha >=255) {
	    					alpha = 255;
	    					state = 292;
	    					// Handler messages run on the main thread, so the timer thread only
	    					// posts and never touches the view.
	    					timer.schedule(new TimerTask() {  
		    					@Override    
	    						public void run() {    
	    	    					handler.sendEmptyMessage(state);    
	    						}    
	    					}, 500);  
	    					
	    				}
	    				else {
	    					// A 2 ms delay keeps stepping the fade through the handler until alpha
	    					// reaches 255.
	    					timer.schedule(new TimerTask() {  
		                        @Override    
	                          public void run() {    
	    	    				    handler.sendEmptyMessage(state);    
	                        }    
	    					}, 2);  
	    				}
	    			
	    			imageView.setAlpha(alpha);
	    			}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		setContentView(R.layout.main);

		imageView = (ImageView) findViewById(R.id.img);

		state = 291;
		alpha = 0;
		imageView.setAlpha(alpha);

		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(state);
			}
		}, 5);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back ends the whole process, not just this screen.
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}

	public void StartIntent() {
		timer.cancel();
		// finish() comes first so Logo leaves the back stack and Back from
		// HandGestureCameraActivity does not return here.
		finish();
		Intent intent = new Intent();
		intent.setClass(Logo.this, HandGestureCameraActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
}
