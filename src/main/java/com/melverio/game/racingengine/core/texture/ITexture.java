package com.melverio.game.racingengine.core.texture;

/**
 * Texture returns 0, TextureGroup 1.
 */
public interface ITexture {
	/** 0 for a single texture, non-zero for a group. */
	int getType();
}
