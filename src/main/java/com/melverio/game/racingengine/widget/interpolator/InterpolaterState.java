package com.melverio.game.racingengine.widget.interpolator;

/**
 * Ended is only set by AbstractInterpolater.update once the run time passes the duration.
 */
public enum InterpolaterState {
    Initialized,
    Paused,
    Running,
    Ended
}
