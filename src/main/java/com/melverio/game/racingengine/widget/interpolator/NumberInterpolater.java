package com.melverio.game.racingengine.widget.interpolator;

/**
 * 阶跃插值器
 */
public class NumberInterpolater extends AbstractInterpolater {

    private int _count;
    private float _spanTime;
    private float _spanValue;

    public NumberInterpolater(float startValue, float stopValue, int count, float duration) {
        startingValue = startValue;
        this.stopValue = stopValue;
        this.duration = duration;
        _count = count;
        // For example, 0 to 100 in 4 steps over 2 s gives a step every 0.5 s of 25 each; count
        // must not be zero.
        _spanTime = duration / count;
        _spanValue = (stopValue - startValue) / count;
    }

    @Override
    public void update() {
        super.update();
        if (state == InterpolaterState.Running) {
            // Truncating to int holds the value flat until each full step time has passed.
            value = ((int) (getRunTime().getSeconds() / _spanTime)) * _spanValue + startingValue;
        }
    }

}
