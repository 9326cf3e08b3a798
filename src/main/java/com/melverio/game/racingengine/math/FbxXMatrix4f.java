/*
 * Transforms a point by the inherited matrix m, taking the point as a homogeneous vector with w
 * set to 1 so that the translation part applies, and reads that translation back out. Both MultT
 * variants share the tmp and srcArray scratch arrays, so each call overwrites the previous call's
 * values.
 */
package com.melverio.game.racingengine.math;

import android.opengl.Matrix;

public class FbxXMatrix4f extends Matrix4f {
	float[] tmp = new float[4];
	float[] srcArray = new float[4];

	public Vector3f MultT(Vector3f srcVector) {
		Vector3f dstVector = new Vector3f();
		srcArray[0] = srcVector.x;
		srcArray[1] = srcVector.y;
		srcArray[2] = srcVector.z;
		srcArray[3] = 1.0f;
		// The fourth result component is dropped with no divide by w, so only affine matrices give
		// exact points.
		Matrix.multiplyMV(tmp, 0, m, 0, srcArray, 0);
		dstVector.set(tmp[0], tmp[1], tmp[2]);
		return dstVector;
	};

	@Override
	public void MultT(Vector3f srcVector, Vector3f dstVector) {

		srcArray[0] = srcVector.x;
		srcArray[1] = srcVector.y;
		srcArray[2] = srcVector.z;
		srcArray[3] = 1.0f;
		Matrix.multiplyMV(tmp, 0, m, 0, srcArray, 0);
		dstVector.set(tmp[0], tmp[1], tmp[2]);
	};

	public Vector3f GetT() {
		Vector3f tmp = new Vector3f();
		// In the column-major layout used by android.opengl.Matrix, the translation sits at m[12],
		// m[13] and m[14].
		tmp.x = m[12];
		tmp.y = m[13];
		tmp.z = m[14];
		return tmp;
	}
}
