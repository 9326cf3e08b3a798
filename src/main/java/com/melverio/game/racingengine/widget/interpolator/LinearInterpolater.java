package com.melverio.game.racingengine.widget.interpolator;

/**
 * 线性插值器
 */
public class LinearInterpolater extends AbstractInterpolater {
    /**
     * @param startValue 开始值
     * @param stopValue  结束值
     * @param duration   完成时间 单位：秒
     */
    public LinearInterpolater(float startValue, float stopValue, float duration) {
        startingValue = startValue;
        this.stopValue = stopValue;
        this.duration = duration;
    }

    @Override
    public void update() {
        super.update();
        if (state == InterpolaterState.Running) {
            // For example, start 0, stop 100, duration 2 s at 0.5 s run time gives 25; a zero
            // duration divides by zero.
            value = (getRunTime().getSeconds() / duration) * (stopValue - startingValue) + startingValue;
        }
    }
}
