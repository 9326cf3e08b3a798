package com.melverio.game.racingengine.core.scene;

import android.opengl.GLU;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.base.IObject3D;
import com.melverio.game.racingengine.math.Vector3f;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * The 3D objects of the game, drawn each frame in the order added, seen through the camera.
 * Children may be added from another thread than the GL one.
 */
public class Scene {
	/**
	 * Copy-on-write: draw iterates a snapshot, so adds from another thread never disturb a frame
	 * in progress.
	 */
	private final CopyOnWriteArrayList<IObject3D> children = new CopyOnWriteArrayList<IObject3D>();
	/**
	 * By default the camera looks at the origin from 5 units along +z.
	 */
	private Camera camera = new Camera(new Vector3f(0, 0, 5), new Vector3f());

	public Camera getCamera() {
		return camera;
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	/** Adds a child once; adding it again leaves it where it is. */
	public void addChild(IObject3D child) {
		children.addIfAbsent(child);
	}

	public void clear() {
		children.clear();
	}

	/** Sets the camera's projection and look-at, then draws the children. */
	public void draw(GL10 gl) {
		int w = Racing.graphics.getWidth(), h = Racing.graphics.getHeight();
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// A height of 0, before the surface is sized, falls back to aspect 1 instead of an
		// infinite aspect.
		GLU.gluPerspective(gl, camera.fovy, h > 0 ? (float) w / h : 1f, camera.zNear, camera.zFar);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		// Reset each frame so the look-at does not pile up on the last frame's one.
		gl.glLoadIdentity();
		Vector3f p = camera.position, t = camera.target, u = camera.up;
		GLU.gluLookAt(gl, p.x, p.y, p.z, t.x, t.y, t.z, u.x, u.y, u.z);
		// Left enabled after draw; every child draws with the vertex array on.
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		for (IObject3D child : children)
			child.draw(gl);
	}
}
