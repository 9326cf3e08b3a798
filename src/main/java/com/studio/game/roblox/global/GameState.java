package com.studio.game.roblox.global;

public enum GameState {

	/**
	 * Only the names of the states are shown; their order and meaning rest on the code that
	 * switches on them.
	 */
	LOADING_TEXTURE,
	
	LOADING_MODEL, 
	
	PAUSE,
	
	STOP, 
	/**
	 * Moto crash on the car.
	 */
	CRASH,
	/**
	 * The game is playing.
	 */
	PLAYING, 
	
	GAME_OVER,
	
	GAME_MENU,
	
	SELECT_MOTO,
	
	
}
