/*
 * Configures DemoActivity's GL surface for textured, alpha-blended drawing and starts the camera
 * when the surface is created. Each resize stores the surface size in Res, and every frame is
 * handed to the activity's Game.
 */
package com.valtedor.camera.fruit;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;

/**
 * Renderer for DemoActivity. It loads no resources and calls Game on every frame without a state
 * check.
 */
public class DemoRenderer implements GLSurfaceView.Renderer {

	Context context;

	public DemoRenderer(Context context) {
		this.context = context;
	}

	public void onDrawFrame(GL10 gl) {

		((DemoActivity) context).Game(gl);

	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {

		gl.glViewport(0, 0, width, height);
		Res.scr_width = width;
		Res.scr_height = height;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glShadeModel(GL10.GL_FLAT);
		gl.glEnable(GL10.GL_BLEND);
		// Each fragment is weighted by its alpha and the framebuffer by one minus it, so
		// transparent texels leave what is already drawn visible.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		DemoActivity.CameraStart();

	}

}
