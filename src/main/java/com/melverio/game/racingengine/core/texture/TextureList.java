package com.melverio.game.racingengine.core.texture;

import com.melverio.game.racingengine.vos.TextureVo;

import java.util.ArrayList;

/** The textures of a mesh, in texture unit order. */
public class TextureList extends ArrayList<TextureVo> {
	/**
	 * Needed because ArrayList is Serializable.
	 */
	private static final long serialVersionUID = 1L;
}
