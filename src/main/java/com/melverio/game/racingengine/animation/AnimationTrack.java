/*
 * Samples one bone's keyframed transform at the owning Animation's current time. getLocalMatrix
 * turns the clip clock into a track time, and computeProportion finds the surrounding keyframe
 * pair and the fraction between them. linearDeformation then blends translation, rotation and
 * scale and composes them with the bound Bone's pre and post rotations. Call update after adding
 * keyframes and bindNode before sampling. The static scratch objects are shared by every track, so
 * sampling calls must not overlap across threads.
 */
package com.melverio.game.racingengine.animation;

import android.util.Log;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.math.Matrix4f;
import com.melverio.game.racingengine.math.Vector3f;

import java.util.ArrayList;

public class AnimationTrack {
    /**
     * Scratch matrices and vectors are reused by every track instead of being allocated per call.
     */
    private static Matrix4f lPreRotationM = new Matrix4f();
    private static Matrix4f lPostRotationM = new Matrix4f();
    private static Matrix4f lRotationM = new Matrix4f();
    private static Matrix4f lScalingM = new Matrix4f();
    private static Matrix4f lTranslateM = new Matrix4f();

    private static Vector3f vectorT = new Vector3f();
    private static Vector3f vectorR = new Vector3f();
    private static Vector3f vectorS = new Vector3f();

    private static Matrix4f lTmpM = new Matrix4f();
    private static Matrix4f lLRM = new Matrix4f();
    private static Matrix4f lTransformM = new Matrix4f();

    protected Animation mAnimation = null;

    private int numKeyFrame;
    private long maxKeyTime;
    private long minKeyTime;
    private long animLength;
    public long linkId;

    private ArrayList<KeyFrame> mKeyFrames = new ArrayList<KeyFrame>();
    private KeyFrame mInterpolationBeginKeyFrame, mInterpolationEndKeyFrame;
    private Bone mNode = null;
    private long stackLength;

    private int currentFrameIndex;

    private float frameProportion;

    /** This is the current time of the clip, in millisecond. */
    private long mCurTime;
    private long mBeginTime;

    /**
     * Keyframes must be added in ascending time order, because computeProportion scans them front
     * to back. update recomputes the count and the first and last times from the list.
     */
    public void addKeyFrame(KeyFrame keyFrame) {
        mKeyFrames.add(keyFrame);
        maxKeyTime = keyFrame.getTime();
        numKeyFrame++;
    }

    public Matrix4f getLocalMatrix(Matrix4f out) {

        long time_pos;

        long tmp_begin_time = 0;
        // The default period is the whole keyframe span computed by update. An active stack
        // replaces it with the stack's length and offsets the time by the stack's begin.
        stackLength = animLength;

        AnimationStack anim_stack = mAnimation == null ? null : mAnimation.getCurrAnimationStack();
        if (anim_stack != null) {
            tmp_begin_time = anim_stack.getStackBeginTime();
            stackLength = anim_stack.getStackLength();
        }

        if (mAnimation != null) {
            mCurTime = mAnimation.CurrentTime;
            mBeginTime = mAnimation.BeginTime;
            if (mAnimation.animationLoop()) {
                // Looping example: BeginTime 0, CurrentTime 2500, power 1, period 1000, offset 0
                // gives 2500 % 1000 = 500. A period of 0 makes the long modulo throw
                // ArithmeticException.
                time_pos = ((long) ((mCurTime - mBeginTime) * mAnimation
                        .getAnimationPower()))
                        % stackLength + tmp_begin_time;
            } else {
                // Without looping, the time is clamped to the end so the last pose holds. Example:
                // elapsed 1500 with period 1000 and offset 0 gives 1000.
                time_pos = ((long) ((mCurTime - mBeginTime) * mAnimation
                        .getAnimationPower()))
                        + tmp_begin_time;

                if (time_pos > stackLength + tmp_begin_time) {
                    time_pos = stackLength + tmp_begin_time;
                }

            }
        } else {
            time_pos = 0;
            Log.e("RacingEngine", "AnimationTrack: No animation for this track.");
        }

        // If the time lies past every keyframe, computeProportion finds no match, and the previous
        // pair and proportion stay as they were.
        this.computeProportion(time_pos);
        linearDeformation(out);
        return out;
    }

    public int getCurrentKeyFrameIndex() {
        return currentFrameIndex;
    }

    public int getKeyFrameCount() {
        return numKeyFrame;
    }

    public KeyFrame getKeyFrame(int index) {
        return mKeyFrames.get(index);
    }

    public Bone getNode() {
        return mNode;
    }

    /**
     * Takes the first keyframe whose time is at or after the given time. Example: keys at 0, 100
     * and 300 with time 200 give the pair (100, 300) and proportion 100 / 200 = 0.5. A time at or
     * before the first key uses that key for both ends with proportion 0.
     */
    private float computeProportion(long time) {

        for (int i = 0; i < numKeyFrame; i++) {
            if (time <= mKeyFrames.get(i).getTime()) {
                if (i == 0) {
                    mInterpolationBeginKeyFrame = mKeyFrames.get(i);
                    mInterpolationEndKeyFrame = mKeyFrames.get(i);
                    this.frameProportion = 0.f;
                } else {
                    mInterpolationBeginKeyFrame = mKeyFrames.get(i - 1);
                    mInterpolationEndKeyFrame = mKeyFrames.get(i);
                    long t = time - mInterpolationBeginKeyFrame.getTime();

                    this.frameProportion = (float) t / (mInterpolationEndKeyFrame
                            .getTime() - mInterpolationBeginKeyFrame.getTime());

                }
                this.currentFrameIndex = i;
                break;
            }
        }
        return this.frameProportion;
    }

    /**
     * Each channel is begin + (end - begin) * proportion, with rotation interpolated component by
     * component. The matrix is translation * (pre * rotation * post) * scale, so scale acts on a
     * vertex first. mNode must be bound, because its pre and post rotations are read.
     */
    private void linearDeformation(Matrix4f out) {
        Vector3f.Subtract(mInterpolationEndKeyFrame.getTranslate(),
                mInterpolationBeginKeyFrame.getTranslate(), vectorT);
        vectorT.scale(this.frameProportion);
        vectorT.add(mInterpolationBeginKeyFrame.getTranslate());

        Vector3f.Subtract(mInterpolationEndKeyFrame.getRotation(),
                mInterpolationBeginKeyFrame.getRotation(), vectorR);
        vectorR.scale(this.frameProportion);
        vectorR.add(mInterpolationBeginKeyFrame.getRotation());

        Vector3f.Subtract(mInterpolationEndKeyFrame.getScale(),
                mInterpolationBeginKeyFrame.getScale(), vectorS);
        vectorS.scale(this.frameProportion);
        vectorS.add(mInterpolationBeginKeyFrame.getScale());

        lPreRotationM.setR(mNode.preRotation);
        lPostRotationM.setR(mNode.postRotation);
        lRotationM.setR(vectorR);

        lLRM.identity();
        lTmpM.identity();
        Matrix4f.multiply(lPreRotationM, lRotationM, lTmpM);
        Matrix4f.multiply(lTmpM, lPostRotationM, lLRM);

        lTranslateM.setT(vectorT);
        lScalingM.setS(vectorS);

        lTmpM.identity();
        Matrix4f.multiply(lTranslateM, lLRM, lTmpM);

        lTransformM.identity();
        Matrix4f.multiply(lTmpM, lScalingM, lTransformM);
        out.set(lTransformM);
    }

    public void update() {
        // Needs at least one keyframe, since get(0) throws on an empty list. The span is the last
        // time minus the first, e.g. keys 200 to 1200 give 1000.
        numKeyFrame = mKeyFrames.size();

        minKeyTime = mKeyFrames.get(0).getTime();
        maxKeyTime = mKeyFrames.get(numKeyFrame - 1).getTime();
        animLength = maxKeyTime - minKeyTime;
    }

    public void updateTime(long time) {
        this.mCurTime = time;
    }

    public void updateTime() {
        this.mCurTime = Racing.game.getGameTime().getMilliSeconds();
    }

    /**
     * Links both directions, so Bone.getLocalMatrix delegates to this track from now on.
     */
    public void bindNode(Bone node) {
        mNode = node;
        node.animationTrack = this;
    }
}
