package com.melverio.game.racingengine.vos;

/** A colour with channels on 0..255; white by default. */
public class Color4 {
	/**
	 * Nothing here keeps the channels within 0..255.
	 */
	public int r = 255, g = 255, b = 255, a = 255;
}
