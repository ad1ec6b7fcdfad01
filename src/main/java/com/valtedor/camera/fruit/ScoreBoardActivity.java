/*
 * Shows the score board. onCreate resets the shared frame timer, loads resources, builds a
 * Score_Board from the stored score and layers a translucent GL view over a camera SurfaceView,
 * then reads camera settings from a config file into Touch. ScoreBoardRenderer calls Game every
 * frame; Game turns elapsed time into 1 to 3 fixed 20 ms board steps, then draws.
 */
package com.valtedor.camera.fruit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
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
import mb.fruit.Score_Board;
import mb.vmg.Res;
import mb.vmg.Touch;

/**
 * Full-screen score board activity: a GL view drawn over a camera SurfaceView, driven by a
 * fixed-step timer in Game.
 */
public class ScoreBoardActivity extends Activity implements
		SurfaceHolder.Callback {
	static byte flow[] = new byte[256];
	static SurfaceView surfaceView;
	private boolean preview = false;
	static boolean pause = false;
	private GLSurfaceView mGLSurfaceView;
	static Score_Board board;
	static int BORDER_L = 100;
	static int BORDER_R = 280;
	static int BORDER_M = 18;
	/**
	 * Timer state for Game: time_offeset4 holds the previous frame's clock reading, Current_Time4
	 * is scratch that Game leaves at 0, Time_per4 is the step length in ms and Time_Bak4 the
	 * leftover ms carried forward.
	 */
	static int Current_Time4 = 0;
	static int time_offeset4 = 0;
	static int Time_per4 = 20;
	static int Time_Bak4 = 20;
	public static int times4 = 0;
	public int score_flag;
	boolean thread_run;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隐藏Title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.p004); // 设置窗口对应的布局文件

		// Static fields outlive a finished instance in the same process, so each new instance
		// resets the timer and buffer.
		Current_Time4 = 0;
		time_offeset4 = 0;
		Time_per4 = 20;
		Time_Bak4 = 20;

		times4 = 0;
		Arrays.fill(flow, (byte) 0);
		try {
			Res.res.Load(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferences setting = getSharedPreferences("data", Context.MODE_PRIVATE);

		int score = setting.getInt("score", 0);
		// The board's callback resets the frame timer, finishes this screen, sets Touch.state to 0
		// and opens HandGestureCameraActivity.
		board = new Score_Board(score, this, new Score_Board.ActivityChange() {

			@Override
			public void Change() {
				time_offeset4 = 0;
				times4 = 0;
				ScoreBoardActivity.this.finish();
				Touch.state = 0;
				Intent intent = new Intent();
				intent.setClass(ScoreBoardActivity.this,
						HandGestureCameraActivity.class);
				startActivity(intent);
			}
		});

		// Read once here; ScoreBoardRenderer uses it to pick which sprite set 4 + flag to load.
		score_flag = board.Score_State;

		// Create an OpenGL view.
		RelativeLayout rel = (RelativeLayout) findViewById(R.id.p004);
		mGLSurfaceView = new GLSurfaceView(this);
		// Uses 8-bit RGBA with a 16-bit depth buffer and no stencil. The alpha channel and the
		// translucent holder format let the camera surface show through.
		mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		mGLSurfaceView.setRenderer(new ScoreBoardRenderer(this));
		mGLSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

		rel.addView(mGLSurfaceView);

		// 通过setZOrderOnTop使GL视图显示在其他界面的上方
		mGLSurfaceView.setZOrderOnTop(true);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView4);
		surfaceView.getHolder().addCallback(this);
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		try {
			GetCameraAt();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Reads four key=value lines from the config file, or from the same path under external
	 * storage when that file is absent. Lines two to four become camera number, data and
	 * resolution in Touch.
	 */
	void GetCameraAt() throws IOException {
		File file = new File("/system/etc/config.txt");
		FileInputStream f;
		if (file.exists())
			f = new FileInputStream("/system/etc/config.txt");
		else
			f = new FileInputStream(Environment.getExternalStorageDirectory()+"/system/etc/config.txt");
		// The file is decoded as GBK, and the reader is closed after the last line.
		BufferedReader d = new BufferedReader(new InputStreamReader(f, "GBK"));

		String s = d.readLine();
		// Keeps the text after the first '=', so "x=2" yields 2. A line without '=' fails parseInt
		// and a missing line gives null; both throw unchecked exceptions that pass the IOException
		// catch in onCreate.
		int idx = s.indexOf("=");
		String value = s.substring(idx + 1);

		s = d.readLine();
		idx = s.indexOf("=");
		value = s.substring(idx + 1);

		Touch.camera_num = Integer.parseInt(value);

		s = d.readLine();
		idx = s.indexOf("=");
		value = s.substring(idx + 1);
		Touch.camera_data = Integer.parseInt(value);

		s = d.readLine();
		idx = s.indexOf("=");
		value = s.substring(idx + 1);
		Touch.camera_resolution = Integer.parseInt(value);
		d.close();

	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLSurfaceView.onPause();
		finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	class TrackThread implements Runnable {

		@Override
		public void run() {
			while (thread_run) {
				
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();
	}

	/**
	 * Ends with the smallest width set. For widths 640, 320, 800 it sets 640, then 320, then skips
	 * 800; on ties the later size wins.
	 */
	public void SetPreviewSize(List<Camera.Size> preview, Camera.Parameters parameters) {
		int flag = 0;

		for (int i = 0; i < preview.size(); i++) {
			if (preview.get(i).width <= preview.get(flag).width) {
				parameters.setPreviewSize(preview.get(i).width,
						preview.get(i).height);
				flag = i;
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

	public static void CameraStart() {

	}

	public void surfaceCreated(SurfaceHolder holder) {

	};

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	};

	@Override
	protected void onDestroy()
	{
		thread_run=false;
		super.onDestroy();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back kills the whole process instead of returning to another activity.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			System.exit(0);
		return super.onKeyDown(keyCode, event);
	}

	public void Game(GL10 gl) {
		times4 = 1;
		// After a reset both fields are 0, so the first frame only records the clock and runs a
		// single step.
		if (time_offeset4 != Current_Time4) {
			Current_Time4 = (int) System.currentTimeMillis();
			while ((Current_Time4 - time_offeset4 + Time_Bak4) < Time_per4)
				Current_Time4 = (int) System.currentTimeMillis();
			// Example: 47 ms elapsed plus 5 ms leftover gives 52, so 2 steps run and 12 ms carries
			// over.
			times4 = (Current_Time4 + Time_Bak4
					- time_offeset4)
					/ Time_per4;
			Time_Bak4 = (Current_Time4 + Time_Bak4
					- time_offeset4)
					% Time_per4;

			time_offeset4 = Current_Time4;
			Current_Time4 = 0;
		} else {

			Current_Time4 = (int) System.currentTimeMillis();

			Time_Bak4 = 0;

			time_offeset4 = Current_Time4;
			Current_Time4 = 0;
		}

		// Caps catch-up at 3 steps after a long stall.
		if (times4 > 3)
			times4 = 3;

		for (int j = 0; j < times4; j++)

		{
			board.Main();
		}

		Draw(gl);
		board.Disp_All(gl);

		

	}

	/**
	 * Clears color and depth, then draws Res's current page with texture colors multiplied by the
	 * current color. Res's box is added only while Touch.sign is set.
	 */
	public void Draw(GL10 gl) {
		gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,
				GL10.GL_MODULATE);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		Res.res.Draw(gl);
		if (Touch.sign)
			Res.res.DisplayBox(gl);
	}

	/**
	 * The Android ID's hash fills the high 64 bits. The device ID hash fills bits 32 to 63 of the
	 * low half and the SIM serial hash is ORed in below it, sign-extended when negative. Null
	 * values become the text "null".
	 */
	public String getUUID(Context activity) {
		final TelephonyManager tm = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ android.provider.Settings.Secure.getString(
						activity.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		deviceId=deviceId.toString();
		return deviceId;
	}

	/**
	 * Encrypts this device's UUID and reports whether any NotePad note has that title.
	 */
	private boolean CheckNote() throws Exception
	{
		boolean result;
		String[] PROJECTION = new String[] {
	            "_id",
	            "title",
	            "note",
	            "created",
	            "modified",
	    };
		
		String CurMac=SimpleCrypto.encrypt("mb", this.getUUID(this));
		Cursor cur = managedQuery(NotePad.Notes.CONTENT_URI, PROJECTION, "title=?",new String[]{CurMac}, null);
		result=cur.moveToFirst();
		return result;
		
	}
}
