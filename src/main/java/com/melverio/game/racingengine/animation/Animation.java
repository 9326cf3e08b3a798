/*
 * Holds one animation clip: its tracks, optional time-range stacks, a loop flag, a speed
 * multiplier, and the BeginTime and CurrentTime values that each AnimationTrack reads when
 * sampling. addTrack and addAnimationStack set the back-reference, so tracks reach this clip's
 * clock and selected stack. A stack only takes effect after an index is chosen with
 * setCurrentStack and setAnimationStackState(true).
 */
package com.melverio.game.racingengine.animation;

import java.util.ArrayList;

public class Animation {
    protected String name;
    /** The how long the animation within the specified range will lasting */
    protected float length;
    public ArrayList<AnimationTrack> AnimTracks = new ArrayList<AnimationTrack>();

    private ArrayList<AnimationStack> mAnimationStacks = new ArrayList<AnimationStack>();
    private int mCurrentStackIndex = -1;

    private boolean mAnimationStackState = false;
    protected boolean looping = true;
    /**
     * AnimationTrack multiplies elapsed time by this, so 2 plays twice as fast and 0.5 plays at
     * half speed.
     */
    private float power = 1.f;
    // -------------------------------------------------------------------------

    protected long CurrentTime = 0;
    protected long BeginTime = 0;

    // -------------------------------------------------------------------------

    public void setName(String name) {
        this.name = name;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public void addTrack(AnimationTrack track) {
        track.mAnimation = this;
        AnimTracks.add(track);
    }

    // -------------------------------------------------------------------------

    public float getAnimationPower() {
        return power;
    }

    public void setAnimationPower(float power) {
        this.power = power;
    }

    public boolean animationLoop() {
        return looping;
    }

    public void animationLoop(boolean looping) {
        this.looping = looping;
    }

    public void setCurrentStack(int index) {
        mCurrentStackIndex = index;
    }

    public void setAnimationStackState(boolean state) {
        mAnimationStackState = state;
    }

    /**
     * Returns null unless an index is set and stack mode is on. Otherwise the index must lie
     * within the added stacks, or ArrayList.get throws.
     */
    public AnimationStack getCurrAnimationStack() {
        if (mCurrentStackIndex == -1 || !mAnimationStackState) {
            return null;
        }
        return mAnimationStacks.get(mCurrentStackIndex);
    }

    public void addAnimationStack(AnimationStack anim_stack) {
        anim_stack.setAnimation(this);
        mAnimationStacks.add(anim_stack);
    }

    // -------------------------------------------------------------------------
}
