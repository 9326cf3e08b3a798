package com.melverio.game.racingengine.core.system;

import com.melverio.game.racingengine.Racing;

import javax.microedition.khronos.opengles.GL10;

/** What the current GL can do. */
public class RenderCaps {
	private static int maxTextureUnits;

	/** GL_MAX_TEXTURE_UNITS of Racing.gl, read once; at least 1. */
	public static int maxTextureUnits() {
		// 0 means not read yet; without a GL it is tried again on a later call.
		if (maxTextureUnits == 0 && Racing.gl != null) {
			int[] v = new int[1];
			Racing.gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_UNITS, v, 0);
			maxTextureUnits = Math.max(1, v[0]);
		}
		// Never below 1, even before a GL exists.
		return Math.max(1, maxTextureUnits);
	}
}
