package com.melverio.game.racingengine.model.parser;

import com.melverio.game.racingengine.math.Matrix4f;

/**
 * One skin cluster of a mesh as read from a model file: the bone it follows (linkId), the control
 * points it moves with their weights, and the mesh and bone matrices at bind time.
 */
public class FBXCluster {
	public long linkId;
	/**
	 * indices[i] moves with weights[i]; both arrays come from one count, so their lengths match.
	 */
	public int[] indices;
	public float[] weights;
	public Matrix4f transformMatrix = new Matrix4f();
	public Matrix4f transformLinkMatrix = new Matrix4f();
}
