package com.melverio.game.racingengine.math;

import android.opengl.Matrix;

import java.util.ArrayList;

/**
 * 4x4 matrix stored column-major in m, as android.opengl.Matrix and glMultMatrixf take it: the
 * element of row r and column c is m[c * 4 + r], the translation is m[12..14]. Angles are in
 * degrees. A new matrix is the identity.
 */
public class Matrix4f {
	/**
	 * Shared by all threads; getTemp and releaseTemp lock the class.
	 */
	private static final ArrayList<Matrix4f> POOL = new ArrayList<Matrix4f>();
	/**
	 * The largest difference per element that test still calls equal.
	 */
	private static final float TOLERANCE = 0.001f;
	/** Scratch for the static operations, which are synchronized. */
	private static final float[] SCRATCH = new float[16];

	/**
	 * Public, and written directly by callers such as Skeleton.compute.
	 */
	public float[] m = new float[16];

	public Matrix4f() {
		identity();
	}

	public Matrix4f identity() {
		Matrix.setIdentityM(m, 0);
		return this;
	}

	/** All zero. */
	public void clear() {
		java.util.Arrays.fill(m, 0f);
	}

	public Matrix4f set(Matrix4f o) {
		System.arraycopy(o.m, 0, m, 0, 16);
		return this;
	}

	/** T x R x S from a scale, Euler angles in degrees and a position. */
	public Matrix4f set(Vector3f scale, Vector3f angle, Vector3f position) {
		// setR also resets the bottom row to 0 0 0 1, so after the translation is written nothing
		// of the old matrix is left.
		setR(angle);
		for (int c = 0; c < 3; c++) {
			float s = c == 0 ? scale.x : c == 1 ? scale.y : scale.z;
			for (int r = 0; r < 3; r++)
				m[c * 4 + r] *= s;
		}
		m[12] = position.x;
		m[13] = position.y;
		m[14] = position.z;
		return this;
	}

	/** Makes this a pure translation by v. */
	public Matrix4f setT(Vector3f v) {
		identity();
		m[12] = v.x;
		m[13] = v.y;
		m[14] = v.z;
		return this;
	}

	/** Replaces the 3x3 part by a scale; the translation is kept. */
	public Matrix4f setS(Vector3f v) {
		// Clears columns 0 to 2 including their bottom row, so the result stays affine.
		clear3x3();
		m[0] = v.x;
		m[5] = v.y;
		m[10] = v.z;
		return this;
	}

	/**
	 * Replaces the 3x3 part by the rotation of Euler angles in degrees, x applied first, then y,
	 * then z (Rz x Ry x Rx); the translation is kept.
	 */
	public Matrix4f setR(Vector3f v) {
		double ax = Math.toRadians(v.x), ay = Math.toRadians(v.y), az = Math.toRadians(v.z);
		float cx = (float) Math.cos(ax), sx = (float) Math.sin(ax);
		float cy = (float) Math.cos(ay), sy = (float) Math.sin(ay);
		float cz = (float) Math.cos(az), sz = (float) Math.sin(az);
		m[0] = cz * cy;
		m[1] = sz * cy;
		m[2] = -sy;
		m[4] = cz * sy * sx - sz * cx;
		m[5] = sz * sy * sx + cz * cx;
		m[6] = cy * sx;
		m[8] = cz * sy * cx + sz * sx;
		m[9] = sz * sy * cx - cz * sx;
		m[10] = cy * cx;
		// Keeps the bottom row affine; m[12..14] are left alone.
		m[3] = m[7] = m[11] = 0;
		m[15] = 1;
		return this;
	}

	private void clear3x3() {
		for (int c = 0; c < 3; c++)
			for (int r = 0; r < 4; r++)
				m[c * 4 + r] = 0;
		m[15] = 1;
	}

	/** this = o x this, so o acts on this in world space. */
	public Matrix4f multiply(Matrix4f o) {
		// Passing this twice works because the product is built in SCRATCH before it is copied.
		multiply(o, this, this);
		return this;
	}

	/** out = a x b; out may be a or b. */
	public static synchronized Matrix4f multiply(Matrix4f a, Matrix4f b, Matrix4f out) {
		// SCRATCH is shared, hence the class lock; it is also what lets out be a or b.
		float[] r = SCRATCH;
		for (int c = 0; c < 4; c++)
			for (int row = 0; row < 4; row++) {
				float s = 0;
				for (int k = 0; k < 4; k++)
					s += a.m[k * 4 + row] * b.m[c * 4 + k];
				r[c * 4 + row] = s;
			}
		System.arraycopy(r, 0, out.m, 0, 16);
		return out;
	}

	public Matrix4f invert(Matrix4f out) {
		return invert(this, out);
	}

	/** out = inverse of a (unchanged when a is singular). */
	public static synchronized Matrix4f invert(Matrix4f a, Matrix4f out) {
		float[] r = SCRATCH;
		if (Matrix.invertM(r, 0, a.m, 0))
			System.arraycopy(r, 0, out.m, 0, 16);
		return out;
	}

	/** out = this x (p, 1); out may be p. */
	public void MultT(Vector3f p, Vector3f out) {
		// Copying the coordinates first is what lets out be p.
		float x = p.x, y = p.y, z = p.z;
		out.set(m[0] * x + m[4] * y + m[8] * z + m[12],
				m[1] * x + m[5] * y + m[9] * z + m[13],
				m[2] * x + m[6] * y + m[10] * z + m[14]);
	}

	/** The translation into out. */
	public Vector3f GetT(Vector3f out) {
		return out.set(m[12], m[13], m[14]);
	}

	/** Equal within a small tolerance; false when either is null. */
	public static boolean test(Matrix4f a, Matrix4f b) {
		if (a == null || b == null)
			return false;
		for (int i = 0; i < 16; i++)
			if (Math.abs(a.m[i] - b.m[i]) > TOLERANCE)
				return false;
		return true;
	}

	/** out = T x R x S. */
	public static Matrix4f create(Vector3f s, Vector3f r, Vector3f t, Matrix4f out) {
		return out.set(s, r, t);
	}

	/** An identity scratch matrix from the pool; hand it back with releaseTemp. */
	public static synchronized Matrix4f getTemp() {
		// Reset to identity because a returned matrix may hold anything.
		Matrix4f t = POOL.isEmpty() ? new Matrix4f() : POOL.remove(POOL.size() - 1);
		return t.identity();
	}

	public static synchronized void releaseTemp(Matrix4f t) {
		// contains compares by identity here, and it keeps a double release from pooling one
		// matrix twice, where two getTemp calls would then share it.
		if (t != null && !POOL.contains(t))
			POOL.add(t);
	}
}
