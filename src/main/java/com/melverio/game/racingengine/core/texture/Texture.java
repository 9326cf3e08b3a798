package com.melverio.game.racingengine.core.texture;

import android.graphics.Bitmap;

import com.melverio.game.racingengine.widget.frames.TextureSplit;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

/**
 * A picture for GL. textureID is 0 while it is not uploaded. A texture cut into row x col tiles
 * keeps the tiles' texture coordinates in tileBytes, eight floats per tile.
 */
public class Texture implements ITexture {
	public String name;
	public int textureID = 0;
	/** Size of the image as loaded, in pixels. */
	public int width, height;
	/** Texture-coordinate extent of the picture. */
	public float u2 = 1, v2 = 1;
	/** Size of the picture in pixels. */
	public float u2Coord, v2Coord;
	public int row = 1, col = 1;
	public float[] tileBytes;
	public boolean hasMipMap = false;

	Bitmap bitmap;
	/** Set when a TextureGroup manages it: then it is on GL only while a group holding it is loaded. */
	boolean grouped = false;
	/**
	 * How many loaded groups hold this texture; a grouped texture is wanted while this is above 0.
	 */
	int loads = 0;

	public Texture(String name) {
		this.name = name;
	}

	void setBitmap(Bitmap bitmap, int row, int col) {
		this.bitmap = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		u2Coord = width;
		v2Coord = height;
		this.row = row;
		this.col = col;
		// Called last so that split sees the new size, row and col.
		tileBytes = TextureSplit.split(this);
	}

	public int getSplitWidth() {
		// Integer division: a 100 px wide picture in 3 columns gives 33 px tiles.
		return width / col;
	}

	public int getSplitHeight() {
		return height / row;
	}

	@Override
	public int getType() {
		return 0;
	}

	boolean wanted() {
		// Ungrouped textures are always wanted; grouped ones only while a loaded group holds them.
		return !grouped || loads > 0;
	}

	/** Uploads the picture unless it is already on GL or has none. */
	void load(GL10 gl) {
		// Skips a double upload; after clean() zeroes the id, the picture is uploaded again.
		if (textureID != 0 || bitmap == null)
			return;
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		textureID = ids[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		// Four bytes per pixel, matching the ARGB_8888 bitmaps TextureManager decodes: 256 x 128
		// takes 131072 bytes.
		ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
		bitmap.copyPixelsToBuffer(pixels);
		// copyPixelsToBuffer leaves the position at the end, but GL reads from the position.
		pixels.position(0);
		// No mipmap levels are made, which fits the GL_LINEAR min filter.
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA,
				GL10.GL_UNSIGNED_BYTE, pixels);
	}

	void unload(GL10 gl) {
		if (textureID == 0)
			return;
		gl.glDeleteTextures(1, new int[] { textureID }, 0);
		// 0 marks it as off GL, so a later load uploads it again.
		textureID = 0;
	}
}
