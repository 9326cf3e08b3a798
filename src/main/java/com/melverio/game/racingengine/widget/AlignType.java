package com.melverio.game.racingengine.widget;

/** 
 *  The align types
 *  @see AbstractCoordTransAbleWidget#setPosition(float, float, AlignType)
 *  @see AbstractCoordTransAbleWidget#setPosition(float, float, AlignType, float, float)
 *  @see AbstractWidget#setOriginType(AlignType) 
 */
public enum AlignType{
	/**
	 * Each constant needs an entry in AbstractCoordTransAbleWidget.AlignTypeToVector; adding one
	 * without it makes setPosition throw.
	 */
	LEFTTOP, 
	CENTER, 
	CENTERTOP, 
	LEFTBOTTOM, 
	CENTERBOTTOM, 
	RIGHTTOP, 
	RIGHTBOTTOM;
}
