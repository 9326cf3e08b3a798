package com.melverio.game.racingengine.core.scene;

import com.melverio.game.racingengine.math.Vector3f;

/**
 * A perspective camera at position looking at target, up being the screen's up (0, 1, 0 unless
 * changed); fovy is the vertical field of view in degrees.
 */
public class Camera {
	public Vector3f position;
	public Vector3f target;
	public Vector3f up = new Vector3f(0, 1, 0);
	/**
	 * Degrees, as GLU.gluPerspective takes them.
	 */
	public float fovy = 45;
	/**
	 * Must stay above 0 for a perspective projection; depth precision drops as it nears 0.
	 */
	public float zNear = 1;
	public float zFar = 1000;

	public Camera(Vector3f position, Vector3f target) {
		this.position = position;
		this.target = target;
	}
}
