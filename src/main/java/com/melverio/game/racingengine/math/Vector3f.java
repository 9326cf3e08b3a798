package com.melverio.game.racingengine.math;

import java.util.ArrayList;

public class Vector3f {
	/** Unit z axis; shared, never to be changed. */
	public static final Vector3f Z = new Vector3f(0, 0, 1);

	/**
	 * Scratch vectors for getTemp; only the two synchronized methods below touch it.
	 */
	private static final ArrayList<Vector3f> POOL = new ArrayList<Vector3f>();

	public float x, y, z;

	public Vector3f() {
	}

	public Vector3f(float x, float y, float z) {
		set(x, y, z);
	}

	public Vector3f set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public Vector3f set(Vector3f v) {
		return set(v.x, v.y, v.z);
	}

	/**
	 * Changes this in place and returns it, so calls can be chained.
	 */
	public Vector3f add(Vector3f v) {
		return set(x + v.x, y + v.y, z + v.z);
	}

	public Vector3f subtract(Vector3f v) {
		return set(x - v.x, y - v.y, z - v.z);
	}

	/** out = this - v. */
	public Vector3f subtract(Vector3f v, Vector3f out) {
		// All three differences are computed before out is set, so out may be this or v.
		return out.set(x - v.x, y - v.y, z - v.z);
	}

	public static Vector3f Subtract(Vector3f a, Vector3f b, Vector3f out) {
		return a.subtract(b, out);
	}

	/** Scales this by s into out and returns out; this is left unchanged. */
	public Vector3f dot(float s, Vector3f out) {
		return out.set(x * s, y * s, z * s);
	}

	/** Scalar product. */
	public float dot(Vector3f v) {
		return x * v.x + y * v.y + z * v.z;
	}

	/** out = this x v. */
	public Vector3f cross(Vector3f v, Vector3f out) {
		// All three products are computed before any field changes, so out may be this or v.
		return out.set(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
	}

	public float length() {
		return FastMath.sqrt(x * x + y * y + z * z);
	}

	/** Makes this unit length (a zero vector stays zero) and returns it. */
	public Vector3f normalize() {
		float l = length();
		// The zero check keeps a zero vector from becoming NaNs.
		return l == 0 ? this : scale(1f / l);
	}

	public Vector3f scale(float s) {
		return set(x * s, y * s, z * s);
	}

	public void clear() {
		set(0, 0, 0);
	}

	/** A zeroed scratch vector from the pool; hand it back with releaseTemp. */
	public static synchronized Vector3f getTemp() {
		Vector3f v = POOL.isEmpty() ? new Vector3f() : POOL.remove(POOL.size() - 1);
		// A reused vector still holds its previous caller's values until this.
		v.clear();
		return v;
	}

	public static synchronized void releaseTemp(Vector3f v) {
		// contains compares by identity here, so a vector released twice is pooled once and never
		// given to two callers; null is ignored.
		if (v != null && !POOL.contains(v))
			POOL.add(v);
	}
}
