package com.studio.game.roblox.model;

/**
 * The bikes of the game, in showroom order; a bike is free once the best score reaches its
 * unLockScore.
 */
public class MotoDatas {
	/**
	 * The index in this array is the bike index used by the showroom, startGame and the lock
	 * check.
	 */
	public static final MotoConfigureData[] ALL_MOTOS = {
			new MotoConfigureData("Models/moto_1.data", "moto_name_1", 0, "Group_moto_1",
					"moto_1_body", "moto_1_flame", new String[] { "flame_1", "flame_2", "flame_3" },
					"moto_1_man_box", "moto_1_boost", "moto_1_shadow", "moto_1_tire_front",
					"moto_1_tire_back", 0, 19),
			new MotoConfigureData("Models/moto_2.data", "moto_name_2", 5000, "Group_moto_2",
					"moto_2_body", "moto_2_flame", new String[] { "flame_1", "flame_2", "flame_3" },
					"moto_2_man_box", "moto_2_boost", "moto_2_shadow", "moto_2_tire_front",
					"moto_2_tire_back", 0, 19) };

	/**
	 * The showroom wraps its index around this count.
	 */
	public static final int MOTO_COUNT = ALL_MOTOS.length;
}
