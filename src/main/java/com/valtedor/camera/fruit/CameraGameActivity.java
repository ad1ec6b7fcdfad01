/*
 * Runs a camera-backed gesture game screen: a translucent OpenGL view drawn over a front-camera
 * preview, with camera settings read from a small text config file. onCreate loads resources,
 * builds the game object and views and reads the config; onResume opens the camera and fixes the
 * preview size, and CameraStart starts feeding preview frames to Touch for YUV decoding. Game
 * takes the GL10 of the current frame, steps the game logic by elapsed 20 ms ticks and then draws.
 * Run drives a staged state machine kept in the static flow array, where flow[0] picks the gesture
 * stage and flow[1] the step within it, while sprites in Res.Sp carry the shared animation state.
 */
package com.valtedor.camera.fruit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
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
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import mb.fruit.Fruit_Translate;
import mb.fruit.MenuCtrl;
import mb.vmg.Res;
import mb.vmg.Touch;

public class CameraGameActivity extends Activity implements
		SurfaceHolder.Callback {

	private GLSurfaceView mGLSurfaceView;
	public static int camera_num;
	private boolean preview = false;
	/**
	 * Static, so the static CameraStart and the surface callbacks share one handle; null means no
	 * camera is open, and onPause releases it and sets it back to null.
	 */
	static private Camera camera = null;
	static SurfaceView surfaceView;
	boolean thread_run;
	/**
	 * Only flow[0] (stage 0 to 4) and flow[1] (step within the stage) are read in this class.
	 */
	static byte flow[] = new byte[256];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.p001);

		// The timer fields are static and outlive the activity, so they are reset here; with
		// time_offeset2 and Current_Time2 both 0, the first Game call takes its reseeding branch.
		Current_Time2 = 0;
		time_offeset2 = 0;
		Time_per2 = 20;
		Time_Bak2 = 20;
		times2 = 0;
		int i;
		for (i = 0; i < flow.length; i++)
			flow[i] = 0;

		Res.res.Load(this);
		// The menu callback puts the timer back into the same reseed state and clears Touch.state,
		// so preview frames stop being decoded, before handing over to the score board.
		fruit = new Fruit_Translate(this, new MenuCtrl.startactivity() {
			@Override
			public void StartActivity(int id) { // 点击menu切换到另一个activity
				time_offeset2 = 0;
				times2 = 0;
				finish();
				Touch.state = 0;
				Intent intent = new Intent();
				intent.setClass(CameraGameActivity.this,
						ScoreBoardActivity.class);
				startActivity(intent);
			}
		}, 0);

		RelativeLayout GLParent = (RelativeLayout) findViewById(R.id.p001);

		mGLSurfaceView = new GLSurfaceView(this);
		// The alpha channel and the TRANSLUCENT holder format let transparent GL pixels show the
		// camera preview underneath.
		mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		mGLSurfaceView.setRenderer(new GameRenderer(this));
		mGLSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		GLParent.addView(mGLSurfaceView);

		// GL层置于相机预览之上
		mGLSurfaceView.setZOrderOnTop(true);

		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);

		// 为surfaceView初始化时绑定Holder
		surfaceView.getHolder().addCallback(this);
		// 设置类型为PUSH
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// A missing or unreadable config leaves the Touch camera fields at their previous values;
		// the exception is only printed.
		try {
			GetCameraAt();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Lines two to four must hold key=value pairs giving camera_num, camera_data and
	 * camera_resolution in that order; the key text itself is ignored.
	 */
	void GetCameraAt() throws IOException {

		// 读取配置信息
		FileInputStream f;

		File config = new File("/system/etc/config.txt");

		if (config.exists())
			f = new FileInputStream("/system/etc/config.txt");
		else
			f = new FileInputStream(Environment.getExternalStorageDirectory()
					+ "/system/etc/config.txt");

		// Opens the system path first and falls back to the same relative path under external
		// storage. The reader is closed once all four lines are read.
		BufferedReader br = new BufferedReader(new InputStreamReader(f, "GBK"));

		String param = br.readLine(); // 第一个数据忽略

		param = br.readLine();
		// Keeps the text after the first '='; a line without '=' gives indexOf -1, so the whole
		// line is parsed, e.g. "2" gives 2. Non-numeric text throws NumberFormatException, which
		// is not caught as an IOException.
		param = param.substring(param.indexOf("=") + 1);
		Touch.camera_num = Integer.parseInt(param);

		param = br.readLine();
		param = param.substring(param.indexOf("=") + 1);
		Touch.camera_data = Integer.parseInt(param);

		param = br.readLine();
		param = param.substring(param.indexOf("=") + 1);
		Touch.camera_resolution = Integer.parseInt(param);
		br.close();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The camera is released, not just stopped, so onResume must open it again; the preview
		// callback is removed first so no frame arrives while stopping.
		mGLSurfaceView.onPause();
		if (CameraGameActivity.camera != null) {
			CameraGameActivity.camera.setPreviewCallback(null);
			CameraGameActivity.camera.stopPreview();
			CameraGameActivity.camera.release();
			CameraGameActivity.camera = null;
		}

		// The activity finishes itself whenever it loses the foreground, so it is never resumed
		// after a pause.
		fruit.existGame();
		finish(); // 退出该activity

	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();
		// A handle that is still open keeps its existing parameters; nothing below is reapplied.
		Camera createCamera = CameraGameActivity.camera;
		try {
			// 如果相机已开启
			if (null != createCamera) {
				return;
			}
			// Any exception while querying or opening returns quietly, leaving the camera null so
			// CameraStart does nothing.
			Camera.CameraInfo camInfo = new Camera.CameraInfo();
			// 获取摄像头个数
			int cameranum = Camera.getNumberOfCameras();
			// 检测前置摄像头，有则获取

			for (int i = 0; i < cameranum; i++) {
				Camera.getCameraInfo(i, camInfo);
				if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					CameraGameActivity.camera = Camera.open(i);
				}
			}
			// 前置摄像头获取失败，直接返回
			if (null == CameraGameActivity.camera) {
				return;
			}
		} catch (Exception e) {
			return;
		}
		Camera.Parameters cp = null;
		try {
			cp = CameraGameActivity.camera.getParameters();
			// camera_resolution 1 selects 320x240, 0 keeps the driver's default, and any other
			// value selects 640x480; a size the driver rejects makes setParameters throw, which is
			// swallowed.
			if (Touch.camera_resolution == 1)
				cp.setPreviewSize(320, 240);
			else if (Touch.camera_resolution != 0) {
				cp.setPreviewSize(640, 480);
			}

			CameraGameActivity.camera.setParameters(cp);
		} catch (Exception e11) {
		}
		// Read back from the camera rather than from cp, so CameraSize matches the size actually
		// in effect, which the frame decoder uses as width and height.
		Touch.CameraSize = CameraGameActivity.camera.getParameters()
				.getPreviewSize();

	}

	/**
	 * Keeps the index of the narrowest size seen so far and applies every entry that is as narrow
	 * or narrower, so the last call wins: widths 640, 320, 176 end at 176. An empty list leaves cp
	 * untouched.
	 */
	public void SetPreviewSize(List<Camera.Size> ss, Camera.Parameters cp) {
		int temp = 0;
		for (int i = 0; i < ss.size(); i++) {

			if (ss.get(i).width <= ss.get(temp).width) {
				cp.setPreviewSize(ss.get(i).width, ss.get(i).height);
				temp = i;
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		// existGame is also called from onPause, so a pause followed by a stop calls it twice.
		fruit.existGame();
		super.onStop();
	}

	/**
	 * Does nothing until onResume has opened a camera; each frame is decoded only while
	 * Touch.state is nonzero, using the preview size saved in onResume.
	 */
	public static void CameraStart() { // 照相开始

		if (camera != null) {
			// 开启相机预览
			camera.startPreview();
			// 为相机设置了预览回调方法
			camera.setPreviewCallback(new Camera.PreviewCallback() {

				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					if (Touch.state != 0) {
						Touch.touch.decodeYUV420SP(data,
								Touch.CameraSize.width, Touch.CameraSize.height);
					}
				}
			});

		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		{
			// If the camera is still null when the surface appears, this method attaches no
			// preview display.
			if (camera != null) {
				try {
					camera.setPreviewDisplay(holder);
				} catch (IOException exception) {
					exception.printStackTrace();
				}
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		// Stops frames and preview but keeps the camera open; releasing is done in onPause.
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing thread_run ends the loop of any running TrackThread.
		thread_run = false;

		super.onDestroy();
	}

	class TrackThread implements Runnable {

		@Override
		public void run() {
			while (thread_run) {

			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears Touch.state so frame decoding stops, then opens HandGestureCameraActivity;
		// the key is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Touch.state = 0;
			Intent intent = new Intent();
			intent.setClass(CameraGameActivity.this,
					HandGestureCameraActivity.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	static Fruit_Translate fruit;

	/**
	 * Horizontal limits for the sliding hand sprites: BORDER_R and BORDER_L serve as start and
	 * stop offsets, mirrored in sign for the other side.
	 */
	static int BORDER_L = 100;
	static int BORDER_R = 280;
	static int BORDER_M = 18;
	/**
	 * Game's timer: time_offeset2 is when the last step was taken, Time_Bak2 the leftover
	 * milliseconds short of a step, Time_Per2 the step length and times2 the steps to run this
	 * frame.
	 */
	static int Current_Time2 = 0;
	public static int time_offeset2 = 0;
	static int Time_per2 = 20;
	static int Time_Bak2 = 20;
	public static int times2 = 0;

	/**
	 * Waits until at least one 20 ms step has accumulated, runs up to three steps of game logic,
	 * then draws once.
	 */
	public void Game(GL10 gl) {
		times2 = 1;
		// 定时器设计
		if (time_offeset2 != Current_Time2) {

			// Example: offset 1000, leftover 5, now 1047 gives 1047 + 5 - 1000 = 52, so times2 = 2
			// and the leftover becomes 12. Time is truncated to int, but the difference of two
			// truncated values stays right for short gaps.
			Current_Time2 = (int) System.currentTimeMillis();
			while ((Current_Time2 - time_offeset2 + Time_Bak2) < Time_per2)
				Current_Time2 = (int) System.currentTimeMillis();
			times2 = (Current_Time2 + Time_Bak2 - time_offeset2) / Time_per2;
			Time_Bak2 = (Current_Time2 + Time_Bak2 - time_offeset2)
					% Time_per2;
			time_offeset2 = Current_Time2;
			Current_Time2 = 0;
		} else {
			Current_Time2 = (int) System.currentTimeMillis();
			Time_Bak2 = 0;
			time_offeset2 = Current_Time2;
			Current_Time2 = 0;
		}

		// Caps catch-up so a long stall never runs more than three logic steps in one frame.
		if (times2 > 3)
			times2 = 3;
		int i;

		for (i = 0; i < times2; i++) {

			fruit.Game_Run(gl);

		}

		Draw(gl);
		fruit.Disp_All(gl);
	}

	public void Draw(GL10 gl) {
		gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,
				GL10.GL_MODULATE);
		// Colour and depth are cleared before Res.Draw each frame; the box overlay is drawn only
		// while Touch.sign is set.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		Res.Draw(gl);
		if (Touch.sign) {
			Res.res.DisplayBox(gl);
		}
	}

	/**
	 * Stages 1 to 4 share one pattern: step 0 sets up sprites, step 1 places the hand and loads a
	 * 40-tick delay into mx, step 2 counts it down and sets a speed and acceleration, step 3 moves
	 * the hand past its border and loads a 20-tick pause, and step 4 counts that down and returns
	 * to step 1, so the demo loops. After each tick the matching Over check may switch stage.
	 */
	public void Run(GL10 gl) {
		switch (flow[0]) {
		case 0:
			switch (flow[1]) {
			case 0:
				Adjust0(gl);
				break;
			case 1:
				Adjust1(gl);
				break;
			}
			break;
		case 1:
			switch (flow[1]) {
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
			switch (flow[1]) {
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
			switch (flow[1]) {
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
			switch (flow[1]) {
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
	 * Shows sprite 0 and places sprite 6 at x = -5/32 of the screen width and y = 21/32 of the
	 * height, stores the box from GetBox(1) in sprite 6's mx, ax, my and ay, and sets its frame
	 * delay to 15 ticks.
	 */
	public static void Adjust0(GL10 gl) {
		Res.Sp.get(0).SetVisible(true);
		Res.Sp.get(1).SetVisible(false);
		Res.Sp.get(2).SetVisible(false);
		Res.Sp.get(0).frame = 0;
		Res.Sp.get(0).my = 0;
		Res.Sp.get(0).y = -Res.SCR_HEIGHT / 3;
		Res.Sp.get(6).x = -Res.SCR_WIDTH * 5 / 32;
		Res.Sp.get(6).y = Res.SCR_HEIGHT * 21 / 32;
		Res.Sp.get(6).frame = 0;
		Res.Sp.get(6).SetVisible(true);
		Rect rect = null;
		try {
			rect = Res.res.GetBox(1); // 方框矩阵
		} catch (IOException e) {
			e.printStackTrace();
		}
		Res.Sp.get(6).mx = rect.left;
		Res.Sp.get(6).ax = rect.right;
		Res.Sp.get(6).my = rect.top;
		Res.Sp.get(6).ay = rect.bottom;
		Res.Sp.get(6).nmi = Res.Sp.get(6).speed = 15;
		flow[1]++;
		// Sprite 7 gets new text and is then reloaded with the GL context so the text takes
		// effect.
		Res.Sp.get(7).str = new StringBuffer("123");
		try {
			Res.res.ReLoadSp(gl, 7);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves sprite 6's frame by how the detected hand region Touch.hr overlaps its box: every 16
	 * ticks (nmi counts 15 down to 0), a hit since the last update advances one frame and no hit
	 * steps back one.
	 */
	public void Adjust1(GL10 gl) {
		Res.Sprite sp = Res.Sp.get(6);
		if (Touch.HandFlag) {
			Rect hand = new Rect();
			hand.left = (int) sp.mx;
			hand.right = (int) (sp.mx + sp.my);
			hand.top = (int) sp.ax;
			hand.bottom = (int) (sp.ax + sp.ay);

			if (Res.SpCrash(hand, Touch.hr))
				sp.flag |= 0x02;
		}

		if (sp.nmi != 0)
			sp.nmi--;
		else {
			sp.nmi = sp.speed;

			if ((sp.flag & 0x02) != 0) {
				if (sp.frame < sp.anim_size - 1)
					sp.frame++;
				else {
					// On the last frame the stage moves on and the activity is replaced by
					// HandGestureCameraActivity with CLEAR_TOP.
					flow[0]++;
					flow[1] = 0;
					finish();
					Intent intent = new Intent();
					intent.setClass(this, HandGestureCameraActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}
				// The bit is known to be set here, so the XOR clears it and the next update needs
				// a fresh hit.
				sp.flag ^= 0x02;
			} else if (sp.frame != 0)
				sp.frame--;
		}
	}

	/**
	 * Hides the calibration sprites and the other hand, and shows stage 1 on sprite 4 by setting
	 * its frame to flow[0].
	 */
	public static void HandLeftMove0() {
		Res.Sprite sp;

		sp = Res.Sp.get(0);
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

	public static void HandLeftMove1() {
		Res.Sprite sp = Res.Sp.get(1);

		sp.x = BORDER_R;
		// mx is a countdown here: 40 ticks before the hand starts moving.
		sp.mx = 40;
		sp.SetVisible(true);

		flow[1]++;
	}

	public static void HandLeftMove2() {
		Res.Sprite sp = Res.Sp.get(1);

		if (sp.mx != 0)
			sp.mx -= 1;
		if (sp.mx == 0) {
			sp.mx = -2;
			// Starts leftward at 2 per tick and speeds up by 0.3 each tick: x goes 280, 278,
			// 275.7, and so on until it passes -100.
			sp.ax = -0.3;
			flow[1]++;
		}
	}

	public static void HandLeftMove3() {
		Res.Sprite sp = Res.Sp.get(1);

		sp.x += sp.mx;
		sp.mx += sp.ax;

		// Each tick that does not reach the border sets my, which arms IsHandLeftMoveOver.
		if (sp.x < -BORDER_L) {
			sp.x = -BORDER_L;
			sp.mx = 20;
			flow[1]++;
			sp.SetVisible(false);
		} else
			sp.my = 1;
	}

	public static void HandLeftMove4() {
		Res.Sprite sp = Res.Sp.get(1);
		if (sp.mx != 0)
			sp.mx--;
		// Going back to step 1 restarts the swipe from the right border.
		if (sp.mx == 0)
			flow[1] = 1;
	}

	/**
	 * A left gesture in Touch.key counts only once the demo hand has started moving; it moves to
	 * stage 2 and updates the indicator sprite.
	 */
	public static void IsHandLeftMoveOver() {
		Res.Sprite sp = Res.Sp.get(1);

		if (sp.my != 0) {
			if ((Touch.key & Touch.KEY_LEFT) != 0) {
				flow[0] = 2;
				flow[1] = 0;
				sp = Res.Sp.get(4);
				sp.frame = flow[0];
			}
		}
	}

	/**
	 * Mirror of the left stage for sprite 2: it starts at -BORDER_R and, in step 3, speeds
	 * rightward until x passes BORDER_L.
	 */
	public static void HandRightMove0() {
		Res.Sprite sp = Res.Sp.get(2);

		sp.x = -BORDER_R;
		sp.frame = 1;
		sp.my = 0;
		sp.SetVisible(true);

		sp = Res.Sp.get(1);
		sp.SetVisible(false);

		flow[1]++;
	}

	public static void HandRightMove1() {
		Res.Sprite sp = Res.Sp.get(2);
		sp.x = -BORDER_R;
		sp.mx = 40;
		sp.SetVisible(true);
		flow[1]++;
	}

	public static void HandRightMove2() {
		Res.Sprite sp = Res.Sp.get(2);

		if (sp.mx != 0)
			sp.mx -= 1;
		if (sp.mx == 0) {
			sp.mx = 2;
			sp.ax = 0.3;
			flow[1]++;
		}
	}

	public static void HandRightMove3() {
		Res.Sprite sp = Res.Sp.get(2);

		sp.x += sp.mx;
		sp.mx += sp.ax;
		if (sp.x > BORDER_L) {
			sp.x = BORDER_L;
			sp.mx = 20;
			flow[1]++;
			sp.SetVisible(false);
		} else
			sp.my = 1;
	}

	public static void HandRightMove4() {
		Res.Sprite sp = Res.Sp.get(2);
		if (sp.mx != 0)
			sp.mx -= 1;
		if (sp.mx == 0)
			flow[1] = 1;
	}

	public static void IsHandRightMoveOver() {
		Res.Sprite sp = Res.Sp.get(2);

		if (sp.my != 0) {
			if ((Touch.key & Touch.KEY_RIGHT) != 0) {
				flow[0] = 3;
				flow[1] = 0;
				sp = Res.Sp.get(4);
				sp.frame = flow[0];
			}
		}
	}

	/**
	 * Both hands move together: sprite 1 holds the speed, and sprite 2 is moved by the negated
	 * amount, so their x positions stay mirrored.
	 */
	public static void HandOpenMove0() {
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

	public static void HandOpenMove1() {
		Res.Sprite sp = Res.Sp.get(1);

		sp.x = BORDER_R;
		sp.mx = 40;
		sp.SetVisible(true);

		sp = Res.Sp.get(2);

		sp.x = -BORDER_R;
		sp.SetVisible(true);

		flow[1]++;
	}

	public static void HandOpenMove2() {
		Res.Sprite sp = Res.Sp.get(1);

		if (sp.mx != 0)
			sp.mx -= 1;
		if (sp.mx == 0) {
			sp.mx = -2;
			sp.ax = -0.3;
			flow[1]++;
		}
	}

	public static void HandOpenMove3() {
		Res.Sprite spl = Res.Sp.get(1);
		Res.Sprite spr = Res.Sp.get(2);

		spl.x += spl.mx;
		spr.x -= spl.mx;
		spl.mx += spl.ax;

		if (spl.x < -BORDER_L) {
			spl.x = -BORDER_L;
			spr.x = BORDER_L;
			spl.mx = 20;
			flow[1]++;
			spl.SetVisible(false);
			spr.SetVisible(false);
		} else
			spl.my = 1;
	}

	public static void HandOpenMove4() {
		Res.Sprite sp = Res.Sp.get(1);
		if (sp.mx != 0)
			sp.mx--;
		if (sp.mx == 0)
			flow[1] = 1;
	}

	/**
	 * An open gesture moves on to stage 4.
	 */
	public static void IsHandOpenMoveOver() {
		Res.Sprite sp = Res.Sp.get(1);

		if (sp.my != 0) {
			if ((Touch.key & Touch.KEY_OPEN) != 0) {
				flow[0] = 4;
				flow[1] = 0;
				sp = Res.Sp.get(4);
				sp.frame = flow[0];
			}
		}
	}

	/**
	 * Sprite 1 starts at -BORDER_L and moves right past BORDER_R while sprite 2 mirrors it, both
	 * on frame 0.
	 */
	public static void HandCloseMove0() {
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

	public static void HandCloseMove1() {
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

	public static void HandCloseMove2() {
		Res.Sprite sp = Res.Sp.get(1);

		if (sp.mx != 0)
			sp.mx -= 1;
		if (sp.mx == 0) {
			sp.mx = 2;
			sp.ax = 0.3;
			flow[1]++;
		}
	}

	public static void HandCloseMove3() {
		Res.Sprite spl = Res.Sp.get(1);
		Res.Sprite spr = Res.Sp.get(2);

		spl.x += spl.mx;
		spr.x -= spl.mx;
		spl.mx += spl.ax;

		if (spl.x > BORDER_R) {
			spl.x = BORDER_R;
			spr.x = -BORDER_R;
			spl.mx = 20;
			flow[1]++;
			// Here my is set only when the hands reach the border, so the close gesture is
			// accepted only after the first full pass.
			spl.my = 1;
			spl.SetVisible(false);
			spr.SetVisible(false);
		}
	}

	public static void HandCloseMove4() {
		Res.Sprite sp = Res.Sp.get(1);
		if (sp.mx != 0)
			sp.mx--;
		if (sp.mx == 0)
			flow[1] = 1;
	}

	/**
	 * A close gesture wraps back to stage 0, so the next Run call enters Adjust0 again.
	 */
	public static void IsHandCloseMoveOver() {
		Res.Sprite sp = Res.Sp.get(1);

		if (sp.my != 0) {
			if ((Touch.key & Touch.KEY_CLOSE) != 0) {
				flow[0] = 0;
				flow[1] = 0;
				sp = Res.Sp.get(4);
				sp.frame = flow[0];
			}
		}
	}

}
