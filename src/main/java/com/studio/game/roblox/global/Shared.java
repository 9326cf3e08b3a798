package com.studio.game.roblox.global;

import com.studio.game.roblox.GameManager;
import com.studio.game.roblox.widget.MenuManager;

/**
 * Description:
 * <p/>
 * The information will share to each parts in the game.
 * </p>
 * 
 */
public class Shared {

	/**
	 * Static holders with no locking; set them before any reader calls the getters, or those get
	 * null.
	 */
	private static GameManager _gameManager;

	private static MenuManager _menuManager;

	public static final String TAG = "RacingMoto";

	public static MenuManager menuManager() {
		return _menuManager;
	}

	public static void menuManager(MenuManager menuManager) {
		_menuManager = menuManager;
	}

	public static GameManager gameManager() {
		return _gameManager;
	}

	public static void gameManager(GameManager game) {
		_gameManager = game;
	}

	/**
	 * Mutable static game state shared across threads without synchronization.
	 */
	public static boolean IsSoundEnabled = true;

	public static boolean acceleration = false;

	/**
	 * The speed of moto.
	 */
	public static int speed;

	public static float score;

	/**
	 * The offset of Road.
	 */
	public static float offset;

	/**
	 * The max motor play distance
	 */
	public static float range;

}
