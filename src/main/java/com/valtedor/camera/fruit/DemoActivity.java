/*
 * Runs a full-screen gesture tutorial: a translucent GL surface sits on top of a SurfaceView and a
 * VideoView that plays a demo clip from external storage when the file exists. The static flow
 * array is a state machine, with flow[0] choosing the stage (box calibration, left swipe, right
 * swipe, open, close) and flow[1] the step within it. Run calls one step method per invocation,
 * each step advances flow[1], and the IsHand...MoveOver checks move flow[0] on when Touch.key
 * reports the matching gesture. The steps share sprites in Res.Sp by index. Game and Adjust1 leave
 * for HandGestureCameraActivity.
 */
package com.valtedor.camera.fruit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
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

import javax.microedition.khronos.opengles.GL10;

import mb.fruit.Fruit_Constant;
import mb.fruit.VideoView;
import mb.vmg.Res;
import mb.vmg.Touch;

public class DemoActivity extends Activity implements SurfaceHolder.Callback{

	private GLSurfaceView mGLSurfaceView;
	/**
	 * Only flow[0] and flow[1] are read. The array is static, so it outlives the activity
	 * instance, which is why onCreate zeroes it and each creation starts at stage 0, step 0.
	 */
	static byte[]	flow = new byte[256];
	static boolean pause = false;
	/**
	 * The hand sprites start at plus or minus BORDER_R and stop once they pass minus or plus
	 * BORDER_L, in sprite x units.
	 */
	static int	BORDER_L = 100;
	static int	BORDER_R = 280;
	static int BORDER_M = 18;

	static SurfaceView surfaceView;  
	private	VideoView video;
	boolean thread_run;
	private Fruit_Constant constant;
	private boolean preview = false;
	/**
	 * Game sets time_now to the milliseconds elapsed since time_offeset. If CameraStart was never
	 * called, time_offeset is 0, so the elapsed value is the full epoch time and the limit is
	 * passed on the first call.
	 */
	private static double time_now;
	private static double time_offeset;
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.p003);
        Arrays.fill(flow, (byte)0);
        Res.res.Load(this);
        RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.p003);
        mGLSurfaceView=new GLSurfaceView(this);
        // RGBA 8888 with a 16-bit depth buffer and no stencil. Together with the TRANSLUCENT
        // format and setZOrderOnTop, transparent GL pixels let the views below show through.
        mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        mGLSurfaceView.setRenderer(new DemoRenderer(this));  
        mGLSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        relativeLayout.addView(mGLSurfaceView);
       mGLSurfaceView.setZOrderOnTop(true);
       surfaceView = (SurfaceView) findViewById(R.id.surfaceView3);
		constant = new Fruit_Constant();
		video = (VideoView) findViewById(R.id.videoview);
		// The path is appended to the canonical external storage root below.
		String FILE_NAME = "/fruit_demo.mp4";  
        try {  
            if (Environment.getExternalStorageState().equals(  
                    Environment.MEDIA_MOUNTED)) {  
                File sdCardDir        = Environment.getExternalStorageDirectory();  
                File videof = new File(sdCardDir.getCanonicalPath() + FILE_NAME);  
                if (videof.exists()) {// play the demo video only if it is present  
                	video.measure(50, 50);
                	video.setVideoURI(Uri.parse(videof.getAbsolutePath()));
                	video.requestFocus();  
                	video.start();
                }  
            }  
		} catch (Exception e) {
			e.printStackTrace();
		}
		

    }
    /**
     * Reads four key=value lines in fixed order from /system/etc/config.txt, or from the same path
     * under external storage when the system file is absent. The first value is discarded, and the
     * next three are parsed as ints into Touch.camera_num, camera_data and camera_resolution. A
     * missing line makes readLine return null and indexOf throw, and a non-numeric value throws
     * NumberFormatException.
     */
    void GetCameraAt() throws IOException
    {
    	FileInputStream	input;
    	File testFile = new File("/system/etc/config.txt");
    	if(testFile.exists())
    		input = new FileInputStream("/system/etc/config.txt");
    	else
    		input = new FileInputStream(Environment.getExternalStorageDirectory()+"/system/etc/config.txt");
		BufferedReader br = new BufferedReader(new InputStreamReader(input, "GBK"));
		String	line = br.readLine();
		int pos = line.indexOf("=");
		line = line.substring(pos + 1);
		
		line = br.readLine();
		pos = line.indexOf("=");
		Touch.camera_num = Integer.parseInt(line.substring(pos + 1));
		
		line = br.readLine();
		pos = line.indexOf("=");
		Touch.camera_data = Integer.parseInt(line.substring(pos + 1));
		
		line = br.readLine();
		pos = line.indexOf("=");
		Touch.camera_resolution = Integer.parseInt(line.substring(pos + 1));
		br.close();
		
    }
    @Override
	protected void onPause() 
    {
		super.onPause();
		mGLSurfaceView.onPause();
		
	}
    @Override
	protected void onRestart() 
    {
		super.onRestart();
		
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		mGLSurfaceView.onResume();
		
		
	}
	/**
	 * Keeps the narrowest preview size, and the last one wins among ties. For widths 640, 320,
	 * 800, 320 it sets 640, then 320 (j=1), skips 800, then sets 320 again (j=3). An empty list
	 * leaves parameters untouched.
	 */
	public void SetPreviewSize(List<Camera.Size> size, Camera.Parameters parameters)
	{
		int	i, j = 0;
		
		for(i = 0; i < size.size(); i++)
			if(size.get(i).width <= size.get(j).width)
			{
				parameters.setPreviewSize(size.get(i).width, size.get(i).height);
				j = i;
			}

		
	}
	@Override
	protected void onStart() 
	{
		super.onStart();
	}
	@Override
	protected void onStop() 
	{
		super.onStop();
		
	}
	/**
	 * Starts the clock that Game compares against Fruit_Constant.Demo_Time.
	 */
	public static void CameraStart()
    {
		time_offeset = System.currentTimeMillis();
    }
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}
	  @Override
		protected void onDestroy() 
		{
			thread_run = false;

			super.onDestroy();
		}
	    
	    @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) 
	    {
			if (keyCode == KeyEvent.KEYCODE_BACK) 
			{
				// Touch.state is reset before HandGestureCameraActivity is started so the next screen
				// begins at its first state.
				finish();
				Touch.state = 0;
		    	Intent intent = new Intent(); 
		    	intent.setClass(this, HandGestureCameraActivity.class); 
		    	startActivity(intent); 
			}
			// The super call still runs after finish, so the default back handling happens as
			// well.
			return super.onKeyDown(keyCode, event);
		}
	  
	  public void Game(GL10 gl)
	  {
		  // Elapsed time is measured from CameraStart; after 20 seconds the screen closes back to
		  // HandGestureCameraActivity, once, as the screen is then finishing.
		  time_now = System.currentTimeMillis() - time_offeset;
  			// Demo_Time is in seconds, hence the factor of 1000. The isFinishing check stops later
  			// calls from starting HandGestureCameraActivity again before this activity is gone.
  			if(time_now > Fruit_Constant.Demo_Time*1000 && !isFinishing())
  			{
  				finish();
				Touch.state = 0;
		    	Intent intent = new Intent(); 
		    	intent.setClass(this, HandGestureCameraActivity.class); 
		    	startActivity(intent); 
  			}
	  }
	  public void Draw(GL10 gl)
	  {
		// MODULATE multiplies texture colour by the current colour. Both buffers are cleared each
		// call before Res draws, and the box is drawn on top only while Touch.sign is set.
		gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
	    gl.glClear(GL10.GL_COLOR_BUFFER_BIT|GL10.GL_DEPTH_BUFFER_BIT);
		Res.res.Draw(gl);
		 if(Touch.sign)
			 	Res.res.DisplayBox(gl);
	  }
	  public void Run(GL10 gl)
	  {
				
			// A flow[0] or flow[1] value outside the listed cases does nothing. In stages 1 to 4
			// the gesture check runs after every step, step 0 included.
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
	   * Sets up the calibration stage: sprite 0 shown, sprites 1 and 2 hidden, sprite 6 placed and
	   * made visible with box 1's bounds. speed and nmi are set to 15, so Adjust1 changes the
	   * frame once every 16 calls. The text of sprite 7 is then reloaded.
	   */
	  public static void Adjust0(GL10 gl)
	  {
		  Res.Sp.get(0).SetVisible(true);
		  Res.Sp.get(1).SetVisible(false);
		  Res.Sp.get(2).SetVisible(false);
		  
		  Res.Sp.get(0).frame = 0;
		  Res.Sp.get(0).my = 0;
		  Res.Sp.get(0).y = -Res.SCR_HEIGHT/3;
		  
		  Res.Sp.get(6).x = -Res.SCR_WIDTH*5/32;
		  Res.Sp.get(6).y = Res.SCR_HEIGHT*21/32;
		  Res.Sp.get(6).frame = 0;
		  Res.Sp.get(6).SetVisible(true);
		  Rect r = null;
		try {
			r = Res.res.GetBox(1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		  // the box bounds are stored in the sprite's motion fields
		  Res.Sp.get(6).mx = r.left;
		  Res.Sp.get(6).ax = r.right;
		  Res.Sp.get(6).my = r.top;
		  Res.Sp.get(6).ay = r.bottom;
		  Res.Sprite sprite = Res.Sp.get(6);
		  Res.Sp.get(6).speed = 15;		
		  sprite.nmi = 15;
		  flow[1]++;
		  
		  Res.Sp.get(7).str = new StringBuffer("123");
		  try {
			Res.res.ReLoadSp(gl, 7);
		} catch (IOException e) {
			e.printStackTrace();
		}
	  }
	  /**
	   * Builds the hit rectangle from sprite 6 as left=mx, right=mx+my, top=ax, bottom=ax+ay, and
	   * sets bit 2 of flag when Touch.hr overlaps it while a hand is present.
	   */
	  public void Adjust1(GL10 gl)
	  {
		  Res.Sprite sp = Res.Sp.get(6);
		  if(Touch.HandFlag)
			  {
			  Rect r = new Rect();
			  r.left = (int)sp.mx;
			  r.right = (int)(sp.mx + sp.my);
			  r.top = (int)sp.ax;
			  r.bottom = (int)(sp.ax + sp.ay);
			  if(Res.SpCrash(r, Touch.hr))
			  	sp.flag |= 2;
			  }
		   // nmi counts down from speed, and the frame logic runs only when it reaches 0, which is
		   // every 16th call with speed 15.
		   if(sp.nmi != 0)
			  sp.nmi--;
		  else
		  {
			  sp.nmi = sp.speed ;
			  if((sp.flag&2) != 0)
			  {
			  	// While the box stays hit the frame climbs toward anim_size-1; reaching the last
			  	// frame moves flow to the next stage and returns to HandGestureCameraActivity.
			  	if(sp.frame < sp.anim_size - 1)
				  sp.frame++;
			  	else
			  	{
				  // flow moves to stage 1, step 0, before finishing. FLAG_ACTIVITY_CLEAR_TOP
				  // clears activities above an existing HandGestureCameraActivity in the task.
				  flow[0]++;
				  flow[1] = 0;
				  finish();
			  	Intent intent = new Intent(); 
			  	intent.setClass(this, HandGestureCameraActivity.class); 
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			  	startActivity(intent); 
			  	overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			  	}
			  	// Bit 2 is known to be set here, so XOR clears it, and a new hit is needed before
			  	// the next upward step.
			  	sp.flag ^= 2;
				
			  }
			  else
			  if(sp.frame != 0)
				  sp.frame--;
		  }
	  }
	  /**
	   * First left-swipe step: hides sprites 0, 2 and 6, puts sprite 1 at BORDER_R on frame 1, and
	   * clears its my marker, so the gesture cannot be accepted yet. Sprite 4 shows the stage
	   * number (1) as its frame.
	   */
	  public static void HandLeftMove0()
	  {
		  Res.Sprite	sp = Res.Sp.get(0);
		  sp.SetVisible(false);
		  sp = Res.Sp.get(1);
		  sp.x = BORDER_R;
		  sp.frame = 1;
		  sp.my = 0;
		  sp = Res.Sp.get(2);
		  sp.SetVisible(false);
		  sp = Res.Sp.get(4);
		  sp.frame = flow[0];
		  Res.Sp.get(6).SetVisible(false);
		  flow[1]++;
	  }
	  public static void HandLeftMove1()
	  {
		  Res.Sprite sp = Res.Sp.get(1);
		  sp.x = BORDER_R;
		  // mx serves as a 40-call delay counter before the motion starts.
		  sp.mx = 40;
		  sp.SetVisible(true);
		  flow[1]++;
	  }
	  public static void HandLeftMove2()
	  {
		  Res.Sprite	sp = Res.Sp.get(1);
		  if(sp.mx != 0)
			  sp.mx--;
		  if(sp.mx == 0)
		  {
			  // After the delay, mx becomes the velocity, -2, and ax adds -0.3 to it on each call.
			  sp.mx = -2.0f;
			  sp.ax = -0.3;
			  flow[1]++;
		  }
	  }
	  /**
	   * Each call moves x by mx and then speeds it up. From 280 the total after n calls is 2n +
	   * 0.15n(n-1), which first exceeds 380 at n=45, so the sprite passes -100 on the 45th call.
	   */
	  public static void HandLeftMove3()
	  {
		  Res.Sprite	sp = Res.Sp.get(1);
		  
		  sp.x += sp.mx;
		  sp.mx += sp.ax;
		  
		  if(sp.x < -BORDER_L)
		  {
			  sp.x = -BORDER_L;
			  // mx becomes a 20-call pause, after which HandLeftMove4 restarts at step 1. my is
			  // not cleared on replays, so once set it stays 1.
			  sp.mx = 20;
			  flow[1]++;
			  sp.SetVisible(false);
		  }
		  else
		  {
			  // my=1 marks the sprite as moving, which IsHandLeftMoveOver requires before it
			  // accepts KEY_LEFT.
			  sp.my = 1;
		  }
	  }
	  public static void HandLeftMove4()
	  {
		  Res.Sprite	sp = Res.Sp.get(1);
		  if(sp.mx != 0)
			  sp.mx--;
		  if(sp.mx == 0)
		  {
			  flow[1] = 1;
		  }
	  }
	  public static void IsHandLeftMoveOver()
	  {
		  Res.Sprite sp = Res.Sp.get(1);
		  // Acceptance moves to stage 2 and shows 2 on sprite 4.
		  if(sp.my != 0 && (Touch.key&Touch.KEY_LEFT) != 0)
		  {
		  	flow[0] = 2;
		  	flow[1] = 0;
		  	sp = Res.Sp.get(4);
		  	sp.frame = flow[0];
		  }
	  }
	  /**
	   * Mirrors the left swipe with sprite 2, starting at -BORDER_R and moving right past BORDER_L
	   * with velocity +2 and acceleration +0.3.
	   */
	  public static void HandRightMove0()
	  {
		  Res.Sprite	sp = Res.Sp.get(2);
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
		  Res.Sprite	sp = Res.Sp.get(2);
		  if(sp.mx != 0)
			  sp.mx--;
		  if(sp.mx == 0)
		  {
			  sp.mx = 2.0f;
			  sp.ax = 0.3;
			  flow[1]++;
		  }
	  }
	  public static void HandRightMove3()
	  {
		  Res.Sprite	sp = Res.Sp.get(2);
		  
		  sp.x += sp.mx;
		  sp.mx += sp.ax;
		  
		  if(sp.x > BORDER_L)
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
		  Res.Sprite	sp = Res.Sp.get(2);
		  if(sp.mx != 0)
			  sp.mx--;
		  if(sp.mx == 0)
		  {
			  flow[1] = 1;
		  }
	  }
	  public static void IsHandRightMoveOver()
	  {
		  Res.Sprite sp = Res.Sp.get(2);
		  // Accepting KEY_RIGHT moves to stage 3.
		  if(sp.my != 0 && (Touch.key&Touch.KEY_RIGHT) != 0)
		  {
		  	flow[0] = 3;
		  	flow[1] = 0;
		  	sp = Res.Sp.get(4);
		  	sp.frame = flow[0];
		  }
	  }
	  /**
	   * Both hands start at the outer borders with my cleared. Only sprite 1's mx and ax drive the
	   * motion in later steps.
	   */
	  public static void HandOpenMove0()
	  {
		  Res.Sprite	sp;

		  sp = Res.Sp.get(2);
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
		  Res.Sprite	sp = Res.Sp.get(1);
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
		  if(sp.mx != 0)
			  sp.mx--;
		  if(sp.mx == 0)
		  {
			  sp.mx = -2.0f;
			  sp.ax = -0.3;
			  flow[1]++;
		  }
	  }
	  public static void HandOpenMove3()
	  {
		  Res.Sprite spl = Res.Sp.get(1);
		  Res.Sprite spr = Res.Sp.get(2);
		  
		  spl.x += spl.mx;
		  // Sprite 2 moves by the negative of sprite 1's velocity, so the two stay symmetric about
		  // x=0.
		  spr.x -= spl.mx;
		  
		  spl.mx += spl.ax;
		  
		  if(spl.x < -BORDER_L)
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
		  if(sp.mx != 0)
			  sp.mx--;
		  if(sp.mx == 0)
		  {
			  flow[1] = 1;
			  
		  }
	  }
	  public static void IsHandOpenMoveOver()
	  {
		  Res.Sprite sp = Res.Sp.get(1);
		  // Accepting KEY_OPEN moves to stage 4.
		  if(sp.my != 0 && (Touch.key&Touch.KEY_OPEN) != 0)
		  {
		  	flow[0] = 4;
		  	flow[1] = 0;
		  	sp = Res.Sp.get(4);
		  	sp.frame = flow[0];
		  	
		  }
	  
	  }
	  /**
	   * The close gesture reverses the open one: the hands start at minus and plus BORDER_L on
	   * frame 0 and move outward past plus or minus BORDER_R.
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
		  if(sp.mx != 0)
			  sp.mx--;
		  if(sp.mx == 0)
		  {
			  sp.mx = 2.0f;
			  sp.ax = 0.3;
			  flow[1]++;
		  }
	  }
	  public static void HandCloseMove3()
	  {
		  Res.Sprite spl = Res.Sp.get(1);
		  Res.Sprite spr = Res.Sp.get(2);
		  
		  spl.x += spl.mx;
		  spr.x -= spl.mx;
		  
		  spl.mx += spl.ax;
		  
		  if(spl.x > BORDER_R)
		  {
			  spl.x = BORDER_R;
			  spr.x = -BORDER_R;
			  spl.mx = 20;
			  flow[1]++;
			  // Unlike the other stages, my is set only when the motion ends, so KEY_CLOSE is
			  // accepted only after one full pass.
			  spl.my = 1;
			  spl.SetVisible(false);
			  spr.SetVisible(false);
		  }

	  }
	  public static void HandCloseMove4()
	  {
		  Res.Sprite sp = Res.Sp.get(1);
		  if(sp.mx != 0)
			  sp.mx--;
		  if(sp.mx == 0)
		  {
			  flow[1] = 1;
		 	  
		  }
	  }
	  /**
	   * Accepting KEY_CLOSE returns to stage 0, so Run calls Adjust0 next and the tutorial starts
	   * over with calibration.
	   */
	  public static void IsHandCloseMoveOver()
	  {
		  Res.Sprite sp = Res.Sp.get(1);
		  if(sp.my != 0 && (Touch.key&Touch.KEY_CLOSE) != 0)
		  {
		  	flow[0] = 0;
		  	flow[1] = 0;
		  	sp = Res.Sp.get(4);
		  	sp.frame = flow[0];
		  }
	  }
}
