package com.melverio.game.racingengine.vos;

import java.util.ArrayList;

/** One texture of a mesh: its name in the TextureManager and how it is applied. */
public class TextureVo {
	/**
	 * The parser overwrites every field here except textureEnvs.
	 */
	public String textureId;
	public ArrayList<TexEnvxVo> textureEnvs = new ArrayList<TexEnvxVo>();
	public boolean repeatU = true;
	public boolean repeatV = true;
	public float offsetU = 0;
	public float offsetV = 0;
	public float scaleU = 1;
	public float scaleV = 1;
}
