/*
 * Holds one texture environment parameter pair, defaulting to modulate mode, replaced together
 * through setAll.
 */
package com.melverio.game.racingengine.vos;

import javax.microedition.khronos.opengles.GL10;

public class TexEnvxVo {

	public int pname = GL10.GL_TEXTURE_ENV_MODE;

	public int param = GL10.GL_MODULATE;

	public void setAll(int pname, int param) {
		this.pname = pname;
		this.param = param;
	}
}
