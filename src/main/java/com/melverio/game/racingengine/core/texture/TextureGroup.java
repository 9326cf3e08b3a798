package com.melverio.game.racingengine.core.texture;

import com.melverio.game.racingengine.Racing;

import java.util.ArrayList;

/**
 * The textures bound to a page: on GL while the page is shown, let go when it is hidden. The GL
 * work happens on the GL thread, in updateTextures or (from a page's draw) at once.
 */
public class TextureGroup implements ITexture {
	private final ArrayList<Texture> textures = new ArrayList<Texture>();
	private boolean loaded = false;

	public void add(Texture texture) {
		// From now on the texture is on GL only while some loaded group holds it.
		texture.grouped = true;
		textures.add(texture);
		// A texture added to a loaded group counts as held at once; updateTextures uploads it.
		if (loaded)
			texture.loads++;
	}

	/** Loads the textures, uploading them at once when a GL is at hand. */
	public void loadImpl() {
		// Guards the count: a second load would add to loads twice, and one unload would then not
		// release it.
		if (loaded)
			return;
		loaded = true;
		for (Texture t : textures) {
			t.loads++;
			// Without a GL, the next updateTextures uploads it instead.
			if (Racing.gl != null)
				t.load(Racing.gl);
		}
	}

	/** Lets the textures go, deleting them at once when a GL is at hand. */
	public void unLoadImpl() {
		if (!loaded)
			return;
		// Counts drop first, so a texture still held by another loaded group is kept on GL.
		unLoad();
		for (Texture t : textures)
			if (!t.wanted() && Racing.gl != null)
				t.unload(Racing.gl);
	}

	/** Lets the textures go; the next updateTextures deletes them. */
	public void unLoad() {
		if (!loaded)
			return;
		loaded = false;
		// The textures stay on GL until updateTextures runs.
		for (Texture t : textures)
			t.loads--;
	}

	@Override
	public int getType() {
		return 1;
	}
}
