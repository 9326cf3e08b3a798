package com.melverio.game.racingengine.model;

/**
 * Six named constants, Prepare through TurnRight, with no fields or behaviour.
 */
public enum CarState {
	Prepare,GearNormal,GearUp,Crash,TurnLeft,TurnRight
}
