/*
 * One sample of a bone's pose at a given time: translation, rotation and scale vectors, plus a
 * matrix built from them and cached on the first getMatrix call. The four-argument constructor
 * keeps the given vector references. The setters call set on the vectors already held instead of
 * replacing them.
 */
package com.melverio.game.racingengine.animation;

import com.melverio.game.racingengine.math.Matrix4f;
import com.melverio.game.racingengine.math.Vector3f;

public class KeyFrame {
    private Matrix4f matrix = null;

    private String name;

    private long time = 0;

    private Vector3f translation = new Vector3f();
    private Vector3f rotation = new Vector3f();
    private Vector3f scaling;

    public KeyFrame(long time, Vector3f translation, Vector3f rotation,
            Vector3f scaling) {
        this();
        this.time = time;
        this.translation = translation;
        this.rotation = rotation;
        this.scaling = scaling;
    }

    /**
     * Only rotation gets a vector here. translation has its field initializer and scaling has
     * none, so getScale and setScale need the four-argument constructor.
     */
    public KeyFrame() {
        this.rotation = new Vector3f();
    }

    public KeyFrame(long time) {
        this();
        this.time = time;
    }

    public String getName() {
        return name;
    }

    /**
     * The matrix is built only while it is null, so later setter calls do not refresh a cached
     * matrix.
     */
    public void calcMatrix() {
        if (matrix == null) {

            matrix = new Matrix4f();
            matrix = Matrix4f.create(scaling, rotation, translation, matrix);
        }
    }

    public long getTime() {
        return time;
    }

    public Vector3f getTranslate() {
        return this.translation;
    }

    public Vector3f getRotation() {
        return this.rotation;
    }

    public Vector3f getScale() {
        return this.scaling;
    }

    public Matrix4f getMatrix() {
        calcMatrix();
        return this.matrix;
    }

    public void setTranslate(Vector3f translation) {
        this.translation.set(translation);
    }

    public void setRotation(Vector3f rotation) {
        this.rotation.set(rotation);
    }

    public void setScale(Vector3f scaling) {
        this.scaling.set(scaling);
    }
}
