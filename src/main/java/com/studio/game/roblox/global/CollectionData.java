package com.studio.game.roblox.global;

/**
 * Collision box sizes passed to CollObject; the AABB is the coarse test and the OBB the tight one.
 */
public class CollectionData {

	/**
	 * The AABB width of car.
	 */
	public static final float CarAABBWidth = 203.0f;
	/**
	 * The AABB height of car.
	 */
	public static final float CarAABBHeight = 220.0f;
	/**
	 * The OBB width of car.
	 */
	public static final float CarOBBWidth = 70.0f;
	/**
	 * The OBB height of car.
	 */
	public static final float CarOBBHeight = 185.0f;

	/**
	 * The AABB width of motorcycle; equal to its height, so the broad-phase box is square.
	 */
	public static final float MotoAABBWidth = 129.0f;
	/**
	 * The AABB height of motorcycle
	 */
	public static final float MotoAABBHeight = 129.0f;
	/**
	 * The OBB width of motorcycle.
	 */
	public static final float MotoOBBWidth = 45.0f;
	/**
	 * The OBB height of motorcycle.
	 */
	public static final float MotoOBBHeight = 120.0f;

	/**
	 * Lane bounds on the x axis, symmetric about 0, so the road is 396 units wide.
	 */
	public static final float RoadLeft = -198.0f;
	public static final float RoadRight = 198.0f;
}
