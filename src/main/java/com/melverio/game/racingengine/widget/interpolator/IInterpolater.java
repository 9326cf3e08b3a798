package com.melverio.game.racingengine.widget.interpolator;

/**
 * Common control surface for the time-based interpolators; update() is expected once per frame.
 */
public interface IInterpolater {

    void start();

    void pause();

    void resume();

    void stop();

    void restart();

    void update();

    float getValue();

}
