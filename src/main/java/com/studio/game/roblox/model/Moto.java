/*
 * Moves and animates one player motorcycle, one step per frame. update picks an acceleration from
 * the current state (GearNormal, GearUp or Crash) and applies it to velocity over the engine's
 * frame time. It then moves position and builds a world matrix from that position and a steering
 * rotation, and writes the matrix into the bound model group. gearUp, gearNormal, crash and reset
 * change the state and which effects are visible, and setWheelSpinner sets the steer angle that
 * update reads. The car travels along negative y, and its world y with the sign flipped is
 * published in Shared.offset.
 */
package com.studio.game.roblox.model;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.core.Object3d;
import com.melverio.game.racingengine.core.Object3dGroup;
import com.melverio.game.racingengine.core.system.Time;
import com.melverio.game.racingengine.core.texture.Texture;
import com.melverio.game.racingengine.math.FastMath;
import com.melverio.game.racingengine.math.Matrix4f;
import com.melverio.game.racingengine.math.Vector3f;
import com.studio.game.roblox.GameActivity;
import com.studio.game.roblox.global.Shared;
import com.studio.game.roblox.global.Sounds;
import com.studio.game.roblox.widget.panel.GamePanel;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Moto {
	/**
	 * These are magnitudes: update keeps mVelocity.y between -MaxSpeed and -MinSpeed, because
	 * forward is negative y.
	 */
	public static float MinSpeed = 70.0F;
	public static float MaxSpeed = 120.0F;

	private Object3d mAirFlow;
	private CarState mState;
	private Object3d mMoto;
	private Object3d mFrontWheel;
	private Object3d mTrailingWheel;
	private Object3d mWakeFlame;
	private Object3d mShadow;

	private Vector3f mAcceleration;// 摩托车加速度、恒加速、不同阶段速度不一样
	public Vector3f mAccelerationWC; 
	public Vector3f mPositionWC;
	public Vector3f mVelocityWC;
	private Vector3f mResistance;// 摩托车阻力模拟
	public Vector3f mVelocity;// 摩托车速度 vx,vy,vz

	private float mSteerAngle;
	private float mMaxAngle = (float) (Math.PI / 12);
	/**
	 * mSteerCoef scales raw steering input in setWheelSpinner, and mGeometryCoef scales the
	 * distance per frame into model units in update.
	 */
	private float mSteerCoef = 0.05f;
	private float mGeometryCoef = 100.0F;

	public Object3dGroup mBindObject;
	private Matrix4f mTransformM;

	public Moto(Object3dGroup objects, int id) {
		mTransformM = new Matrix4f();
		mAcceleration = new Vector3f();
		mResistance = new Vector3f();
		mAccelerationWC = new Vector3f();
		mVelocity = new Vector3f(0, -90.0F, 0);
		mVelocityWC = new Vector3f(0, 56.0F, 0);
		mPositionWC = new Vector3f();
		setMotoGroup(objects, id);
	}

	public Object3d getAirFlow() {
		return mAirFlow;// 氮气喷射
	}

	/**
	 * 按车辆配置序号绑定摩托车模型组
	 * 
	 * @param bindObject 模型组
	 * @param id 车辆配置序号
	 */
	public void setMotoGroup(Object3dGroup bindObject, int id) {
		// id indexes MotoDatas.ALL_MOTOS directly, and every part name must resolve in the group,
		// since fields such as mAirFlow and mMoto are dereferenced right after lookup.
		MotoConfigureData moto = MotoDatas.ALL_MOTOS[id];

		mBindObject = bindObject;
		mFrontWheel = bindObject.getObject(moto.frontTireName);// 前轮
		mTrailingWheel = bindObject.getObject(moto.backTireName);// 后轮
		mMoto = bindObject.getObject(moto.bodyName);// 车辆主体
		mAirFlow = bindObject.getObject(moto.boostName);// 加速喷射
		mAirFlow.visible = false;
		mWakeFlame = bindObject.getObject(moto.gasName);// 火焰效果
		mWakeFlame.visible = false;
		mShadow =  bindObject.getObject(moto.shadowName);//阴影部分
		mBindObject.depthEnabled = true;
		mMoto.depthEnabled = true;

		// Flame textures are looked up once here so updateWakeFlame can cycle them by index; it
		// needs at least one name.
		ArrayList<Texture> textureList = new ArrayList<Texture>();
		for (String sImage : moto.gasTextureNames) {
			textureList.add(Racing.textureManager.getTexture(sImage));
		}
		textures = textureList.toArray(new Texture[textureList.size()]);
	}

	public void setWheelSpinner(float value) {
		// The steer angle is the mean of the scaled input and the previous angle, which smooths
		// changes: from 0 with value 1 it goes to 0.025, then 0.0375 on the next call.
		newSteerAngle = mSteerCoef * value;
		mSteerAngle = (mSteerCoef * value + mSteerAngle) / 2;// 调节方向
	}

	float newSteerAngle = 0.0f;

	public CarState getState() {
		return mState;
	}

	/**
	 * 加速
	 */
	public void gearUp() {
		// Once crashed, gear changes are ignored until reset puts the car back in GearNormal.
		if (mState != CarState.Crash) {
			mState = CarState.GearUp;
			mWakeFlame.visible = true;
			mAirFlow.visible = true;
			Shared.menuManager().showFace(GamePanel.FaceMode.Smile);
			GameActivity.playSound(Sounds.GearUpLoop);
		}
	}

	/**
	 * 正常行驶
	 */
	public void gearNormal() {
		if (mState != CarState.Crash) {
			mState = CarState.GearNormal;
			mWakeFlame.visible = false;
			mAirFlow.visible = false;
			Shared.menuManager().showFace(GamePanel.FaceMode.Normal);
			GameActivity.playSound(Sounds.GearNormalLoop);
		}
	}

	/**
	 * 复原
	 */
	public void reset() {
		// Rebuilds a fresh start: steering cleared, speed back to MinSpeed, and rotation, position
		// and the shared road offset at zero.
		mState = CarState.GearNormal;
		mSteerAngle = 0;
		mFrontWheel.angle.z = 0;
		mFrontWheel.angle.x = 0;
		mVelocity.x = 0;
		mVelocity.y = -MinSpeed;
		RotateM.identity();
		position.clear();
		Shared.offset = 0;
		mShadow.visible = true;
	}

	/**
	 * 碰撞
	 */
	public void crash() {
		Shared.gameManager().crash();
		GameActivity.playSound(Sounds.GearDownLoop);
		GameActivity.playSound(Sounds.CrashShort);
		mFrontWheel.angle.z = 0;
		mFrontWheel.angle.x = 0;
		
		// These run on each call, even when already crashed; velocity (10, -90) becomes (-2, -6).
		mVelocity.x = -mVelocity.x/5;
		mVelocity.y = mVelocity.y/15;

		// Only the first crash adds the (0, 90, 0) rotation to RotateM; with TM at identity,
		// TM⁻¹·RM·TM is just RM.
		if (mState != CarState.Crash) {
			Matrix4f TM = Matrix4f.getTemp();
			Matrix4f RM = Matrix4f.getTemp();
			TM.identity();
			Vector3f tempV = Vector3f.getTemp();
			tempV.set(0, 0, 0);
			TM.setT(tempV);
			RM.identity();
			tempV.set(0, 90, 0);
			RM.setR(tempV);
			Vector3f.releaseTemp(tempV);
			Matrix4f TMInvert = Matrix4f.getTemp();
			Matrix4f tempM = Matrix4f.getTemp();
			Matrix4f.multiply(Matrix4f.multiply(TM.invert(TMInvert), RM, tempM), TM, mTransformM);
			Matrix4f.releaseTemp(RM);
			Matrix4f.releaseTemp(TM);
			Matrix4f.releaseTemp(tempM);
			Matrix4f.releaseTemp(TMInvert);
			RotateM.multiply(mTransformM);
		}
		mState = CarState.Crash;

	}

	/**
	 * 更新
	 */
	public void update() {
		Time spanTime = Racing.game.getDeltaTime();

		if (mState == CarState.Crash) {
			float Coeff = 0.2f;
			// In Crash, acceleration is -0.2 times velocity, so the car slows in proportion to
			// speed: y velocity -6 gives +1.2.
			mVelocity.dot(-Coeff, mResistance);
			mResistance.dot(1.0f, mAcceleration);
			mWakeFlame.visible = false;
			mAirFlow.visible = false;
			mShadow.visible = false;
			
			// The null check keeps per-frame calls from scheduling more tasks; the task calls
			// gameOver on the timer's thread two seconds later and clears the field.
			if(timer==null)
			{
				timer = new Timer();
				timer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						Shared.gameManager().gameOver();
						timer.cancel();
						timer = null;
					}
				}, 2000);
			}
			 
		} else if (mState == CarState.GearUp) {
			if (mVelocity.y > -MaxSpeed) {
				// GearUp accelerates at -(120-70)/2 = -25; the frame after y passes -MaxSpeed it
				// is pinned back to exactly -MaxSpeed.
				mAcceleration.y = -(MaxSpeed - MinSpeed) / 2;
			} else {
				mVelocity.y = -MaxSpeed;
				mAcceleration.y = 0;
			}

		} else if (mState == CarState.GearNormal) {
			if (mVelocity.y < -MinSpeed) {
				// GearNormal eases back at +(120-70)/4 = 12.5 while faster than MinSpeed, then
				// pins at -MinSpeed.
				mAcceleration.y = (MaxSpeed - MinSpeed) / 4;
			} else {
				mVelocity.y = -MinSpeed;
				mAcceleration.y = 0;
			}
		}

		Vector3f tempV = Vector3f.getTemp();
		mVelocity.add(mAcceleration.dot(3.6f * spanTime.getSeconds(), tempV));
		Vector3f.releaseTemp(tempV);

		Vector3f tempV2 = Vector3f.getTemp();
		// Recomputed each frame rather than summed: distance covered this frame (velocity times
		// frame hours), scaled by 1000/0.23, converted from radians to degrees.
		float wheelAngle = mVelocity.dot(spanTime.getHours(), tempV2).length() * 1000.0F / 0.23F * 57.295779513082323f;
		Vector3f.releaseTemp(tempV2);
		mTrailingWheel.angle.x = -wheelAngle;

		// Steer angles up to 0.004 in size count as straight, and the straight branch zeroes
		// sideways speed and rotation.
		if (FastMath.abs(mSteerAngle) > 0.004) {
			if (mState != CarState.Crash) {
				// RotateM is rebuilt from identity here, so the tilt reflects only the current
				// angle; while crashed neither branch touches it, keeping the crash rotation.
				mVelocity.x = mSteerAngle * 90;
				RotateM.identity();

				// 绕 (0,0,-44) 点偏航
				TM.identity();
				TV.set(0, 0, -44);
				TM.setT(TV);
				RM.identity();
				// The yaw is TM·RM·TM⁻¹, a rotation about (0,0,-44) and not the origin; angle
				// 0.025 gives 1.43 degrees doubled, about 2.86.
				RV.set(0, mSteerAngle * 57.295779513082323f / 0.5f, 0);
				RM.setR(RV);
				Matrix4f tmp = Matrix4f.getTemp();
				Matrix4f tmp2 = Matrix4f.getTemp();
				Matrix4f.multiply(TM, RM, tmp);
				Matrix4f.invert(TM, tmp2);
				Matrix4f.multiply(tmp, tmp2, mTransformM);
				Matrix4f.releaseTemp(tmp);
				Matrix4f.releaseTemp(tmp2);
				RotateM.multiply(mTransformM);

				// 绕 (0,60,0) 点侧倾
				TM.identity();
				TV.set(0, 60, 0);
				TM.setT(TV);
				RM.identity();
				// The roll pivots about (0,60,0) by the angle in degrees over 0.8: 0.025 gives
				// about 1.79 degrees.
				RV.set(0, 0, mSteerAngle * 57.295779513082323f / 0.8f);
				RM.setR(RV);
				tmp = Matrix4f.getTemp();
				tmp2 = Matrix4f.getTemp();
				Matrix4f.multiply(TM, RM, tmp);
				Matrix4f.invert(TM, tmp2);
				Matrix4f.multiply(tmp, tmp2, mTransformM);
				Matrix4f.releaseTemp(tmp);
				Matrix4f.releaseTemp(tmp2);
				RotateM.multiply(mTransformM);
			}
			Vector3f tempV3 = Vector3f.getTemp();
			// Position advances by velocity times frame hours times 1000 times mGeometryCoef.
			position.add(mVelocity.dot(spanTime.getHours() * 1000.0F * mGeometryCoef, tempV3));
			Vector3f.releaseTemp(tempV3);

		} else {
			if (mState != CarState.Crash) {
				mVelocity.x = 0;
				mFrontWheel.angle.z = 0;
				RotateM.identity();
			}
			Vector3f tempV3 = Vector3f.getTemp();
			position.add(mVelocity.dot(spanTime.getHours() * 1000.0F * mGeometryCoef, tempV3));
			Vector3f.releaseTemp(tempV3);
		}
		// TM only ever holds a translation, so the world matrix is that translation times the
		// rotation.
		TM.setT(position);

		Matrix4f.multiply(TM, RotateM, WorldM);
		mBindObject.StateM.set(WorldM);

		WorldM.GetT(WorldTV);// 世界坐标
		// Road.update reads this offset to advance its pieces.
		Shared.offset = -WorldTV.y;// 路段的偏移
		
		// Effects keep animating in GearNormal even though they are hidden there.
		if(mState != CarState.Crash){
			updateAirFlow();
			updateWakeFlame();
		}
	}

	Timer timer = null;
	
	Matrix4f WorldM = new Matrix4f();
	Matrix4f RotateM = new Matrix4f();
	Vector3f position = new Vector3f();
	Matrix4f RM = new Matrix4f();
	Matrix4f TM = new Matrix4f();
	Vector3f TV = new Vector3f();
	Vector3f WorldTV = new Vector3f();
	Vector3f RV = new Vector3f();

	int airFlowIndex = 0;
	int flameIndex = 0;
	float[] airFlowAngles = { 0, 5 };
	Texture[] textures = null;

	// 加速喷射抖动效果
	private void updateAirFlow() {
		// The index alternates 0 and 1 each frame, shaking the boost between angles 0 and 5 on x.
		airFlowIndex++;
		if (airFlowIndex > 1) {
			airFlowIndex = 0;
		}
		mAirFlow.angle.x = airFlowAngles[airFlowIndex];
	}

	float textureProgress = 0f;

	// 循环切换火焰贴图
	private void updateWakeFlame() {
		// Progress steps 0.8 per frame and is floored to an index: with 3 textures it goes 0.8,
		// 1.6, 2.4, then 3.2 resets to 0.
		textureProgress += 0.8f;
		if (textureProgress >= textures.length) {
			flameIndex = 0;
			textureProgress = 0.0f;
		}
		
		flameIndex = (int) textureProgress;
		mWakeFlame.setTexture(textures[flameIndex]);
	}
}
