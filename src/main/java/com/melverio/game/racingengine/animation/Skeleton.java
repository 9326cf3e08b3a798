package com.melverio.game.racingengine.animation;

import com.melverio.game.racingengine.math.Matrix4f;

import java.util.ArrayList;

/**
 * The bones of a skinned mesh, kept parents first, and their linear skinning.
 */
public class Skeleton {
	public LinkMode mLinkMode = LinkMode.NORMALIZE;
	private ArrayList<Bone> mBones = new ArrayList<Bone>();

	/**
	 * A bone's parent must have been added before it.
	 */
	public void addBone(Bone bone) {
		// compute walks this list in order; the order of adding is what puts parents before
		// children.
		mBones.add(bone);
	}

	/** Returns the bone with that unique id, or null. */
	public Bone getBone(long id) {
		for (Bone bone : mBones) {
			if (bone.id == id)
				return bone;
		}
		return null;
	}

	/**
	 * Adds, for every control point a bone links, the bone's vertex transform times the link's
	 * weight to boneDeformations and the weight to boneWeights (both zeroed by the caller). Every
	 * bone's global matrix is brought up to date, parents before children.
	 */
	public void compute(Matrix4f[] boneDeformations, float[] boneWeights,
			Matrix4f meshGeometricM, Matrix4f globalOffPosition) {
		Matrix4f vertexM = Matrix4f.getTemp();
		for (Bone bone : mBones) {
			// Unlinked bones still refresh their global matrix, so every bone is current after
			// compute.
			if (bone.getNumLinkedControlPoints() == 0) {
				bone.getGlobalMatrix();
				continue;
			}
			bone.getVertexTransformMatrix(meshGeometricM, globalOffPosition, vertexM);
			// linkIndices and weightValues are parallel; each index must lie within
			// boneDeformations and boneWeights.
			for (int k = 0; k < bone.linkIndices.length; k++) {
				int index = bone.linkIndices[k];
				float weight = bone.weightValues[k];
				float[] m = boneDeformations[index].m;
				for (int j = 0; j < 16; j++)
					m[j] += vertexM.m[j] * weight;
				// A point that no bone links keeps weight 0.
				boneWeights[index] += weight;
			}
		}
		// Back to the pool; vertexM must not be used after this.
		Matrix4f.releaseTemp(vertexM);
	}
}
