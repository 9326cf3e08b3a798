/*
 * Moves a skeleton-animated figure with simple kinematics: speed is kept in km/h, and position
 * advances from it each frame. crash gives an upward z speed and gravity as z acceleration, then
 * starts the skeleton animation. update integrates the motion until the figure falls below z 6 or
 * the first track reaches keyframe 19. At that point vertical motion stops and the x and y speeds
 * halve.
 */
package com.studio.game.roblox.model;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.animation.SkeletonObject;
import com.melverio.game.racingengine.core.Object3d;
import com.melverio.game.racingengine.core.system.Time;
import com.melverio.game.racingengine.math.Matrix4f;
import com.melverio.game.racingengine.math.Vector3f;

public class Man {

    public static final float ANIMATION_POWER = 0.6f;
    public Vector3f mSpeed = new Vector3f(0.0f, -60.0f, 0.0f);
    public Vector3f mAcceleration = new Vector3f();
    private Matrix4f mCoordTransM;
    private Matrix4f mTransformM;
    private Matrix4f mStateM;
    private Object3d mFrontWheelL, mFrontWheelR;
    private Object3d mTrailingWheelL, mTrailingWheelR;
    private Object3d mTaillightL, mTaillightR;
    private float mMaxAngle = 15.0f;      //车转向轮的最大可能夹角
    private float mSteerAngle = 0.0f;
    private float mSteerCoef = 0.1f;
    private float mWheelBase = 1.1f;      //卡车轴距
    private float mWheelRadius = 0.28f;      //轮胎半径
    private float mG = 9.8f;
    private float mSlidingFrictionCoef = 0.6f;
    private float mAirFrictionCoef = 0.44f;
    private float mResistance;
    private float mMass = 400.0f;   //卡车的质量
    private float mP;
    private float mGeometryCoef = 100.0f;

    public SkeletonObject mBindObject;

    public boolean isCrash = false;

    public Man(SkeletonObject man) {
        mBindObject = man;
        mBindObject.position.z = 0.0f;
        mBindObject.position.y = 0.0f;
    }

    public void update() {
        //速度 单位是 Km/h

        Time spanTime = Racing.game.getDeltaTime();

        // The landing test only runs while the figure is falling, and the keyframe check can end
        // the flight even above z 6.
        if (mSpeed.z < 0.0f && (mBindObject.position.z < 6.0f ||
                mBindObject.getAnimation().AnimTracks.get(0).getCurrentKeyFrameIndex() == 19)) {
            mAcceleration.z = 0.0f;
            mBindObject.isPlaying = false;
            mSpeed.z = 0.0f;
            mSpeed.x = mSpeed.x / 2;
            mSpeed.y = mSpeed.y / 2;
        } else {
            // Once the animation has stopped, the acceleration becomes -0.5 times the speed, so
            // the figure slows along its direction of motion.
            if (!mBindObject.isPlaying)
                mSpeed.dot(-0.5f, mAcceleration);
            Vector3f temp = Vector3f.getTemp();
            Vector3f as = Vector3f.getTemp();
            // Acceleration in m/s² times seconds gives m/s, and times 3.6 gives km/h; for example,
            // -9.8 over 0.016 s adds about -0.56 km/h.
            mSpeed.add(mAcceleration.dot(spanTime.getSeconds(), temp).dot(3.6f, as));
            Vector3f.releaseTemp(as);
            Vector3f.releaseTemp(temp);
            //位置= 以公里/小时为单位的速度x 1000x小时；
            temp = Vector3f.getTemp();
            as = Vector3f.getTemp();
            Vector3f fs = Vector3f.getTemp();
            // km/h times hours times 1000 gives meters, which are then scaled by mGeometryCoef; 13
            // km/h over 0.016 s moves about 5.8 units.
            mBindObject.position.add(mSpeed.dot(spanTime.getHours(), as)
                    .dot(1000.0f, temp)
                    .dot(mGeometryCoef, fs));
            Vector3f.releaseTemp(fs);
            Vector3f.releaseTemp(as);
            Vector3f.releaseTemp(temp);
        }
    }

    public void playSkeleton() {
        mBindObject.getAnimation().setAnimationStackState(true);
        mBindObject.getAnimation().setAnimationPower(ANIMATION_POWER);
        mBindObject.setInitTime(Racing.game.getGameTime().getMilliSeconds());
        mBindObject.isPlaying = true;
    }

    public void crash() {
        isCrash = true;
        mSpeed.z = 13f;
        // Keeps a fiftieth of the y speed and adds -23, so a y speed of -60 becomes -24.2.
        mSpeed.y = mSpeed.y / 50 - 23;
        mAcceleration.z = -mG;
        playSkeleton();
    }

    public void reset() {
        isCrash = false;
        mBindObject.isPlaying = false;
        mBindObject.reset();
    }
}
