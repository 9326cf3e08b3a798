package com.melverio.game.racingengine.physics.collision;

/** 
 * car 碰撞情况 
 */
public enum CollType{
	/** 前方碰撞 */
	FRONT,
	/** 底部碰撞 */
	BOTTOM,
	/** 右方碰撞 */
	RIGHT,
	/** 左方碰撞*/
	LEFT;
}
