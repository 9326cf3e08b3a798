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
        this();
        _x = startValue;
    }

    /**
     * A spring has no set duration: it runs until stopped.
     */
    public SpringInterpolater() {
        duration = Float.POSITIVE_INFINITY;
    }

    /**
     * One spring step each update while running: the spring pulls toward 0 and the damping
     * against the velocity, so the value settles there.
     */
    @Override
    public void update() {
        super.update();
        if (state == InterpolaterState.Running) {
            _x += _velocity * getLastSpanTime().getSeconds();
            // Uses this update's span time, and updates position before velocity.
            _velocity += ((-_stiffnessFactor * _x - _damping * _velocity) / _mass) * getLastSpanTime().getSeconds();
            value = _x;
        }
    }
}
