/*
 * Lists skinning methods with integer codes 0–3; SKINNINGTYPE_COUNT carries the count, 4.
 */
package com.melverio.game.racingengine.animation;

public enum SkinningType {
	RIGID(0),
	LINEAR(1),
	DUALQUATERNION(2),
	BLEND(3),
	SKINNINGTYPE_COUNT(4);
	
	private final int _skinningType;
	
	SkinningType(int type)	{	this._skinningType = type; }
	
	public int value() { return _skinningType;}
}
