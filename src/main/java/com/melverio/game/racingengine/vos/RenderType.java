package com.melverio.game.racingengine.vos;

import javax.microedition.khronos.opengles.GL10;

/**
 * Each constant carries its GL10 primitive code for the draw call.
 */
public enum RenderType {
	POINTS(GL10.GL_POINTS),
	LINES(GL10.GL_LINES),
	LINE_LOOP(GL10.GL_LINE_LOOP),
	LINE_STRIP(GL10.GL_LINE_STRIP),
	TRIANGLES(GL10.GL_TRIANGLES);

	/** The GL10 primitive passed to glDrawElements. */
	private final int _glValue;

	RenderType(int glValue) {
		_glValue = glValue;
	}

	public int glValue() {
		return _glValue;
	}
}
