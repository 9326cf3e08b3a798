/*
 * Global static registry through which engine code reaches the activity, game, graphics, assets,
 * textures, sound and current GL10. BaseActivity.initialize fills most fields, and BaseGraphics
 * sets gl.
 */
package com.melverio.game.racingengine;

import android.content.res.AssetManager;

import com.melverio.game.racingengine.core.texture.TextureManager;
import com.melverio.game.racingengine.sound.SoundManager;

import javax.microedition.khronos.opengles.GL10;

public class Racing {

	public static BaseActivity app;
	public static BaseGame game;

	public static Graphics graphics;
	public static SoundManager soundManager;
	public static AssetManager assetManager;
	public static TextureManager textureManager;
	public static GL10 gl;
	/**
	 * When true, Bone.getGlobalMatrix compares each result with its test matrix.
	 */
	public static boolean testFlag = false;
}
