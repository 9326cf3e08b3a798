/*
 * Holds one texture coordinate pair; clone returns a new instance with equal values.
 */
package com.melverio.game.racingengine.vos;

public class Uv {
	public float u;
	public float v;

	public Uv() {
		this.u = 0.0f;
		this.v = 0.0f;
	}

	public Uv(float u, float v) {
		this.u = u;
		this.v = v;

	}

	public Uv clone() {
		return new Uv(u, v);
	}
}
