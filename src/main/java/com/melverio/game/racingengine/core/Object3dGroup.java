/*
 * Groups Object3d children under one transform. Draw pushes the matrix, applies the group's FBX
 * pivot matrix, its scale/angle/position matrix and StateM, then draws each child in list order,
 * so every child inherits the group transform. Adding a child sets its parent, which lets the
 * child skip its own depth setup when the group enables depth.
 */
package com.melverio.game.racingengine.core;

import com.melverio.game.racingengine.base.IObject3D;
import com.melverio.game.racingengine.math.Matrix4f;
import com.melverio.game.racingengine.math.Vector3f;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class Object3dGroup implements IObject3D,Cloneable{

	public boolean visible = true;
	public boolean depthEnabled = false;
	public ArrayList<Object3d> Objects = new ArrayList<Object3d>();
	public Vector3f localTranslation = new Vector3f();

	public Vector3f localRotation = new Vector3f();
	public Vector3f localScaling = new Vector3f();
	public Vector3f preRotation = new Vector3f();
	public Vector3f postRotation = new Vector3f();
	/**
	 * Filled by getFBXMatrix on the first draw and reused after that.
	 */
	public Matrix4f fbxMatrix=null;
	public Matrix4f GeometricM = new Matrix4f();
	public Vector3f position = new Vector3f();
	public Vector3f angle = new Vector3f();
	public Vector3f scale = new Vector3f(1, 1, 1); 
	public Matrix4f StateM = new Matrix4f();
	
	public String Name;
	
	public Object3dGroup()
	{
	
	}
	public Object3dGroup(String name)
	{
		this.Name=name;
	}
	
	public void addObject(Object3d object3d) {
		object3d.parent = this;
		Objects.add(object3d);
	}

	public void addObject(Object3d object3d,int index) {
		object3d.parent = this;
		
		// A negative index counts back from one before the end. With five objects, index -1
		// inserts at position 3, leaving two objects after the new one. On an empty list, -1 gives
		// -2, and ArrayList throws IndexOutOfBoundsException.
		if(index < 0)
			Objects.add(Objects.size() - 1 + index, object3d);
		else
		Objects.add(index, object3d);
	}
	
	/**
	 * The parent is cleared even when the object is not in the list.
	 */
	public void removeObject(Object3d object3d) {
		object3d.parent = null;
		Objects.remove(object3d);
	}

	/**
	 * Returns the first child with a matching name, and throws a RuntimeException rather than
	 * returning null when none matches.
	 */
	public Object3d getObject(String name)
	{
		for(int i=0;i<Objects.size();i++)
		{
			Object3d object = Objects.get(i);
			if(object.Name.equals(name))
			{
				return object;
			}
		}
		throw new RuntimeException("Can't find an object3d matched the name "+name+" .");
	}

	/**
	 * Builds T * (Pre * R * Post) * S from the group's pivot vectors into fbxMatrix, allocating it
	 * only on the first call, so later calls overwrite the same matrix. Every pooled temporary is
	 * released.
	 */
	public void getFBXMatrix()
	{
		Matrix4f lPreRotationM = Matrix4f.getTemp();
		lPreRotationM.setR(preRotation);
		
		Matrix4f lPostRotationM = Matrix4f.getTemp();
		lPostRotationM.setR(postRotation);
		
		Matrix4f lRotationM = Matrix4f.getTemp();
        lRotationM.setR(localRotation);
        
		//Construct Global Rotation
		Matrix4f tempM = Matrix4f.getTemp();
		Matrix4f lLRM = Matrix4f.getTemp();

		Matrix4f.multiply(Matrix4f.multiply(lPreRotationM, lRotationM, tempM), lPostRotationM, lLRM);

		Matrix4f.releaseTemp(tempM);
		Matrix4f.releaseTemp(lRotationM);
		Matrix4f.releaseTemp(lPostRotationM);
		Matrix4f.releaseTemp(lPreRotationM);
		
		Matrix4f lTranslateM = Matrix4f.getTemp();
		lTranslateM.setT(localTranslation);
		Matrix4f lScalingM = Matrix4f.getTemp();
        lScalingM.setS(localScaling);

        tempM = Matrix4f.getTemp();
      
        //Construct Transformation Matrix
        if(fbxMatrix == null)
        fbxMatrix = new Matrix4f();
        
        Matrix4f.multiply(Matrix4f.multiply(lTranslateM, lLRM, tempM), lScalingM, fbxMatrix);
        
        
        Matrix4f.releaseTemp(tempM);
        Matrix4f.releaseTemp(lTranslateM);
        Matrix4f.releaseTemp(lLRM);
        Matrix4f.releaseTemp(lScalingM);
	}

	@Override
	public void update() {

	}
	Matrix4f matrix = new Matrix4f();
	@Override
	public void draw(GL10 gl) {
		if (!visible)
			return;
		
		// Children see depthEnabled on this group and skip their own setup, so all of them are
		// depth-tested against one another under GL_LEQUAL, with one depth clear per group draw.
		if (depthEnabled) {
			gl.glEnable(GL10.GL_DEPTH_TEST);
			gl.glDepthFunc(GL10.GL_LEQUAL);
			gl.glClearDepthf(1f);
			gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
		}
		
		gl.glPushMatrix();
		if(fbxMatrix==null)
			getFBXMatrix();
		gl.glMultMatrixf(fbxMatrix.m, 0);
		matrix.set(scale, angle, position);
		gl.glMultMatrixf(matrix.m, 0);
		gl.glMultMatrixf(StateM.m, 0);
		for (int i = 0; i < Objects.size(); i++) {
			Object3d object = Objects.get(i);
			object.draw(gl);
		}
		gl.glPopMatrix();
		if (depthEnabled) {
			gl.glDisable(GL10.GL_DEPTH_TEST);
		}
	
	}

	@Override
	public void clear() {

	}
	@Override
	public Object3dGroup clone() {
		// Copies the name and pivot vectors, rebuilds fbxMatrix and clones each child. Children
		// are added to the list directly, so the cloned children keep a null parent. Visibility,
		// depth, position, angle, scale and StateM start from their defaults.
		Object3dGroup clone=new Object3dGroup();
		clone.Name = this.Name;
		clone.localTranslation.set(this.localTranslation);
		
		clone.localRotation.set(this.localRotation);
		clone.localScaling.set(this.localScaling);
		clone.preRotation.set(this.preRotation);
		clone.postRotation.set(this.postRotation);
		clone.getFBXMatrix();
		for(int i=0;i<Objects.size();i++)
		{
			clone.Objects.add(this.Objects.get(i).clone());
		}
		return clone;
	}
	@Override
	public void setVisible(boolean state)
	{
		this.visible=state;
	}
}
