package com.melverio.game.racingengine.model.parser;

import com.melverio.game.racingengine.animation.Animation;
import com.melverio.game.racingengine.animation.AnimationTrack;
import com.melverio.game.racingengine.animation.Bone;
import com.melverio.game.racingengine.animation.KeyFrame;
import com.melverio.game.racingengine.animation.LinkMode;
import com.melverio.game.racingengine.animation.Skeleton;
import com.melverio.game.racingengine.animation.SkeletonObject;
import com.melverio.game.racingengine.core.FacesBufferedList;
import com.melverio.game.racingengine.core.Mesh;
import com.melverio.game.racingengine.core.Object3d;
import com.melverio.game.racingengine.core.Object3dGroup;
import com.melverio.game.racingengine.core.Vertices;
import com.melverio.game.racingengine.core.texture.TextureList;
import com.melverio.game.racingengine.math.Matrix4f;
import com.melverio.game.racingengine.math.Vector3f;
import com.melverio.game.racingengine.util.BufferUtils;
import com.melverio.game.racingengine.vos.TextureVo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads a .data model file: groups of named objects with their FBX transforms, meshes and
 * textures, and for a skinned object its skeleton, skin clusters and animation. Counts are
 * big-endian ints (ReadCommon.readBigInt); strings, floats, ints and ids are read with the other
 * ReadCommon readers. Layout:
 * <pre>
 * file      := count, group*
 * group     := string name, transforms, count, object*
 * transforms:= vec3 translation, vec3 rotation, vec3 scaling, vec3 preRotation, vec3 postRotation
 * object    := string name, long id, transforms, float[16] GeometricM,
 *              count, vec3* controlPoints, count, int* vertexToControl (three per triangle),
 *              float buffer list [normals, uvs] (an empty buffer: none), count, texture*,
 *              boolean skinned, [skeleton]
 * texture   := string name, boolean repeatU, boolean repeatV, float offsetU, offsetV, scaleU, scaleV
 * skeleton  := count linkMode, count, bone* (parents first), count, cluster*, string animation, count, track*
 * bone      := long id, long parentId (0: none), string name, transforms
 * cluster   := long boneId, count n, int[n] controlPoints, float[n] weights, float[16] transform, float[16] transformLink
 * track     := long boneId, count, (long time, vec3 translation, vec3 rotation, vec3 scaling)*
 * </pre>
 */
public class Parser {
	/**
	 * Keyed by group name; a later group with the same name replaces the earlier one.
	 */
	private HashMap<String, Object3dGroup> mGroups = new HashMap<String, Object3dGroup>();

	/**
	 * Reads the whole stream and closes it.
	 */
	public Parser(InputStream in) throws IOException {
		// The whole file is buffered first, so the source stream is closed before parsing and the
		// many small reads come from memory.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// read gives -1 at the end of the stream, which ends the loop.
		for (int n; (n = in.read(buf)) > 0;)
			bytes.write(buf, 0, n);
		in.close();
		InputStream bin = new ByteArrayInputStream(bytes.toByteArray());

		int count = ReadCommon.readBigInt(bin);
		for (int i = 0; i < count; i++) {
			Object3dGroup group = new Object3dGroup(ReadCommon.readString(bin));
			readTransforms(bin, group.localTranslation, group.localRotation, group.localScaling,
					group.preRotation, group.postRotation);
			int objects = ReadCommon.readBigInt(bin);
			for (int j = 0; j < objects; j++)
				group.addObject(readObject(bin));
			mGroups.put(group.Name, group);
		}
	}

	public Object3dGroup getParsedObjectGroup(String name) {
		Object3dGroup group = mGroups.get(name);
		// An unknown name throws instead of returning null.
		if (group == null)
			throw new RuntimeException("Can't find an object3d group named " + name + " .");
		return group;
	}

	/**
	 * Fills the vectors in the order given, which must match the file: translation, rotation,
	 * scaling, pre-rotation, post-rotation.
	 */
	private static void readTransforms(InputStream bin, Vector3f... out) throws IOException {
		for (Vector3f v : out)
			v.set(ReadCommon.readVector3(bin));
	}

	private static void readMatrix(InputStream bin, Matrix4f out) throws IOException {
		// The 16 floats are copied in file order, so the file must store them in the layout of
		// Matrix4f.m.
		System.arraycopy(ReadCommon.getFloatArray(bin, 16), 0, out.m, 0, 16);
	}

	private Object3d readObject(InputStream bin) throws IOException {
		String name = ReadCommon.readString(bin);
		long id = ReadCommon.readLong(bin);
		// Held in temporaries because the mesh can only be built after the vertex data that
		// follows.
		Vector3f[] transforms = new Vector3f[5];
		for (int i = 0; i < 5; i++)
			transforms[i] = ReadCommon.readVector3(bin);
		Matrix4f geometricM = new Matrix4f();
		readMatrix(bin, geometricM);
		Vector3f[] controlPoints = ReadCommon.getVector3Array(bin, ReadCommon.readBigInt(bin));
		int[] vertexToControl = ReadCommon.getIntArray(bin, ReadCommon.readBigInt(bin));
		ArrayList<FloatBuffer> buffers = ReadCommon.getFloatBufferList(bin);

		// Every vertex is its own corner, so the faces are simply 0, 1, 2, ...
		float[] points = new float[vertexToControl.length * 3];
		short[] faces = new short[vertexToControl.length];
		// Each entry of vertexToControl becomes one drawn vertex: {0,1,2, 0,2,3} gives six
		// vertices, 18 floats and faces 0 to 5, with control points 0 and 2 copied twice.
		for (int i = 0; i < vertexToControl.length; i++) {
			Vector3f p = controlPoints[vertexToControl[i]];
			points[i * 3] = p.x;
			points[i * 3 + 1] = p.y;
			points[i * 3 + 2] = p.z;
			faces[i] = (short) i;
		}
		// An empty buffer means the mesh has no normals (and, below, no uvs); Vertices then gets
		// null.
		FloatBuffer normals = buffers.get(0).capacity() > 0 ? buffers.get(0) : null;
		FloatBuffer uvs = buffers.get(1).capacity() > 0 ? buffers.get(1) : null;

		TextureList textures = new TextureList();
		int textureCount = ReadCommon.readBigInt(bin);
		for (int i = 0; i < textureCount; i++) {
			TextureVo vo = new TextureVo();
			vo.textureId = ReadCommon.readString(bin);
			vo.repeatU = ReadCommon.readBoolean(bin);
			vo.repeatV = ReadCommon.readBoolean(bin);
			vo.offsetU = ReadCommon.readFloat(bin);
			vo.offsetV = ReadCommon.readFloat(bin);
			vo.scaleU = ReadCommon.readFloat(bin);
			vo.scaleV = ReadCommon.readFloat(bin);
			textures.add(vo);
		}

		Mesh mesh = new Mesh(new Vertices(BufferUtils.makeFloatBuffer(points), normals, uvs, null),
				textures, new FacesBufferedList(faces));
		mesh.Name = name;
		mesh.UniqueID = id;
		mesh.localTranslation.set(transforms[0]);
		mesh.localRotation.set(transforms[1]);
		mesh.localScaling.set(transforms[2]);
		mesh.preRotation.set(transforms[3]);
		mesh.postRotation.set(transforms[4]);
		mesh.GeometricM.set(geometricM);
		// Kept so each drawn vertex can be traced to the control point that the clusters' indices
		// refer to.
		mesh.controlPoints = controlPoints;
		mesh.vertexToControl = vertexToControl;

		// A mesh without skinning has no skeleton data in the stream, so its record ends here.
		if (!ReadCommon.readBoolean(bin))
			return new Object3d(mesh);

		mesh.cacheVertices();
		Skeleton skeleton = new Skeleton();
		// The stored number indexes LinkMode's declared order, so reordering that enum changes how
		// files read.
		skeleton.mLinkMode = LinkMode.values()[ReadCommon.readBigInt(bin)];
		int bones = ReadCommon.readBigInt(bin);
		for (int i = 0; i < bones; i++) {
			Bone bone = new Bone();
			bone.setId(ReadCommon.readLong(bin));
			// The parent is looked up before this bone is added, among the bones already read, so
			// parents must come first; a null result leaves the bone a root.
			Bone parent = skeleton.getBone(ReadCommon.readLong(bin));
			bone.setName(ReadCommon.readString(bin));
			bone.setLT(ReadCommon.readVector3(bin));
			bone.setLR(ReadCommon.readVector3(bin));
			bone.setLS(ReadCommon.readVector3(bin));
			bone.setPreR(ReadCommon.readVector3(bin));
			bone.setPostR(ReadCommon.readVector3(bin));
			if (parent != null) {
				bone.setParent(parent);
				parent.addChild(bone);
			}
			skeleton.addBone(bone);
		}

		int clusters = ReadCommon.readBigInt(bin);
		for (int i = 0; i < clusters; i++) {
			FBXCluster cluster = new FBXCluster();
			cluster.linkId = ReadCommon.readLong(bin);
			int n = ReadCommon.readBigInt(bin);
			cluster.indices = ReadCommon.getIntArray(bin, n);
			cluster.weights = ReadCommon.getFloatArray(bin, n);
			readMatrix(bin, cluster.transformMatrix);
			readMatrix(bin, cluster.transformLinkMatrix);
			mesh.clusterList.add(cluster);

			// The bone gets the cluster's arrays and matrices themselves, not copies, so a change
			// to one shows in the other.
			Bone bone = skeleton.getBone(cluster.linkId);
			bone.linkIndices = cluster.indices;
			bone.weightValues = cluster.weights;
			bone.transformMatrix = cluster.transformMatrix;
			bone.transformLinkMatrix = cluster.transformLinkMatrix;
		}

		Animation animation = new Animation();
		animation.setName(ReadCommon.readString(bin));
		int tracks = ReadCommon.readBigInt(bin);
		for (int i = 0; i < tracks; i++) {
			AnimationTrack track = new AnimationTrack();
			track.linkId = ReadCommon.readLong(bin);
			int keys = ReadCommon.readBigInt(bin);
			for (int k = 0; k < keys; k++) {
				track.addKeyFrame(new KeyFrame(ReadCommon.readLong(bin), ReadCommon.readVector3(bin),
						ReadCommon.readVector3(bin), ReadCommon.readVector3(bin)));
			}
			// Runs once every key of the track has been added.
			track.update();
			track.bindNode(skeleton.getBone(track.linkId));
			animation.addTrack(track);
		}
		return new SkeletonObject(mesh, skeleton, animation);
	}
}
