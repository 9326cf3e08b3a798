package com.melverio.game.racingengine.core;

import com.melverio.game.racingengine.util.BufferUtils;

import java.nio.ShortBuffer;

/**
 * The index buffer of a mesh: unsigned short vertex indices, three per triangle.
 */
public class FacesBufferedList {
	private ShortBuffer _b;

	public FacesBufferedList(short[] indices) {
		// Indices above 32767 are held as negative shorts; GL reads them as unsigned.
		_b = BufferUtils.makeShortBuffer(indices);
	}

	public ShortBuffer buffer() {
		return _b;
	}
}
