package com.melverio.game.racingengine.math;

import java.util.Random;

/** Float math helpers; angles are in radians. */
public final class FastMath {
	/**
	 * One generator for all callers; java.util.Random is thread-safe.
	 */
	private static final Random RANDOM = new Random();

	private FastMath() {
	}

	public static float abs(float v) {
		return Math.abs(v);
	}

	public static float sqrt(float v) {
		return (float) Math.sqrt(v);
	}

	public static float sin(float a) {
		return (float) Math.sin(a);
	}

	public static float cos(float a) {
		return (float) Math.cos(a);
	}

	public static float tan(float a) {
		return (float) Math.tan(a);
	}

	/** In [0, 1). */
	public static float nextRandomFloat() {
		return RANDOM.nextFloat();
	}

	/** In [min, max). */
	public static int nextRandomInt(int min, int max) {
		// max must be above min or nextInt throws; nextRandomInt(2, 5) gives 2, 3 or 4.
		return min + RANDOM.nextInt(max - min);
	}
}
