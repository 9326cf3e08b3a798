package com.melverio.game.racingengine.sound;

import android.content.Context;

public class SoundFactory {
	private static SoundManager current;

	/** A sound manager with every given sound loaded once; the one made before is released. */
	public static synchronized SoundManager getInstance(Context context, SoundType[] types) {
		// Only one manager lives at a time, so the old pool is freed first.
		if (current != null)
			current.release();
		current = new SoundManager(context, types);
		return current;
	}
}
