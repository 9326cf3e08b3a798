package com.melverio.game.racingengine.widget.interpolator;

import com.melverio.game.racingengine.core.system.Time;

public abstract class AbstractInterpolater implements IInterpolater {
    protected float value;
    protected float startingValue;
    protected float stopValue;
    protected float duration;
    protected int loops = 1;

    protected boolean paused = false;
    protected boolean running = false;
    protected InterpolaterState state = InterpolaterState.Initialized;

    private long _lastTime;
    private long _runTime;
    private long _spanTime;
    protected AnimationListener mListener = null;
    protected Time time = new Time();

    @Override
    public void start() {
        _lastTime = System.currentTimeMillis();
        _runTime = 0;
        running = true;
        paused = false;
        state = InterpolaterState.Running;
    }

    @Override
    public void pause() {
        paused = true;
        state = InterpolaterState.Paused;
    }

    @Override
    public void resume() {
        paused = false;
        _lastTime = System.currentTimeMillis();
        state = InterpolaterState.Running;
    }

    @Override
    public void stop() {
        running = false;
        paused = false;
        state = InterpolaterState.Initialized;
    }

    @Override
    public synchronized void restart() {
        running = true;
        paused = false;
        _runTime = 0;
        _lastTime = System.currentTimeMillis();
        state = InterpolaterState.Running;
    }

    @Override
    public void update() {
        // The end check runs before this frame's time is added, so the interpolator ends one
        // update after the run time passes duration * loops seconds, and value is then forced to
        // stopValue.
        if (_runTime > duration * 1000 * loops && running) {
            value = stopValue;

            if (null != mListener)
                mListener.onAnimationEnd(this);

            running = false;

            state = InterpolaterState.Ended;
        }

        if (running) {
            if (!paused) {
                // Paused frames add nothing to the run time, but the last timestamp still advances
                // so resuming does not count the paused gap.
                _spanTime = System.currentTimeMillis() - _lastTime;
                _runTime += _spanTime;
            }
            _lastTime = System.currentTimeMillis();
            stepCallback();
        }
    }

    @Override
    public float getValue() {
        return value;
    }

    /**
     * Returns the shared Time object, so each call overwrites what an earlier caller holds.
     */
    public Time getRunTime() {
        return time.setMilliSeconds(_runTime);
    }

    public Time getLastSpanTime() {
        return time.setMilliSeconds(_spanTime);
    }

    /**
     * Hook for subclasses, called every update while running, whether paused or not.
     */
    public void stepCallback() {
    }

    public InterpolaterState getState() {
        return state;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.mListener = listener;
    }

    public static interface AnimationListener {
        void onAnimationStart(AbstractInterpolater o);

        void onAnimationEnd(AbstractInterpolater o);

        void onAnimationRepeat(AbstractInterpolater o);

    }

}
