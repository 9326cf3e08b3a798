/*
 * A node in a skeleton hierarchy. Its local transform comes from a bound AnimationTrack or from
 * its stored translation, rotation, scale and pre and post rotations. getGlobalMatrix multiplies
 * by the parent's stored global matrix, so parents must be evaluated before children each frame.
 * getVertexTransformMatrix combines bind-time and current matrices for the vertices linked through
 * linkIndices and weightValues. The static scratch matrices are shared by all bones, so these
 * calls are not reentrant.
 */
package com.melverio.game.racingengine.animation;

import android.util.Log;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.math.Matrix4f;
import com.melverio.game.racingengine.math.Vector3f;

import java.util.ArrayList;

public class Bone {
    private static Matrix4f lPreRotationM = new Matrix4f();
    private static Matrix4f lPostRotationM = new Matrix4f();
    private static Matrix4f lRotationM = new Matrix4f();
    private static Matrix4f lScalingM = new Matrix4f();
    private static Matrix4f lTranslateM = new Matrix4f();

    private static Matrix4f lTmpM = new Matrix4f();
    private static Matrix4f lLRM = new Matrix4f();
    private static Matrix4f lTransformM = new Matrix4f();

    private static Matrix4f lReferenceGlobalInitPosition = new Matrix4f();
    private static Matrix4f lClusterRelativeInitPosition = new Matrix4f();
    private static Matrix4f lClusterRelativeCurrentPositionInverse = new Matrix4f();
    private static Matrix4f transformLinkMatrixInverse = new Matrix4f();
    private static Matrix4f lReferenceGlobalCurrentPositionInverse = new Matrix4f();

    /**
     * parent and childs are set independently: addChild does not set the child's parent and
     * setParent does not add a child, so callers set both.
     */
    protected Bone parent = null;

    protected long id;
    protected String name;
    protected int type;
    protected int linkMode;
    protected ArrayList<Bone> childs = new ArrayList<Bone>();

    public int[] linkIndices = null;
    public float[] weightValues = null;
    public Matrix4f globalMatrix = new Matrix4f();
    public Matrix4f localMatrix = new Matrix4f();

    protected Vector3f localTranslation = new Vector3f();
    protected Vector3f localRotation = new Vector3f();
    protected Vector3f localScaling = new Vector3f();
    protected Vector3f preRotation = new Vector3f();
    protected Vector3f postRotation = new Vector3f();

    protected AnimationTrack animationTrack = null;

    /**
     * Bind-time inputs to getVertexTransformMatrix. transformMatrix premultiplies the mesh
     * geometry matrix, and the inverse of transformLinkMatrix maps the result into this bone's
     * space.
     */
    public Matrix4f transformMatrix = new Matrix4f();

    public Matrix4f transformLinkMatrix = new Matrix4f();

    /**
     * Read only when Racing.testFlag is set, where it is compared with globalMatrix.
     */
    public Matrix4f testGlobalTransformMatrix = null;

    public void addChild(Bone child) {
        childs.add(child);
    }

    public void setParent(Bone parent) {
        this.parent = parent;
    }

    public boolean hasParent() {
        return this.parent != null;
    }

    public Bone getParent() {
        return parent;
    }

    public int getNumLinkedControlPoints() {
        return this.linkIndices != null ? linkIndices.length : 0;
    }

    public Matrix4f getLocalMatrix() {

        if (animationTrack != null) {
            // Borrows a pooled temporary matrix and releases it once its values are copied into
            // localMatrix.
            Matrix4f tmp = Matrix4f.getTemp();
            animationTrack.getLocalMatrix(tmp);
            localMatrix.set(tmp);
            Matrix4f.releaseTemp(tmp);
        } else {

            // Same composition as the track's linearDeformation, built from the stored values: T *
            // (Pre * R * Post) * S.
            lPreRotationM.setR(preRotation);
            lPostRotationM.setR(postRotation);
            lRotationM.setR(localRotation);
            lLRM.identity();
            lTmpM.identity();
            Matrix4f.multiply(lPreRotationM, lRotationM, lTmpM);
            Matrix4f.multiply(lTmpM, lPostRotationM, lLRM);

            lTranslateM.setT(localTranslation);
            lScalingM.setS(localScaling);

            lTmpM.identity();
            Matrix4f.multiply(lTranslateM, lLRM, lTmpM);

            lTransformM.identity();
            Matrix4f.multiply(lTmpM, lScalingM, lTransformM);
            localMatrix.set(lTransformM);
        }

        // Returns the field itself, so the caller sees later recomputations and any write through
        // it changes this bone.
        return localMatrix;
    }

    public Matrix4f getGlobalMatrix() {
        // Uses the parent's globalMatrix as last stored, without recomputing it. If the parent has
        // not been updated this frame, the child uses the parent's previous pose.
        if (parent != null) {
            Matrix4f.multiply(parent.globalMatrix, this.getLocalMatrix(),
                    globalMatrix);
        } else {
            globalMatrix.set(this.getLocalMatrix());
        }

        if (Racing.testFlag) {
            if (!Matrix4f.test(globalMatrix, testGlobalTransformMatrix))
                Log.e("RacingEngine", "Skeleton Test: Test False: " + name);
        }
        return globalMatrix;
    }

    /**
     * outM = (inverse(globalPositionM) * boneGlobal) * (inverse(transformLinkMatrix) *
     * transformMatrix * lMeshGeometryM). The result carries a vertex from its bind position to its
     * current position relative to globalPositionM. The call also refreshes globalMatrix through
     * getGlobalMatrix.
     */
    public Matrix4f getVertexTransformMatrix(Matrix4f lMeshGeometryM,
            Matrix4f globalPositionM, Matrix4f outM) {
        Matrix4f.multiply(transformMatrix, lMeshGeometryM,
                lReferenceGlobalInitPosition);
        Matrix4f.multiply(transformLinkMatrix.invert(transformLinkMatrixInverse),
                lReferenceGlobalInitPosition, lClusterRelativeInitPosition);

        Matrix4f.multiply(globalPositionM.invert(lReferenceGlobalCurrentPositionInverse),
                getGlobalMatrix(), lClusterRelativeCurrentPositionInverse);

        Matrix4f.multiply(lClusterRelativeCurrentPositionInverse,
                lClusterRelativeInitPosition, outM);
        return outM;
    }

    /**
     * The next getLocalMatrix call recomputes localMatrix and replaces these values.
     */
    public void setLocalMatrix(Matrix4f localMatrix) {
        this.localMatrix.set(localMatrix);
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    public void setLT(Vector3f linT) {
        localTranslation.set(linT);
    }

    public void setLR(Vector3f linR) {
        localRotation.set(linR);
    }

    public void setLS(Vector3f linS) {
        localScaling.set(linS);
    }

    public void setPreR(Vector3f preR) {
        preRotation.set(preR);
    }

    public void setPostR(Vector3f postR) {
        postRotation.set(postR);
    }

}
