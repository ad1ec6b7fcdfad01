package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import mb.vmg.Res;
import mb.vmg.Touch;
import zy.contentprovider.MyProviderData;

/**
 * Stand-in for the device and the system around the game, which Robolectric only partly is: it
 * sets up storage, config.txt, a front camera, a media player and the settings provider, follows
 * the screens that the game starts, runs the current screen's renderer with the GL stand-in every
 * 20 ms, as the GL thread does, and feeds the camera preview frames with or without a waving hand.
 */
public class Host {

	public final GLStandIn gl = new GLStandIn();
	public Activity current;
	public String log = "";
	private ActivityController<? extends Activity> controller;
	private GLSurfaceView.Renderer renderer;
	private boolean surfaceMade;
	private AlertDialog dialog;
	private int frame;

	/** The device as the game finds it: config.txt holds the given lines. */
	public static void device(String... config) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File file = new File(Environment.getExternalStorageDirectory(), "system/etc/config.txt");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), String.join("\n", config).getBytes("GBK"));
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, info);
		// Every media file reports 500 ms and prepares at once, whatever its content. A real
		// MediaPlayer takes the duration from the file.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// the game keeps data.mp3 open for its whole process; a new start here drops it unclosed
		dalvik.system.CloseGuard.setReporter(new dalvik.system.CloseGuard.Reporter() {
			public void report(String message, Throwable allocationSite) {
			}

			public void report(String message) {
			}
		});
		DirectionProvider.set(false, false);
		Robolectric.setupContentProvider(DirectionProvider.class, MyProviderData.AUTHORITY);
		// every start of the game is a new process: the game's own statics start afresh
		Field stream = Res.class.getDeclaredField("inputStream");
		stream.setAccessible(true);
		stream.set(null, null);
		Touch.state = 0;
	}

	public void launch(Class<? extends Activity> screen, Intent intent) throws Exception {
		controller = Robolectric.buildActivity(screen, intent).setup();
		current = controller.get();
		surfaceMade = false;
		renderer = null;
		GLSurfaceView view = find(current.getWindow().getDecorView());
		if (view != null) {
			Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
			field.setAccessible(true);
			renderer = (GLSurfaceView.Renderer) field.get(view);
		}
		print("screen " + screen.getSimpleName());
	}

	private static GLSurfaceView find(View view) {
		if (view instanceof GLSurfaceView)
			return (GLSurfaceView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				GLSurfaceView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/** One 20 ms step with no hand in front of the camera. */
	public void step() throws Exception {
		step(-1, 0);
	}

	/** One 20 ms step: a camera frame with a hand whose top is at screen point x,y (x < 0: none), then one drawn frame. */
	public void step(int x, int y) throws Exception {
		// The frame is drawn on the test thread after the sleep, not on a separate GL thread as
		// GLSurfaceView uses.
		Thread.sleep(20);
		idle();
		if (current != null && renderer != null) {
			if (!surfaceMade) {
				// The renderer gets a null EGLConfig and a fixed 1280x960 size, where
				// GLSurfaceView passes the chosen config and the view's real size.
				renderer.onSurfaceCreated(gl.gl, null);
				renderer.onSurfaceChanged(gl.gl, 1280, 960);
				surfaceMade = true;
			}
			Camera camera = camera();
			if (camera != null && Touch.CameraSize != null)
				shadowOf(camera).invokePreviewCallback(picture(x, y, Touch.CameraSize.width, Touch.CameraSize.height));
			gl.draws.clear();
			renderer.onDrawFrame(gl.gl);
			idle();
		}
	}

	/** The game is closed, as when the device leaves it. */
	public void close() {
		if (current != null)
			controller.pause().stop().destroy();
		current = null;
	}

	public void back() throws Exception {
		current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private Camera camera() throws Exception {
		try {
			Field field = current.getClass().getDeclaredField("camera");
			field.setAccessible(true);
			return (Camera) field.get(null);
		} catch (NoSuchFieldException e) {
			return null;
		}
	}

	/**
	 * An NV21 preview frame, luma 60. A hand is a 10x10 block of the 80x60 cells that Touch samples,
	 * its top row under y and starting one cell left of x; its cells change like a chessboard, one
	 * half on even frames and the other on odd ones, as a waving hand does (each cell every other
	 * frame, 60 to 200 and back). Each call is the next frame.
	 */
	public byte[] picture(int x, int y, int width, int height) {
		frame++;
		byte[] nv21 = new byte[width * height * 3 / 2];
		Arrays.fill(nv21, 0, width * height, (byte) 60);
		if (x < 0)
			return nv21;
		int gx = x / 16 - 1, gy = (960 - y) / 16;
		for (int cy = Math.max(gy, 1); cy < Math.min(gy + 10, 59); cy++)
			for (int cx = Math.max(gx, 1); cx < Math.min(gx + 10, 79); cx++)
				if ((frame + (cx + cy) % 2) / 2 % 2 == 0)
					for (int py = cy * height / 60; py < (cy + 1) * height / 60; py++)
						Arrays.fill(nv21, py * width + cx * width / 80, py * width + (cx + 1) * width / 80, (byte) 200);
		return nv21;
	}

	/** Runs the main looper, shows new dialogs and follows the screen that the game started. */
	private void idle() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		if (latest != null && latest != dialog) {
			dialog = latest;
			print("dialog " + shadowOf(latest).getTitle() + " " + shadowOf(latest).getMessage());
		}
		Intent next = null, started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (started.getComponent() == null)
				print("intent " + started.getAction() + " " + started.getData());
			else
				next = started;
		}
		if (current != null && current.isFinishing()) {
			controller.pause().stop().destroy();
			current = null;
			if (next == null)
				print("closed");
		}
		if (next != null)
			launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	public void print(String line) {
		log += line + "\n";
		System.out.println(line);
	}
}
