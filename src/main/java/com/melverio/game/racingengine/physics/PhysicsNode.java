package com.melverio.game.racingengine.physics;

/**
 * abstract class. Extend this class to implement your Physics Object
 */
public abstract class PhysicsNode {
}
