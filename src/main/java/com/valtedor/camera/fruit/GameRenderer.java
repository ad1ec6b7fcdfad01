/*
 * Drives CameraGameActivity's GL surface. On creation it switches Res to page 1, reloads that
 * page's sprite sets and enables blended texturing. It then starts the camera and sets Touch.state
 * to 1. Each resize stores the surface size in Res, and frames reach the activity's Game only
 * while Touch.state is 2, a value set outside this class.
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
 * Renderer for CameraGameActivity; it loads page 1 and sprite sets 0 to 4.
 */
public class GameRenderer implements GLSurfaceView.Renderer {

	Context context;

	public GameRenderer(Context context) {
		this.context = context;
	}

	public void onDrawFrame(GL10 gl) {

		// Frames drawn while the state is still 1, as it is right after surface creation, do
		// nothing here.
		if (Touch.state == 2) {
			((CameraGameActivity) context).Game(gl);
		}

	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {

		gl.glViewport(0, 0, width, height);
		Res.scr_width = width;
		Res.scr_height = height;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		Res.page = 1;

		try {

			Res.res.Get_Page_Tbl(Res.page);

			// Res.Sp is emptied before loading so the list holds only this page's sets.
			Res.Sp.clear();

			Res.res.LoadSp(gl, Fruit_Constant.Sp_Number.BJ);
			Res.res.LoadSp(gl, Fruit_Constant.Sp_Number.Disp_Background);
			Res.res.LoadSp(gl, Fruit_Constant.Sp_Number.WaterMelon);

			Res.res.LoadSp(gl, Fruit_Constant.Sp_Number.Life);
			Res.res.LoadSp(gl, Fruit_Constant.Sp_Number.Score);

		} catch (IOException e) {
			// A load failure is only printed; GL setup, camera start and the change to state 1
			// still happen.
			e.printStackTrace();
		}
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glShadeModel(GL10.GL_FLAT);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		CameraGameActivity.CameraStart();

		Paint mLabelPaint = new Paint();
		mLabelPaint.setTextSize(64);
		mLabelPaint.setAntiAlias(false);
		mLabelPaint.setARGB(0xff, 0xff, 0x00, 0x00);

		Touch.state = 1;
	}

}
