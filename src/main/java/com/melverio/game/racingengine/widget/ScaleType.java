/*
 * Declares five scaling modes as plain constants with no behaviour.
 */
package com.melverio.game.racingengine.widget;

public enum ScaleType{
	
	FitScreen,
	
	KeepRatio, 
	
	KeepRatioX,
	
	KeepRatioY,
	
	KeepRatioAll
	
}
