/*
 * Holds one motorcycle's settings. These include the model file and group to load, the names of
 * parts looked up inside that group, the flame texture names, the unlock score and two animation
 * frame numbers.
 */
package com.studio.game.roblox.model;

public class MotoConfigureData {
	public String motoFile;// 车辆模板
	public String nameTexture;// 车辆名字贴图
	public int unLockScore;// 解锁所需积分
	public String groupName;// 组名字
	public String bodyName;// 车身
	public String gasName;// 后面火焰
	public String[] gasTextureNames;// 火焰的贴图
	public String manLocateBoxName; // 人放置点
	public String boostName; // 加速喷头
	public String shadowName;// 影子
	public String frontTireName; // 前轮
	public String backTireName; // 后轮
	public int manSetBeginFrame;// 玩家开始出现
	public int manSetEndFrame;// 玩家结束动画

	/**
	 * The bracketed numbers give each argument's position, 0 to 13. gasTextureNames keeps a
	 * reference to the given array, so later changes to that array are seen here.
	 */
	public MotoConfigureData(String motoFile, // [0]
			String nameTexture, // [1]
			int unLockScore, // [2]
			String groupName,// [3]
			String bodyName,// [4]
			String gasName,// [5]
			String[] gasTextureNames,// [6]
			String manLocateBoxName,// [7]
			String boostName,// [8]
			String shadowName,// [9]
			String frontTireName, // [10]
			String backTireName, // [11]
			int beginFrame,// [12]
			int endFrame// [13]
	) {
		this.motoFile = motoFile;
		this.nameTexture = nameTexture;
		this.unLockScore = unLockScore;
		this.groupName = groupName;
		this.bodyName = bodyName;
		this.gasName = gasName;
		this.gasTextureNames = gasTextureNames;
		this.manLocateBoxName = manLocateBoxName;
		this.boostName = boostName;
		this.shadowName  = shadowName;
		this.frontTireName = frontTireName;
		this.backTireName = backTireName;
		this.manSetBeginFrame = beginFrame;
		this.manSetEndFrame = endFrame;
	}

}
