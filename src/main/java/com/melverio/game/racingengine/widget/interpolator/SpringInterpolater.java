package com.melverio.game.racingengine.widget.interpolator;

/**
 * 弹簧插值器
 */
public class SpringInterpolater extends AbstractInterpolater {

    private float _x;
    private float _damping = 2;
    private float _mass = 1;
    private float _velocity = 0f;
    private float _stiffnessFactor = 1f;

    public SpringInterpolater(float startValue) {
        _x = startValue;
    }

    /**
     * This constructor runs the update step once at construction, before start() has set the state
     * to Running.
     */
    public SpringInterpolater() {
        super.update();
        if (state == InterpolaterState.Running) {
            _x += _velocity * getLastSpanTime().getSeconds();
            // Uses the previous update's span time, and updates position before velocity.
            _velocity += ((-_stiffnessFactor * _x + _damping * _velocity) / _mass) * getLastSpanTime().getSeconds();
            value = _x;
        }
    }
}
