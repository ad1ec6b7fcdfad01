/*
 * Runs a full-screen front-camera screen that overlays a translucent OpenGL menu on the live
 * camera preview. onCreate resets the shared static timing and stage state, checks registration
 * and reads the camera config file; onResume then opens and configures the camera. Each rendered
 * frame goes through Game, which runs menu logic in fixed 20 ms steps and draws. Run moves through
 * a tutorial of stages held in flow, advancing whenever Touch reports the matching hand gesture.
 * Errors and the unregistered case are posted to mHandler, which shows a dialog that finishes the
 * activity.
 */
package com.valtedor.camera.fruit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.microedition.khronos.opengles.GL10;

import mb.NotePad.NotePad;
import mb.encryption.SimpleCrypto;
import mb.fruit.MenuCtrl;
import mb.vmg.Res;
import mb.vmg.Touch;

public class HandGestureCameraActivity extends Activity implements SurfaceHolder.Callback {

	private boolean preview = false;
	/**
	 * Static so the static CameraStart can reach it; onResume opens it and onPause clears it back
	 * to null after release.
	 */
	private static Camera camera = null;
	private static double time_now = 0;
	private static double time_offeset = 0;
	public static boolean isRegister;
	/**
	 * Tutorial cursor: flow[0] picks the stage (0 calibrate, 1 left, 2 right, 3 open, 4 close) and
	 * flow[1] the step within it; only these two entries are read.
	 */
	static byte  flow[] = new byte [256];
	static boolean pause = false;
	/**
	 * Horizontal limits in screen units for the hand sprite sweeps; a sweep starts at plus or
	 * minus BORDER_R and stops at plus or minus BORDER_L.
	 */
	static int BORDER_L = 100;
	static int BORDER_R = 280;
	static int BORDER_M = 18;
	/**
	 * Frame-pacing state for Game: time_offeset1 is the last step time, Time_per1 the step length
	 * in ms, Time_Bak1 the leftover ms carried forward, times1 the steps to run this frame.
	 */
	static int Current_Time1 = 0;
	public static int time_offeset1 = 0;
	static int Time_per1 = 20;
	static int Time_Bak1 = 20;
	public static int times1 = 0;
	private GLSurfaceView mGLSurfaceView;
	static SurfaceView surfaceView;
	static MenuCtrl fruit_menu;
	public static int camera_num;
	/**
	 * Set to false once the unregistered dialog is shown, so repeated message 3 posts show it at
	 * most once per onCreate.
	 */
	private boolean dialogctrl = true;
	boolean thread_run;
	/**
	 * Dialog codes: 0 no front camera found, 1 camera open failed, 2 preview size could not be
	 * set, 3 not registered; every button on every dialog finishes the activity.
	 */
	public Handler mHandler = 
       new Handler() {
               public void handleMessage(Message msg) {
                       super.handleMessage(msg);             
                       switch(msg.what){
                       case 0:
                    	   new AlertDialog.Builder(HandGestureCameraActivity.this)
                    		    .setTitle("摄像头出错:")
                    		    .setMessage("未配置前置摄像头")
                    		    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
							          public void onClick(DialogInterface dialog, int which) {
							        	  HandGestureCameraActivity.this.finish();
							           }
							     })
							    .show();
                    		break;
                       case 1:
                    	   new AlertDialog.Builder(HandGestureCameraActivity.this)
                   		    .setTitle("摄像头出错:")
                   		    .setMessage("运行摄像头出错!!!")
                   		    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
							          public void onClick(DialogInterface dialog, int which) {
							        	  HandGestureCameraActivity.this.finish();
							           }
							     })
							    .show();
                    	   	break;
                       case 2:
                    	   new AlertDialog.Builder(HandGestureCameraActivity.this)
             		    	.setTitle("摄像头出错:")
                   		    .setMessage("摄像头分辨率设置失败,请更改\"相机设置\"!!!")
                   		    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
							          public void onClick(DialogInterface dialog, int which) {
							        	  HandGestureCameraActivity.this.finish();
							           }
							     })
							    .show();
                    	   	break;
                       case 3:
                    	   // The OK button finishes the activity and opens the registration page
                    	   // in a browser; Cancel and the back key only finish it.
                    	   if (dialogctrl == true) {
                    	   new AlertDialog.Builder(HandGestureCameraActivity.this)
                    		    .setTitle("软件未注册:")
   								.setMessage("注册网站 http://registration.example")
   								.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
   							          public void onClick(DialogInterface dialog, int which) {
   							        	  HandGestureCameraActivity.this.finish();
   							        	  Uri uri = Uri.parse("http://registration.example");
   										  Intent intent = new Intent(Intent.ACTION_VIEW,uri);
   										  startActivity(intent);
   							           }
   							     })
   							     .setNegativeButton("取消", new DialogInterface.OnClickListener() {
   							    	 public void onClick(DialogInterface dialog, int which) {
   							    		HandGestureCameraActivity.this.finish();
   							    	 }
   							     })
   							     .setOnCancelListener(new DialogInterface.OnCancelListener() {  
   							           public void onCancel(DialogInterface dialog) {
   							        	  HandGestureCameraActivity.this.finish();
   								        }  
   							      })  
   							     .show();   
                    	   dialogctrl = false;
                    	   }
                    	   break;
                       }
               }
       };
	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.p001);
        // The statics outlive the activity instance, so they are reset here; time_offeset1 and
        // Current_Time1 both being 0 makes the first Game call take its restart branch.
        Current_Time1 = 0;
        time_offeset1 = 0;
        Time_per1 = 20;
        Time_Bak1 = 20;
        times1 = 0;
        dialogctrl = true;
        // Back to stage 0, step 0, so Run starts with Adjust0.
        Arrays.fill(flow, (byte)0);
		// CheckNote may throw, for example if the provider or encryption fails; any exception
		// counts as unregistered.
		try
		{
			if (CheckNote() == true) {
                isRegister = true;
			}
			else {
				isRegister = false;
			}
		}
		catch (Exception e)
		{
			isRegister = false;
		}
        Res.res.Load(this);
        time_offeset = System.currentTimeMillis();
    	// Menu callback: mode 1 and mode 3 always leave for their activity, while mode 2 does so
    	// only when registered and otherwise posts dialog 3. Touch.state is reset first so
    	// CameraStart's callback stops decoding frames.
    	fruit_menu = new MenuCtrl(this,new MenuCtrl.startactivity() {
 			public void StartActivity(int mode) {
 				time_offeset1 = 0;
				times1 = 0;
				Touch.state = 0;
 				switch (mode) {
 		        case 1:
 		        	HandGestureCameraActivity.this.finish();
 		        	Intent intent = new Intent();
 		        	Bundle bundle = new Bundle();
 		        	intent.setClass(HandGestureCameraActivity.this, CameraGameActivity.class);
	        		bundle.putInt("KEY_TITLE", mode);
	        		intent.putExtras(bundle);
 	    			HandGestureCameraActivity.this.startActivity(intent);
 		            break;
 		        case 2:   
 		        	if (isRegister == true)
 		        	{
 		        		HandGestureCameraActivity.this.finish();
 		        		Intent intent1 = new Intent();
 		        		Bundle bundle1 = new Bundle();
 		        		intent1.setClass(HandGestureCameraActivity.this, CameraGameActivity.class);
 		        		bundle1.putInt("KEY_TITLE", mode);
 		        		intent1.putExtras(bundle1);
 		        		HandGestureCameraActivity.this.startActivity(intent1);
 		        	}
 		        	else
 		        	{
 		        		mHandler.sendEmptyMessage(3);
 		        	}
 		            break;                           
 		        case 3:  
 		        	HandGestureCameraActivity.this.finish();
 		        	Intent intent2 = new Intent();
 		        	Bundle bundle2 = new Bundle();
 		        	intent2.setClass(HandGestureCameraActivity.this, DemoActivity.class);
 		        	bundle2.putInt("KEY_TITLE", mode);
 		        	intent2.putExtras(bundle2);
 	    			HandGestureCameraActivity.this.startActivity(intent2);
 	            	break;  
 		        }  
 			}
 		});
    	fruit_menu.Init();
    	RelativeLayout r01 = (RelativeLayout)findViewById(R.id.p001);
        // The menu layer asks for 8 bits per RGBA channel and a 16-bit depth buffer, uses a
        // translucent surface and sits on top, so the camera SurfaceView below stays visible
        // through the cleared areas.
        mGLSurfaceView = new GLSurfaceView(this);  
        mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);  
        mGLSurfaceView.setRenderer(new MenuRenderer(this));
        mGLSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);  
        r01.addView(mGLSurfaceView);
        mGLSurfaceView.setZOrderOnTop(true);
        surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(this);
     	surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    	// A missing or unreadable config file is only logged; the Touch camera fields then keep
    	// whatever values they had.
    	try {
			GetCameraAt();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * Reads the camera settings from /system/etc/config.txt, or from the same path under external
	 * storage when the system file is absent.
	 */
	void GetCameraAt() throws IOException
	{
		String idx;
		FileInputStream file;
        File f = new File("/system/etc/config.txt");        
        if (f.exists())
        {
        	file = new FileInputStream("/system/etc/config.txt");        
        }
        else
        {
        	file = new FileInputStream(Environment.getExternalStorageDirectory()+ "/system/etc/config.txt");
        }
        // Text is GBK-encoded and line-oriented. Each line is key=value, and only the part after
        // the first '=' is kept, so "x=1" gives "1"; a line with no '=' keeps the whole line,
        // because indexOf returns -1 and -1 + 1 = 0.
        BufferedReader br = new BufferedReader(new InputStreamReader(file, "GBK"));
        String l = br.readLine();
        idx = l.substring(l.indexOf("=") + 1);
        // Lines two to four must hold integers, or parseInt throws NumberFormatException, which is
        // not caught here.
        l = br.readLine();	  //camera at
        l = l.substring(l.indexOf("=") + 1);
        Touch.camera_num = Integer.parseInt(l);
        l = br.readLine();	  //camera data
        l = l.substring(l.indexOf("=") + 1);
        Touch.camera_data = Integer.parseInt(l);
        l = br.readLine();	  //camera resolution
        l = l.substring(l.indexOf("=") + 1);
        Touch.camera_resolution = Integer.parseInt(l);
        br.close();
	}
	
	/**
	 * Clears the preview callback before stopping and releasing so no frame arrives for a released
	 * camera, then finishes so the next visit goes through onCreate again.
	 */
	@Override
    protected void onPause() {
    	super.onPause();
    	mGLSurfaceView.onPause();
        if (camera != null) {
        	camera.setPreviewCallback(null);
			camera.stopPreview();
            camera.release();
            camera = null;
        }
        finish();
    }  
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    }
    
    /**
     * Opens the front camera only when none is held, then applies the configured preview size and
     * stores the size actually in use in Touch.CameraSize.
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	mGLSurfaceView.onResume();  	
        if (camera == null) {        		 
        	try {
        		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();  
                int cameraCount = Camera.getNumberOfCameras();  
                // Every front-facing index is opened in turn, so with several front cameras the
                // last match is the one left in camera.
                for (int camIdx = 0; camIdx < cameraCount; camIdx++) {  
                       Camera.getCameraInfo(camIdx, cameraInfo);  
                       if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {  //前置只设置前面
                          camera = Camera.open(camIdx);  
                   }  
                }  
            	if (camera == null)
            	{
            		mHandler.sendEmptyMessage(0);
            		return;
            	}
        	}
            catch (Exception e)
            {
            	mHandler.sendEmptyMessage(1);
            	return;
            }
            try {
                	Camera.Parameters p = camera.getParameters();
                	// Resolution code 1 selects 320x240, 0 keeps the camera's default size, and
                	// any other value selects 640x480.
                	if (Touch.camera_resolution == 1) 
                	{
                		p.setPreviewSize(320,240);
                	}
                	else if (Touch.camera_resolution == 0);
                	else 
                	{
                		p.setPreviewSize(640,480);
                	}
                	camera.setParameters(p);              	
            		}
            catch (Exception e)
            {
            	   // A rejected size only shows dialog 2; the code still goes on to read back the
            	   // current preview size.
            	   mHandler.sendEmptyMessage(2);
            }
            // The frame decoder uses this size, so it is read back from the camera and not taken
            // from the requested values.
            Touch.CameraSize = camera.getParameters().getPreviewSize();
       }
    }
    
    /**
     * Sets the smallest-width size in the list; flag holds the index of the narrowest size seen so
     * far. Widths 640, 320, 176 set 640, then 320, then 176. On ties the later entry wins, and an
     * empty list sets nothing.
     */
    public void SetPreviewSize(List<Size> size, Camera.Parameters p)
    {
    	int j;
    	int flag = 0;
    	for (j = 0; j < size.size(); j++)
    	{
    		if (size.get(j).width <= size.get(flag).width)	//YUV最好最小分辨率
    		{
				p.setPreviewSize(size.get(j).width,size.get(j).height);
    			flag = j;
    		}

    	}
    }
    
    @Override  
    protected void onStart() {  
        super.onStart();  
    }  
  
    @Override  
    protected void onStop() {  
        super.onStop();  
    }  
     
   /**
    * Starts the preview and hooks each frame to the YUV420SP decoder; without an open camera it
    * does nothing.
    */
   public static void CameraStart() {
       if (camera != null) {
           camera.startPreview();
           camera.setPreviewCallback(new PreviewCallback() {
        		public void onPreviewFrame(byte[] data, Camera camera)
        		{		
        			// Frames are decoded only while Touch.state is nonzero; the menu callback sets
        			// it to 0 before leaving, which stops the decoding.
        			if (Touch.state != 0)
        			{
        				Touch.decodeYUV420SP(data, Touch.CameraSize.width, Touch.CameraSize.height);
        			}
        		}
           });
      }
   } 
    
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    }
    
    /**
     * Binds the preview to this surface; this works only if onResume has already opened the
     * camera.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
        	try {
        		camera.setPreviewDisplay(holder);
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        }
    }
    
    /**
     * Stops the preview but keeps the camera open; onPause is what releases it.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
        	camera.setPreviewCallback(null);
			camera.stopPreview();
        }
    }
    
    /**
     * Loops for as long as thread_run is true; onDestroy sets it to false, which ends the loop.
     */
    class TrackThread implements Runnable {  
		public void run() {  
			while (thread_run) {	
			} 	
		}  
    }
    
    @Override
    protected void onDestroy() {
    	thread_run = false;
    	super.onDestroy();
    }
    
    /**
     * Back ends the whole process through System.exit, so the super call runs only for other keys.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Renders one frame. It runs between one and three 20 ms menu logic steps, depending on the
	 * time since the last frame, then draws the background and the menu on top.
	 */
	public void Game(GL10 gl)
	{
		times1 = 1;
		if (time_offeset1 != Current_Time1)
		{
			Current_Time1 = (int) System.currentTimeMillis();
			// Busy-waits until at least one full step has passed, counting the carried remainder.
			while (Current_Time1 - time_offeset1 + Time_Bak1 < Time_per1)
			{
				Current_Time1 = (int) System.currentTimeMillis();
			}
			// Example: last step at 1000, carry 5, now 1047 gives 1047 - 1000 + 5 = 52, so times1
			// = 2 and the carry becomes 52 % 20 = 12.
			times1 = (Current_Time1+ Time_Bak1 - time_offeset1)/Time_per1;
			Time_Bak1 = (Current_Time1 + Time_Bak1 -time_offeset1)%Time_per1;
			time_offeset1 = Current_Time1;
			Current_Time1 = 0;
		}
		else
		{
			// Restart path, taken on the first call after onCreate: it records a baseline and runs
			// one step with no carry.
			Current_Time1 = (int) System.currentTimeMillis();
			Time_Bak1 = 0;
			time_offeset1 = Current_Time1;
			Current_Time1 = 0;			
		}
		// The cap stops a long stall from running a burst of catch-up steps.
		if (times1 > 3)
			times1 = 3;
		for (int i = 0; i < times1; i++)
		{
			fruit_menu.Menu_Run(gl);	
		}
		Draw(gl);
		fruit_menu.Disp_All(gl);
	}
	
	/**
	 * Clears the color and depth buffers, then draws the shared resources, plus the hand box when
	 * Touch.sign is set.
	 */
	public void Draw(GL10 gl)
	{
		gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
    	gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		Res.res.Draw(gl);	
		if (Touch.sign == true)
		{
			Res.res.DisplayBox(gl);	
		}
	}
	
	/**
	 * Runs one tutorial tick. In stages 1 to 4, step 0 sets the stage up, step 1 places the
	 * sprites, step 2 counts down a delay, step 3 animates and step 4 pauses before jumping back
	 * to step 1. After each step the matching IsHand...Over check may switch to the next stage.
	 */
	public void Run(GL10 gl)
	{
		switch(flow[0])
		{
		case 0:
			switch(flow[1])
			{
			case 0:
				Adjust0(gl);
				break;
			case 1:
				Adjust1(gl);
				break;
			}				
			break;
		case 1:
			switch(flow[1])
		    {
		    	case 0:
		    		HandLeftMove0();
		    		break;
		    	case 1:
		    		HandLeftMove1();
		    		break;
		    	case 2:
		    		HandLeftMove2();
		    		break;
		    	case 3:
		    		HandLeftMove3();
		    		break;
		    	case 4:
		    		HandLeftMove4();
		    		break;	    	
		    }
		    IsHandLeftMoveOver();
		    break;
		case 2:
			switch(flow[1])
		    {
		    	case 0:
		    		HandRightMove0();
		    		break;
		    	case 1:
		    		HandRightMove1();
		    		break;
		    	case 2:
		    		HandRightMove2();
		    		break;
		    	case 3:
		    		HandRightMove3();
		    		break;
		    	case 4:
		    		HandRightMove4();
		    		break;
		    }
		    IsHandRightMoveOver();
		    break;
		case 3:
			switch(flow[1])
		    {
		    	case 0:
		    		HandOpenMove0();
		    		break;
		    	case 1:
		    		HandOpenMove1();
		    		break;
		    	case 2:
		    		HandOpenMove2();
		    		break;
		    	case 3:
		    		HandOpenMove3();
		    		break;
		    	case 4:
		    		HandOpenMove4();
		    		break;
		    }
		    IsHandOpenMoveOver();
		    break;
		case 4:
			switch(flow[1])
		    {
		    case 0:
		    	HandCloseMove0();
		    	break;
		    case 1:
		    	HandCloseMove1();
		    	break;
		    case 2:
		    	HandCloseMove2();
		    	break;
		    case 3:
		    	HandCloseMove3();
		    	break;
		    case 4:
		    	HandCloseMove4();
		    	break;
		    }
		    IsHandCloseMoveOver();
		    break;
		}
	}
	
	/**
	 * Sets up stage 0. It shows sprite 0, hides sprites 1 and 2, places sprite 6 and copies the
	 * edges of the box from GetBox(1) into its mx, ax, my and ay. It also loads the text "123"
	 * into sprite 7, then moves on to Adjust1.
	 */
	public static void Adjust0(GL10 gl)
	{
		Res.Sprite sp = Res.Sp.get(0);
		sp.SetVisible(true);
		sp = Res.Sp.get(1);
		sp.SetVisible(false);
		sp = Res.Sp.get(2);
		sp.SetVisible(false);
		sp = Res.Sp.get(0);
		sp.frame = 0;
		sp.my = 0;
		sp.y = -Res.SCR_HEIGHT / 3;
		sp = Res.Sp.get(6);
		sp.x = -Res.SCR_WIDTH * 5 / 32;
		sp.y = Res.SCR_HEIGHT * 21 / 32;
		sp.frame = 0;
		sp.SetVisible(true);
		Rect rect = null;
		try {
			rect = Res.res.GetBox(1);
		} catch (IOException e) {
			e.printStackTrace();
		}
        // If GetBox throws, rect stays null and these lines throw NullPointerException.
        sp.mx = rect.left;
        sp.ax = rect.right;
		sp.my = rect.top;
		sp.ay = rect.bottom;
		// With speed 15, Adjust1 counts nmi from 15 down to 0 and checks on the next call, so the
		// frame changes once every 16 calls.
		sp.nmi = sp.speed = 15;
		flow[1]++;
		sp = Res.Sp.get(7);
		sp.str = new StringBuffer("123");
		try {
			Res.res.ReLoadSp(gl, 7);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Each hit on the hand box sets bit 0x02. Every speed + 1 calls, the animation steps forward
	 * one frame if the bit was set, then the bit is cleared. Without a hit it steps back one
	 * frame. The hand must keep overlapping the box to reach the last frame, which opens
	 * CameraGameActivity.
	 */
	public void Adjust1(GL10 gl)
	{
    	Res.Sprite sp = Res.Sp.get(6);
		// The hit test builds its rectangle from the four values that Adjust0 stored on sprite 6
		// and compares it with the tracked hand rectangle Touch.hr.
		if (Touch.HandFlag == true)
		{
			Rect r0 = new Rect();
            r0.left = (int) sp.mx;
            r0.right = (int) (sp.mx + sp.my);
            r0.top = (int) sp.ax;
            r0.bottom = (int) (sp.ax + sp.ay);
			if (Res.SpCrash(r0, Touch.hr) == true) {
				sp.flag |= 0x02;
			}
		}
		if (sp.nmi != 0) {
			sp.nmi--;
		} else {
			sp.nmi = sp.speed;
			if ((sp.flag & 0x02) != 0) {
				if (sp.frame < sp.anim_size - 1) {
					sp.frame++;
				} 
				else
				{
					// On the last frame it moves on to stage 1 and replaces this activity with
					// CameraGameActivity, with a slide transition.
					flow[0]++;
                    flow[1] = 0;
					finish();
		        	Intent intent = new Intent();
		        	intent.setClass(this, CameraGameActivity.class);
		        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
	    			startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

				}
				sp.flag ^= 0x02;

			} else {
				if (sp.frame != 0) {
					sp.frame--;
				}
			}
		}
	}
	
	/**
	 * Sets up the left-swipe stage. Sprite 1 becomes the demo hand at BORDER_R with my cleared, so
	 * the gesture is not accepted before the hand starts moving, and sprite 4 shows the new stage
	 * number.
	 */
	public static void HandLeftMove0()
	{
		Res.Sprite sp = Res.Sp.get(0);
	    sp.SetVisible(false);
	    sp = Res.Sp.get(1);
		sp.x = BORDER_R;
		sp.frame = 1;
		sp.my = 0;
		sp = Res.Sp.get(2);
		sp.SetVisible(false);
		sp = Res.Sp.get(4);
		sp.frame = flow[0];
	    sp = Res.Sp.get(6);
	    sp.SetVisible(false);
		flow[1]++;
	}
	/**
	 * Puts the hand back at the start and loads a 40-tick delay counter in mx.
	 */
	public static void HandLeftMove1()
	{
		Res.Sprite sp = Res.Sp.get(1);
		sp.x = BORDER_R;
		sp.mx = 40;
		sp.SetVisible(true);
		flow[1]++;
	}
	/**
	 * Counts the delay down; at zero, mx and ax are reused as a velocity of -2 and an acceleration
	 * of -0.3.
	 */
	public static void HandLeftMove2()
	{
		Res.Sprite sp = Res.Sp.get(1);
		if (sp.mx != 0)
		{
		    sp.mx--;
		}
		if (sp.mx == 0)
		{
			sp.mx = -2;
			sp.ax = -0.3;
			flow[1]++;
		}
	}
	/**
	 * Moves left with increasing speed: x goes 280, 278, 275.7, 273.1 and so on until it passes
	 * -100. It then hides the hand and loads a 20-tick pause. Setting my marks the gesture window
	 * as open.
	 */
	public static void HandLeftMove3()
	{
		Res.Sprite sp = Res.Sp.get(1);
		sp.x += sp.mx;
		sp.mx += sp.ax;
		if (sp.x < -BORDER_L)
		{
			sp.x = -BORDER_L;
			sp.mx = 20;
			flow[1]++;
			sp.SetVisible(false);
		}
		else
		{
			sp.my = 1;
		}
	}
	/**
	 * Pause counter; at zero the stage goes back to step 1 to replay the sweep.
	 */
	public static void HandLeftMove4()
	{
		Res.Sprite sp = Res.Sp.get(1);
		if (sp.mx != 0)
			sp.mx--;
		if (sp.mx == 0)
			flow[1] = 1;
	}
	/**
	 * Moves on to the right-swipe stage once the sweep has begun (my nonzero) and Touch reports a
	 * left gesture.
	 */
	public static void IsHandLeftMoveOver()
	{
		Res.Sprite sp = Res.Sp.get(1);		

		if (sp.my != 0)
			if ((Touch.key & Touch.KEY_LEFT) != 0)
			{
		        flow[0] = 2;
                flow[1] = 0;
				sp = Res.Sp.get(4);
				sp.frame = flow[0];		
			}
	}
	/**
	 * Mirror of the left stage, using sprite 2: it starts at -BORDER_R and moves right toward
	 * BORDER_L.
	 */
	public static void HandRightMove0()
	{
        Res.Sprite sp = Res.Sp.get(2);
	    sp.x = -BORDER_R;
	    sp.frame = 1;
	    sp.my = 0;
	    sp.SetVisible(true);
	    sp = Res.Sp.get(1);
	    sp.SetVisible(false);
        flow[1]++;
	}
	public static void HandRightMove1()
	{
		Res.Sprite sp = Res.Sp.get(2);
		sp.x = -BORDER_R;
		sp.mx = 40;
		sp.SetVisible(true);
		flow[1]++;
	}
	public static void HandRightMove2()
	{
		Res.Sprite sp = Res.Sp.get(2);
		if (sp.mx != 0)
		{
		    sp.mx--;
		}
		if (sp.mx == 0)
		{
			// Positive velocity and acceleration make the sweep go to the right.
			sp.mx = 2;
			sp.ax = 0.3;
			flow[1]++;
		}
	}
	public static void HandRightMove3()
	{
		Res.Sprite sp = Res.Sp.get(2);
		sp.x += sp.mx;
		sp.mx += sp.ax;
		if (sp.x > BORDER_L)
		{
			sp.x = BORDER_L;
			sp.mx = 20;
			flow[1]++;
			sp.SetVisible(false);
		}
		else
		{
			sp.my = 1;
		}
	}
	public static void HandRightMove4()
	{
		Res.Sprite sp = Res.Sp.get(2);
		if (sp.mx != 0)
			sp.mx--;
		if (sp.mx == 0)
			flow[1] = 1;
	}
	/**
	 * A right gesture after the sweep has begun moves on to stage 3.
	 */
	public static void IsHandRightMoveOver()
	{
		Res.Sprite sp = Res.Sp.get(2);
		if (sp.my != 0)
			if ((Touch.key & Touch.KEY_RIGHT) != 0)
			{
		    	flow[0] = 3;
		        flow[1] = 0;
				sp = Res.Sp.get(4);
				sp.frame = flow[0];		
			}
	}
	/**
	 * Open stage: both hands start at the outer edges, sprite 1 on the right and sprite 2 on the
	 * left, with 40-tick delays loaded.
	 */
	public static void HandOpenMove0()
	{
		Res.Sprite sp = Res.Sp.get(2);
	    sp.x = -BORDER_R;
	    sp.frame = 1;
		sp.mx = 40;
	    sp.my = 0;
	    sp = Res.Sp.get(1);
	    sp.SetVisible(true);
		sp.x = BORDER_R;
	    sp.frame = 1;
		sp.mx = 40;
	    sp.my = 0;
	    flow[1]++;
	}
	public static void HandOpenMove1()
	{
		Res.Sprite sp = Res.Sp.get(1);
		sp.x = BORDER_R;
		sp.mx = 40;
		sp.SetVisible(true);
		sp = Res.Sp.get(2);
		sp.x = -BORDER_R;
		sp.SetVisible(true);
		flow[1]++;
	}
	public static void HandOpenMove2()
	{
		Res.Sprite sp = Res.Sp.get(1);
		if (sp.mx != 0)
		{
		    sp.mx--;
		}
		if (sp.mx == 0)
		{
			sp.mx = -2;
			sp.ax = -0.3;
			flow[1]++;
		}
	}
	/**
	 * Only sprite 1's velocity is used, and sprite 2 moves by its negative, so the hands stay
	 * mirrored: each frame x goes down on one and up on the other until both reach plus or minus
	 * BORDER_L.
	 */
	public static void HandOpenMove3()
	{
		Res.Sprite spl = Res.Sp.get(1);
		Res.Sprite spr = Res.Sp.get(2);
		spl.x += spl.mx;
		spr.x -= spl.mx;
		spl.mx += spl.ax;
		if (spl.x < -BORDER_L)
		{
			spl.x = -BORDER_L;
			spr.x = BORDER_L;
			spl.mx = 20;
			flow[1]++;
			spl.SetVisible(false);
			spr.SetVisible(false);
		}
		else
		{
			spl.my = 1;
		}
	}
	public static void HandOpenMove4()
	{
		Res.Sprite sp = Res.Sp.get(1);
		if (sp.mx != 0)
			sp.mx--;
		if (sp.mx == 0)
			flow[1] = 1;
	}
	/**
	 * An open gesture after the sweep has begun moves on to stage 4.
	 */
	public static void IsHandOpenMoveOver()
	{
		Res.Sprite sp;
		sp = Res.Sp.get(1);
		if (sp.my != 0)
			if ((Touch.key & Touch.KEY_OPEN) != 0)
			{
		        flow[0] = 4;
		        flow[1] = 0;
				sp = Res.Sp.get(4);
				sp.frame = flow[0];		
			}
	}
	/**
	 * Close stage: the hands start at the inner limits with frame 0 and move outward, the reverse
	 * of the open stage.
	 */
	public static void HandCloseMove0()
	{
		Res.Sprite sp = Res.Sp.get(2);
	    sp.x = BORDER_L;
	    sp.frame = 0;
	    sp.mx = 40;
	    sp.my = 0;
	    sp = Res.Sp.get(1);
	    sp.x = -BORDER_L;
	    sp.frame = 0;
	    sp.mx = 40;
	    sp.my = 0;
	    flow[1]++;
	}
	public static void HandCloseMove1()
	{
		Res.Sprite sp = Res.Sp.get(1);
		sp.x = -BORDER_L;
		sp.frame = 0;
		sp.mx = 40;
		sp.SetVisible(true);
		sp = Res.Sp.get(2);
		sp.x = BORDER_L;
		sp.frame = 0;
		sp.SetVisible(true);
		flow[1]++;
	}
	public static void HandCloseMove2()
	{
		Res.Sprite sp = Res.Sp.get(1);
		if (sp.mx != 0)
		{
		    sp.mx--;
		}
		if (sp.mx == 0)
		{
			sp.mx = 2;
			sp.ax = 0.3;
			flow[1]++;
		}
	}
	/**
	 * Sprite 1 moves right and sprite 2 mirrors it. Unlike the other stages, my is set only when
	 * the sweep reaches BORDER_R, so a close gesture is accepted only after one full sweep.
	 */
	public static void HandCloseMove3()
	{
		Res.Sprite spl = Res.Sp.get(1);
		Res.Sprite spr = Res.Sp.get(2);
		spl.x += spl.mx;
		spr.x -= spl.mx;
		spl.mx += spl.ax;
		if (spl.x > BORDER_R)
		{
			spl.x = BORDER_R;
			spr.x = -BORDER_R;
			spl.mx = 20;
			flow[1]++;
			spl.my = 1;
			spl.SetVisible(false);
			spr.SetVisible(false);
		}
	}
	public static void HandCloseMove4()
	{
		Res.Sprite sp = Res.Sp.get(1);
		if (sp.mx != 0)
			sp.mx--;
		if (sp.mx == 0)
			flow[1] = 1;
	}
	/**
	 * Returns to stage 0 and shows it on sprite 4.
	 */
	public static void IsHandCloseMoveOver()
	{
		Res.Sprite sp = Res.Sp.get(1);
		if (sp.my != 0)
			if ((Touch.key & Touch.KEY_CLOSE) != 0)
			{
		   	    flow[0] = 0;
		        flow[1] = 0;
				sp = Res.Sp.get(4);
				sp.frame = flow[0];		
			}
	}
	
	  /** 
     * 得到全局唯一UUID 
     */  
	public String getUUID(Context context){  
        // Derives a stable per-device ID from the device ID, the SIM serial and ANDROID_ID.
        // Concatenating with "" turns a null value into the text "null", so a missing value still
        // gives a hash.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
        String tmDevice, tmSerial, androidId;  
        tmDevice = "" + tm.getDeviceId();  
        tmSerial = "" + tm.getSimSerialNumber();  
      
        androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),   
                      android.provider.Settings.Secure.ANDROID_ID);  
      
        // ANDROID_ID's hash fills the high 64 bits. The device hash is shifted into the top half
        // of the low 64 bits, and the serial hash is ORed into its bottom half; a negative serial
        // hash sign-extends and sets all of the top half to ones.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());  
        String uniqueId = deviceUuid.toString();  
        return uniqueId;  
    }
	    
/**
 * 验证设备
 */
	
    private boolean CheckNote() throws Exception
    {
         //定义游标要检索的列
         String[] PROJECTION = new String[] {
                 "_id",
                 "title",
                 "note",
                 "created",
                 "modified"
         };
         //定位到上下文的activity，以便它可以管理游标的生命周期
         Cursor cursor = managedQuery(
                 NotePad.Notes.CONTENT_URI,  // Use the default content URI for the provider.
                 PROJECTION,
                 "title=?",
                 new String[] { SimpleCrypto.encrypt("CRYPTO_KEY_PLACEHOLDER", getUUID(this)) },
                 null                              // Use the default sort order.
         );
         
         // Registered means at least one note whose title equals the encrypted device ID; an empty
         // result returns false.
         return cursor.moveToFirst();
    }
}
