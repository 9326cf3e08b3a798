package com.melverio.game.racingengine.core;

import com.melverio.game.racingengine.math.Vector3f;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * Per-vertex buffers of a mesh: points, and optionally normals, uvs and colours (null when the
 * mesh has none). Buffers are direct and in native order, ready for the gl*Pointer calls.
 */
public class Vertices {

	/**
	 * One vertex attribute held in a buffer.
	 */
	public static class BufferList<T extends Buffer> {
		protected T _b;

		public BufferList(T buffer) {
			_b = buffer;
		}

		public T buffer() {
			return _b;
		}
	}

	/**
	 * Three floats per vertex; written in place by the skeleton deformation.
	 */
	public static class Number3dBufferList extends BufferList<FloatBuffer> {
		public Number3dBufferList(FloatBuffer buffer) {
			super(buffer);
		}

		public int size() {
			// Leftover floats are ignored: a capacity of 10 gives 3 vertices.
			return _b.capacity() / 3;
		}

		public Vector3f getAsNumber3d(int i) {
			// Absolute gets leave the position as it is; each call makes a new Vector3f.
			return new Vector3f(_b.get(i * 3), _b.get(i * 3 + 1), _b.get(i * 3 + 2));
		}

		public void set(int i, Vector3f v) {
			// Absolute puts; the position stays where it was.
			_b.put(i * 3, v.x);
			_b.put(i * 3 + 1, v.y);
			_b.put(i * 3 + 2, v.z);
		}

		/** Replaces all coordinates from the start; the position is left after the last one. */
		public void overwrite(float[] values) {
			// Reset first because a relative put starts at the current position; more values than
			// capacity throw.
			_b.position(0);
			_b.put(values);
		}
	}

	private Number3dBufferList _points;
	private BufferList<FloatBuffer> _normals;
	private BufferList<FloatBuffer> _uvs;
	private BufferList<ByteBuffer> _colors;

	/**
	 * normals, uvs and colors (four unsigned bytes per vertex) may be null.
	 */
	public Vertices(FloatBuffer points, FloatBuffer normals, FloatBuffer uvs, ByteBuffer colors) {
		_points = new Number3dBufferList(points);
		// Absent attributes stay null, which hasNormals, hasUvs and hasColors report.
		_normals = normals == null ? null : new BufferList<FloatBuffer>(normals);
		_uvs = uvs == null ? null : new BufferList<FloatBuffer>(uvs);
		_colors = colors == null ? null : new BufferList<ByteBuffer>(colors);
	}

	public Number3dBufferList points() {
		return _points;
	}

	public BufferList<FloatBuffer> normals() {
		return _normals;
	}

	public BufferList<FloatBuffer> uvs() {
		return _uvs;
	}

	public BufferList<ByteBuffer> colors() {
		return _colors;
	}

	public boolean hasNormals() {
		return _normals != null;
	}

	public boolean hasUvs() {
		return _uvs != null;
	}

	public boolean hasColors() {
		return _colors != null;
	}

	/** The vertex count. */
	public int size() {
		// Counted from the points alone.
		return _points.size();
	}
}
