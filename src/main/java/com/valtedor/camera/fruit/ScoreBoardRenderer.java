/*
 * Prepares ScoreBoardActivity's GL surface. On creation it switches Res to page 2, reloads the
 * board sprite sets plus one chosen by the activity's score_flag, and enables textured alpha
 * blending. Each resize stores the surface size in Res, and every frame is handed to the
 * activity's Game.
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

/**
 * Renderer for ScoreBoardActivity; it loads page 2, then one extra sprite set chosen by the score
 * state.
 */
public class ScoreBoardRenderer implements GLSurfaceView.Renderer {

	Context context;

	public ScoreBoardRenderer(Context context) {
		this.context = context;
	}

	public void onDrawFrame(GL10 gl) {

		((ScoreBoardActivity) context).Game(gl);

	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {

		gl.glViewport(0, 0, width, height);
		Res.scr_width = width;
		Res.scr_height = height;

	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		Res.page = 2;

		try {
			// score_flag is fixed when ScoreBoardActivity is created, before this surface callback;
			// for example, 1 loads set 5.
			int flag = ((ScoreBoardActivity) context).score_flag;
			Res.res.Get_Page_Tbl(Res.page);
			// Emptying Res.Sp first drops the previous screen's sprites before the board sets
			// load.
			Res.Sp.clear();
			Res.res.LoadSp(gl, Fruit_Constant.board_SP.BJ0);
			Res.res.LoadSp(gl, Fruit_Constant.board_SP.BJ1);
			Res.res.LoadSp(gl, Fruit_Constant.board_SP.Board);
			Res.res.LoadSp(gl, Fruit_Constant.board_SP.NumBer);
			Res.res.LoadSp(gl, Fruit_Constant.board_SP.Person + flag);

		} catch (IOException e) {
			// A load failure is only printed; blending is still enabled and the timer still reset.
			e.printStackTrace();
		}

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glShadeModel(GL10.GL_FLAT);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		Paint mLabelPaint = new Paint();
		mLabelPaint.setTextSize(64);
		mLabelPaint.setAntiAlias(false);
		mLabelPaint.setARGB(0xff, 0xff, 0x00, 0x00);

		// Zeroing both timer fields sends the next Game call into its reset branch, so time spent
		// loading here is not counted as elapsed steps.
		ScoreBoardActivity.times4 = 0;
		ScoreBoardActivity.time_offeset4 = 0;

	}

}
