package com.melverio.game.racingengine.core.texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melverio.game.racingengine.Racing;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Named textures read from the assets' Textures/<name>.png. They are uploaded on the GL thread by
 * updateTextures, before each frame is drawn.
 */
public class TextureManager {
	/**
	 * Guarded by this object's lock; insertion order makes updateTextures go in registration
	 * order.
	 */
	private final LinkedHashMap<String, Texture> textures = new LinkedHashMap<String, Texture>();

	public Texture registerTexture(String name) {
		return registerTexture(name, 1, 1);
	}

	/** Registers a picture cut into row x col tiles; a name registered before returns that texture. */
	public synchronized Texture registerTexture(String name, int row, int col) {
		Texture texture = textures.get(name);
		// row and col of a repeat call are ignored; the first registration's tiling stays.
		if (texture != null)
			return texture;
		texture = new Texture(name);
		// Decodes on the calling thread under the lock; a missing or unreadable file throws and
		// nothing is registered.
		texture.setBitmap(decode(name), row, col);
		textures.put(name, texture);
		return texture;
	}

	/** The texture of that name, registered as one picture if it was not yet. */
	public Texture getTexture(String name) {
		// A name seen for the first time is decoded on the spot, so this may block and may throw.
		return registerTexture(name);
	}

	public int getGlTextureId(String name) {
		// 0 until updateTextures has run on the GL thread.
		return getTexture(name).textureID;
	}

	/** Uploads the textures that are wanted and not on GL, deletes those let go. */
	public synchronized void updateTextures(GL10 gl) {
		for (Texture t : textures.values()) {
			if (t.wanted())
				t.load(gl);
			else
				t.unload(gl);
		}
	}

	/** For a new GL surface: the old ids are gone, so every texture is uploaded again. */
	public synchronized void clean() {
		// Only forgets the ids, with no glDeleteTextures, since the old GL context took its
		// textures with it.
		for (Texture t : textures.values())
			t.textureID = 0;
	}

	private static Bitmap decode(String name) {
		String path = "Textures/" + name + ".png";
		BitmapFactory.Options options = new BitmapFactory.Options();
		// ARGB_8888 gives the four bytes per pixel that Texture.load copies.
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		try (InputStream in = Racing.assetManager.open(path)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			if (bitmap == null)
				throw new IllegalStateException("Unreadable texture " + path);
			return bitmap;
		} catch (IOException e) {
			throw new IllegalArgumentException("Missing texture " + path, e);
		}
	}
}
