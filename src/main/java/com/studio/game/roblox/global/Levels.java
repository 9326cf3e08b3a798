/*
 * Predefined levels. ALL_LEVELS holds only L0 and L4, and TUTORIAL has no cars and no turning.
 */
package com.studio.game.roblox.global;

public class Levels {
	
	public final static Level L0 = new Level(new int[]{0, 1, 1}, 0.1f, 60, 100);

	public final static Level L4 = new Level(new int[] { 1, 1, 1 }, 0.2f, 70,
			120);
	
	public final static Level TUTORIAL = new Level(new int[] { 0, 0, 0 },
			0.0f, 60, 100);
	
	public final static Level[] ALL_LEVELS = new Level[] { L0, L4 };

}
