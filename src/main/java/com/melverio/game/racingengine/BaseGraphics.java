/*
 * Connects GLSurfaceView's render thread to the game. Each constructor installs this object as the
 * renderer. The surface callbacks publish the current GL10 on Racing.gl, then call game.create,
 * resize and render. TextureManager.updateTextures runs before each frame's render.
 */
package com.melverio.game.racingengine;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BaseGraphics extends Graphics implements GLSurfaceView.Renderer {

    protected GLSurfaceView view;
	protected BaseActivity app;
	protected int width, height;

	public BaseGraphics(BaseActivity activity) {
		this.app = activity;

		this.view = new GLSurfaceView(activity);
		this.view.setRenderer(this);
		this.view.requestFocus();
		this.view.setFocusableInTouchMode(true);
	}

	public BaseGraphics(BaseActivity activity, GLSurfaceView surface) {
		this.app = activity;
		this.view = surface;

		this.view.setRenderer(this);
		this.view.requestFocus();
		this.view.setFocusableInTouchMode(true);
	}

	public void onDrawFrame(GL10 gl) {
		Racing.textureManager.updateTextures(gl);
		app.game.render(gl);
	}

	/**
	 * Both projection and modelview are reset to identity, so any projection the game needs must
	 * be set in resize or render. Width and height are stored before resize, so getWidth and
	 * getHeight already report the new size there.
	 */
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Racing.gl = gl;

		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		
		this.width = width;
		this.height = height;
		
		app.game.resize();
	}

	/**
	 * Runs whenever a GL context is created for the surface; the texture manager is cleaned before
	 * game.create.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Racing.gl = gl;
		
		// delete all opengl resources
		Racing.textureManager.clean();
		app.game.create();
	}

	public int getWidth() {
		return width;
	}
	
	public int getHeight(){
		return height;
	}
	
    public void resume() {
        view.onResume();
    }
    
    public void pause() {
        view.onPause();
    }
}
