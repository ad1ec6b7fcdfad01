/*
 * Sets up the menu screen for HandGestureCameraActivity. On surface creation it switches Res to
 * page 0, clears and reloads the menu sprite sets and enables textured alpha blending. It then
 * starts the camera and moves Touch.state to 1. Each resize stores the surface size in Res for the
 * drawing code to read.
 */
package com.valtedor.camera.fruit;

import android.content.Context;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import mb.fruit.Fruit_Constant;
import mb.vmg.Res;
import mb.vmg.Touch;

/**
 * Renderer for HandGestureCameraActivity. The frame logic runs only once Touch.state has reached 2.
 */
public class MenuRenderer implements GLSurfaceView.Renderer {

	Context context;

	public MenuRenderer(Context context) {
		this.context = context;
	}

	public void onDrawFrame(GL10 gl) {

		if (Touch.state == 2) {
			((HandGestureCameraActivity) context).Game(gl);
		}

	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {

		gl.glViewport(0, 0, width, height);
		Res.scr_width = width;
		Res.scr_height = height;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		Res.page = 0;

		try {
			Res.res.Get_Page_Tbl(Res.page);

			// Each renderer that loads sprites empties the shared Res.Sp first, so sprites from
			// the previous screen do not stay in the list.
			Res.Sp.clear();

			Res.res.LoadSp(gl, Fruit_Constant.menu_SP.BJ);

			// Sprite set 1 is loaded if HandGestureCameraActivity.isRegister is set, otherwise set 9;
			// the other sets are fixed.
			if (HandGestureCameraActivity.isRegister)
				Res.res.LoadSp(gl, Fruit_Constant.menu_SP.MODE);
			else
				Res.res.LoadSp(gl, Fruit_Constant.menu_SP.MODE_TEST);

			Res.res.LoadSp(gl, Fruit_Constant.menu_SP.QUAN1);
			Res.res.LoadSp(gl, Fruit_Constant.menu_SP.QUAN2);
		} catch (IOException e) {
			// On failure the error is only printed, and setup continues with whatever sets were
			// loaded.
			e.printStackTrace();
		}
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glShadeModel(GL10.GL_FLAT);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		HandGestureCameraActivity.CameraStart();

		Paint mLabelPaint = new Paint();
		mLabelPaint.setTextSize(64);
		mLabelPaint.setAntiAlias(false);
		mLabelPaint.setARGB(0xff, 0xff, 0x00, 0x00);

		// The state becomes 1 only after loading and camera start, yet onDrawFrame still waits for
		// 2. ScoreBoardActivity puts it back to 0 before opening HandGestureCameraActivity again.
		Touch.state = 1;
	}

}
