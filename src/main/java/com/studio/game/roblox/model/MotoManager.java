/*
 * Loads and caches motorcycle model groups, with one slot per configured bike in MotoGroups, and
 * tracks the current one. createSelectedMoto parses a bike's model file only the first time its
 * index is requested, and it sets the part flags again on each request. setCurrentMoto and
 * createModels both go through it.
 */
package com.studio.game.roblox.model;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.core.Object3d;
import com.melverio.game.racingengine.core.Object3dGroup;
import com.melverio.game.racingengine.model.parser.Parser;

import java.io.IOException;

public class MotoManager {
	/**
	 * Static, so every instance shares the selection, and createModels rebuilds whichever bike was
	 * chosen last.
	 */
	private static int mCurrentMotoIndex = 0;
	private Object3dGroup mCurrentMoto = null;
	
	Object3d shadow = null;

	public Object3dGroup[] MotoGroups = new Object3dGroup[MotoDatas.MOTO_COUNT];
	private static MotoManager INSTANCE;

	public void createModels() {
		Object3dGroup motoObject3dGroup = createSelectedMoto(mCurrentMotoIndex);
		Parser parser = null;
		try {
			parser = new Parser(Racing.assetManager.open("Models/xuanchechangjing.data"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		parser.getParsedObjectGroup("Group_xuanchebeijing");
		mCurrentMoto = motoObject3dGroup;
	}

	private Object3dGroup createSelectedMoto(int index) {
		MotoConfigureData moto = MotoDatas.ALL_MOTOS[index];
		Parser parser = null;
		Object3dGroup motoGroup = null;
		// 获取一个游戏开始，被选中的摩托车模型
		if (MotoGroups[index] != null) {
			motoGroup = MotoGroups[index];
		} else {
			try {
				parser = new Parser(Racing.assetManager.open(moto.motoFile));
			} catch (IOException e) {
				e.printStackTrace();
			}
			motoGroup = parser.getParsedObjectGroup(moto.groupName);
		}
		// 获取一个游戏开始，被选中的摩托车的互动中的3D摩托车模型
		Object3d flame = motoGroup.getObject(moto.gasName);
		Object3d body = motoGroup.getObject(moto.bodyName);
		Object3d boost = motoGroup.getObject(moto.boostName);
		Object3d backTire = motoGroup.getObject(moto.backTireName);
		shadow = motoGroup.getObject(moto.shadowName);

		boost.visible = true;
		flame.visible = false;
		motoGroup.depthEnabled = true;
		body.depthEnabled = true;
		// The back tire is drawn without depth testing, while the group and body use it.
		backTire.depthEnabled = false;
		// The flame starts on the first texture, so gasTextureNames needs at least one entry.
		flame.setTexture(Racing.textureManager.getTexture(moto.gasTextureNames[0]));
		MotoGroups[index] = motoGroup;
		return motoGroup;
	}

	public void setCurrentMoto(int motoId) {
		mCurrentMoto = createSelectedMoto(motoId);
		//设置世界坐标系移动矩阵为单位矩阵
		mCurrentMoto.StateM.identity();
		//方向角设为0
		mCurrentMoto.angle.z = 0.0f;
		//当前车的ID
		mCurrentMotoIndex = motoId;	
	}

	public Object3dGroup getCurrentMoto() {
		return mCurrentMoto;
	}

	public static int getCurrentMotoIndex() {
		return mCurrentMotoIndex;
	}
}
