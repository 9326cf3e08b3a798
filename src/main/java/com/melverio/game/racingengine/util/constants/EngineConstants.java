/*
 * Holds a shared tag string; the private constructor prevents instantiation.
 */
package com.melverio.game.racingengine.util.constants;

public class EngineConstants {
	public static final String TAG = "RacingEngine";
	private EngineConstants(){
		
	}
}
