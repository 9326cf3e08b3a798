/*
 * Holds one difficulty setting (car counts, turn probability and a velocity range), and set copies
 * another level's values in place.
 */
package com.studio.game.roblox.global;

public class Level {

	public float turnProbability;

	public float minVelocity;

	public float maxVelocity;

	public int[] carCount = new int[3];

	public Level() {
	}

	public Level(int[] carCount, float turnProbability, float minVelocity,
			float maxVelocity) {
		this.carCount = carCount;
		this.turnProbability = turnProbability;
		this.minVelocity = minVelocity;
		this.maxVelocity = maxVelocity;
	}

	/**
	 * Copies the three counts into this array instead of sharing l's array, so later edits to
	 * either level stay separate.
	 */
	public void set(Level l) {
		for (int i = 0; i < 3; i++) {
			this.carCount[i] = l.carCount[i];
		}
		this.turnProbability = l.turnProbability;
		this.minVelocity = l.minVelocity;
		this.maxVelocity = l.maxVelocity;
	}

}
