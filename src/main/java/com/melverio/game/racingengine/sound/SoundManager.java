package com.melverio.game.racingengine.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.ArrayDeque;
import java.util.HashMap;

/**
 * Plays the loaded sounds through one SoundPool: effects once, beside anything playing; a
 * non-effect loops and replaces the loop before it.
 */
public class SoundManager {
	private static final int MAX_STREAMS = 8;

	private final SoundPool pool;
	private final HashMap<SoundType, Integer> soundIds = new HashMap<SoundType, Integer>();
	/** The latest effect streams, as many as the pool can play. */
	private final ArrayDeque<Integer> effectStreams = new ArrayDeque<Integer>();
	/**
	 * 0 means no loop is playing; SoundPool never gives 0 as a stream id.
	 */
	private int loopStream = 0;

	SoundManager(Context context, SoundType[] types) {
		pool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS)
				.setAudioAttributes(new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_GAME)
						.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
				.build();
		// SoundPool loads asynchronously, so a sound played before its load finishes may stay
		// silent.
		for (SoundType type : types)
			soundIds.put(type, pool.load(context, type.resId, 1));
	}

	/** A sound that was not loaded is ignored. */
	public synchronized void playSound(SoundType type) {
		Integer id = soundIds.get(type);
		if (id == null)
			return;
		if (type.isEffect) {
			// Priority 1 with loop 0 plays once and ranks below the loop, so the pool drops
			// effects first when every stream is busy.
			effectStreams.add(pool.play(id, type.volume, type.volume, 1, 0, 1f));
			if (effectStreams.size() > MAX_STREAMS)
				effectStreams.poll();
		} else {
			if (loopStream != 0)
				pool.stop(loopStream);
			// Loop -1 repeats until stopped; priority 2 keeps it above the effects.
			loopStream = pool.play(id, type.volume, type.volume, 2, -1, 1f);
		}
	}

	public synchronized void stopAll() {
		for (int stream : effectStreams)
			pool.stop(stream);
		effectStreams.clear();
		if (loopStream != 0)
			pool.stop(loopStream);
		// Reset so the next loop doesn't stop a stale stream id.
		loopStream = 0;
	}

	void release() {
		// Frees the pool; this manager plays nothing afterwards.
		pool.release();
	}
}
