package com.studio.game.roblox.model;

/**
 * Per-car state; the Chinese comments name each state.
 */
public enum CarState {
	Prepare,//初始化
	GearNormal,//正常换挡
	GearUp,//极速换挡
	Crash,//碰撞
	TurnLeft,//左漂移
	TurnRight
	//右漂移
}
