package com.melverio.game.racingengine.model;

/**
 * Plain holder of car dimensions and physics values; no units or ranges are enforced here.
 */
public class CarData {
	public float b; //from car to front wheel center
	public float c;
	public float h; //car height
	public float inertia; //car inertia
	public float length; // car length
	public float mass; //car mass
	public float wheelbase; //wheel dist
	public float wheellength; //wheel length
	public float wheelwidth;
	public float width; //car width
}
