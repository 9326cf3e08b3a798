package com.melverio.game.racingengine.sound;

/** A sound resource: an effect plays once, a non-effect loops until stopped. */
public class SoundType {
	/**
	 * Package-private, read only by the sound package; volume drives both channels.
	 */
	final int resId;
	final boolean isEffect;
	final float volume;

	public SoundType(int resId, boolean isEffect, float volume) {
		this.resId = resId;
		this.isEffect = isEffect;
		this.volume = volume;
	}

	public boolean isEffect() {
		return isEffect;
	}
}
