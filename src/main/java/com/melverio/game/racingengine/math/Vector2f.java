package com.melverio.game.racingengine.math;

public class Vector2f {
	/**
	 * A plain mutable pair; the fields are changed in place.
	 */
	public float x, y;

	public Vector2f(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
