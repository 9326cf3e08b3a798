/*
 * Describes a sub-range of an animation's timeline in milliseconds. The length is recomputed as
 * end minus begin whenever either bound changes. AnimationTrack uses the begin as a time offset
 * and the length as the loop period or clamp limit.
 */
package com.melverio.game.racingengine.animation;

public class AnimationStack {
    private Animation mAnimation;
    private long mStackBeginTime;
    private long mStackEndTime;
    private long mStackLength;

    public AnimationStack(long stack_begin_time, long stack_end_time) {
        mStackBeginTime = stack_begin_time;
        mStackEndTime = stack_end_time;
        // Example: begin 1000 and end 3000 give a length of 2000.
        mStackLength = mStackEndTime - mStackBeginTime;
    }

    public AnimationStack(int stack_begin_frame, int stack_end_frame) {

    }

    public void setAnimation(Animation anim) {
        mAnimation = anim;
    }

    public void setStackBeginTime(long begin_time) {
        mStackBeginTime = begin_time;
        mStackLength = mStackEndTime - mStackBeginTime;
    }

    public long getStackBeginTime() {
        return mStackBeginTime;
    }

    public void setStackEndTime(long end_time) {
        mStackEndTime = end_time;
        mStackLength = mStackEndTime - mStackBeginTime;
    }

    public long getStackEndTime() {
        return mStackEndTime;
    }

    public long getStackLength() {
        return mStackLength;
    }
}
