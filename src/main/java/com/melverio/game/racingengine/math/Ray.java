package com.melverio.game.racingengine.math;

/** A ray from origin along direction. */
public class Ray {
	/**
	 * Both vectors start at zero and are changed in place.
	 */
	public Vector3f origin = new Vector3f();
	public Vector3f direction = new Vector3f();
}
