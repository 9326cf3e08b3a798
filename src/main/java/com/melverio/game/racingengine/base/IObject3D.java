package com.melverio.game.racingengine.base;

import javax.microedition.khronos.opengles.GL10;

/**
 * Contract for scene objects: per-frame update, drawing with GL10, clearing, and visibility.
 */
public interface IObject3D {

    public void update();

    public void draw(final GL10 gl);

    public void clear();

    public void setVisible(final boolean isVisible);

}
