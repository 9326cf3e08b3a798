package com.melverio.game.racingengine.widget.interpolator;

/**
 * Kinds of interpolation offered by the subclasses in this package.
 */
public enum InterpolaterType {
    /**
     * 线性
     */
    Linear,
    /**
     * 阶跃
     */
    Number,

    /**
     * 弹动
     */
    Spring
}
