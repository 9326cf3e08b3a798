/*
 * Draws a single Mesh with fixed-function OpenGL ES 1.x, turning the mesh's enable flags into
 * client-state and capability toggles, binding its first texture, then issuing one glDrawElements
 * call. The model-view stack already holds any parent group transform when draw runs. Draw then
 * multiplies in the FBX offset matrix (built once from the mesh's pivot vectors), the
 * scale/angle/position matrix, StateM and, except for SkeletonObject, the mesh's GeometricM. The
 * depth test, texture matrix and colour that draw changed are restored after drawing.
 */
package com.melverio.game.racingengine.core;

import android.util.Log;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.animation.SkeletonObject;
import com.melverio.game.racingengine.base.IObject3D;
import com.melverio.game.racingengine.core.system.RenderCaps;
import com.melverio.game.racingengine.core.texture.Texture;
import com.melverio.game.racingengine.math.Matrix4f;
import com.melverio.game.racingengine.math.Vector3f;
import com.melverio.game.racingengine.vos.RenderType;
import com.melverio.game.racingengine.vos.TextureVo;

import javax.microedition.khronos.opengles.GL10;

public class Object3d implements IObject3D {
	protected Mesh mMesh;
	protected Texture mTexture = null;
	protected Object3dGroup parent;
	public boolean visible = true;
	protected float alpha = 1.0f;
	public Vector3f position = new Vector3f();
	public Vector3f angle = new Vector3f();
	public Vector3f scale = new Vector3f(1, 1, 1);
	/**
	 * Built on the first draw and then kept, so later edits to the mesh's pivot vectors take
	 * effect only if this is set back to null.
	 */
	public Matrix4f FbxGlobalOffPosition = null;
	public Matrix4f StateM = new Matrix4f();
	public boolean depthEnabled = false;
	public boolean alphaEnabled = false;
	public boolean mipmapEnabled = true;
	public String Name;
	boolean useAlpha = false;
	/**
	 * Marks that the texture matrix was changed, so draw resets it to identity after drawing.
	 */
	boolean textureMDirty = false;
	boolean multiTexDirty = false;
	/**
	 * Reused on every draw to hold the scale/angle/position matrix, avoiding an allocation per
	 * frame.
	 */
	Matrix4f matrix = new Matrix4f();

	public Object3d(Mesh mesh) {
		this.mMesh = mesh;
		// The name is taken from the mesh, so objects sharing one mesh also share its name.
		Name = mesh.Name;
	}

	public Object3d(String name, Mesh mesh) {
		this.Name = name;
		this.mMesh = mesh;
	}

	public Mesh mesh() {
		return mMesh;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setTexture(Texture texture) {
		mTexture = texture;
	}

	/**
	 * Computes T * (Pre * R * Post) * S from the mesh's local translation, pre-rotation, local
	 * rotation, post-rotation and local scaling. Every matrix taken from the Matrix4f pool is
	 * handed back with releaseTemp.
	 */
	protected void computeFBXGlobalOffPositionMatrix() {

		Matrix4f lPreRotationM = Matrix4f.getTemp();
		lPreRotationM.setR(mMesh.preRotation);

		Matrix4f lPostRotationM = Matrix4f.getTemp();
		lPostRotationM.setR(mMesh.postRotation);

		Matrix4f lRotationM = Matrix4f.getTemp();
		lRotationM.setR(mMesh.localRotation);

		// Construct Global Rotation
		Matrix4f tempM = Matrix4f.getTemp();
		Matrix4f lLRM = Matrix4f.getTemp();

		// multiply writes into its third argument and returns it, which lets the inner product
		// feed straight into the outer call.
		Matrix4f.multiply(
				Matrix4f.multiply(lPreRotationM, lRotationM, tempM), lPostRotationM,
				lLRM);

		Matrix4f.releaseTemp(tempM);
		Matrix4f.releaseTemp(lRotationM);
		Matrix4f.releaseTemp(lPostRotationM);
		Matrix4f.releaseTemp(lPreRotationM);

		Matrix4f lTranslateM = Matrix4f.getTemp();
		lTranslateM.setT(mMesh.localTranslation);
		Matrix4f lScalingM = Matrix4f.getTemp();
		lScalingM.setS(mMesh.localScaling);

		tempM = Matrix4f.getTemp();

		// Construct Transformation Matrix
		Matrix4f lGlobalPosition = Matrix4f.getTemp();

		Matrix4f.multiply(
				Matrix4f.multiply(lTranslateM, lLRM, tempM), lScalingM,
				lGlobalPosition);

		Matrix4f.releaseTemp(lLRM);
		Matrix4f.releaseTemp(tempM);

		Matrix4f.releaseTemp(lTranslateM);

		Matrix4f.releaseTemp(lScalingM);

		// Multiplying into a freshly allocated matrix moves the result out of lGlobalPosition
		// before that pooled temporary is released.
		FbxGlobalOffPosition = new Matrix4f();
		Matrix4f.multiply(lGlobalPosition, new Matrix4f(), FbxGlobalOffPosition);

		Matrix4f.releaseTemp(lGlobalPosition);
	}

	@Override
	public void draw(GL10 gl) {
		if (!this.visible || !mMesh.isVisible)
			return;

		if (alpha != 1) {

			// useAlpha is never reset to false, so once alpha has differed from 1, every later
			// draw restores the colour to opaque white.
			useAlpha = true;
			gl.glColor4f(1f, 1f, 1f, alpha);
		}

		// Depth setup is skipped when the parent group has already enabled it, which leaves the
		// group's GL_LEQUAL state in place. Otherwise this object enables GL_LESS and clears the
		// depth buffer itself, so it is depth-tested only against what it draws.
		if (this.depthEnabled && (parent == null || !parent.depthEnabled)) {
			gl.glEnable(GL10.GL_DEPTH_TEST);
			gl.glDepthFunc(GL10.GL_LESS);
			gl.glClearDepthf(1f);
			gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);

		}

		// Each optional array is either pointed at the mesh buffer and enabled, or explicitly
		// disabled, so arrays enabled for an earlier object are not used with this mesh.
		if (mMesh.hasNormals() && mMesh.normalsEnabled) {
			gl.glNormalPointer(GL10.GL_FLOAT, 0, mMesh.vertices().normals()
					.buffer());

			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		} else
			gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);

		if (mMesh.hasVertexColors() && mMesh.vertexColorsEnabled) {
			gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, mMesh.vertices()
					.colors().buffer());
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		} else
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

		if (mMesh.renderType() == RenderType.POINTS) {
			if (mMesh.pointSmoothing()) {
				gl.glEnable(GL10.GL_POINT_SMOOTH);
				gl.glHint(GL10.GL_POINT_SMOOTH_HINT, GL10.GL_NICEST);
			} else
				gl.glDisable(GL10.GL_POINT_SMOOTH);
			gl.glPointSize(mMesh.pointSize());
		}

		if (mMesh.renderType() == RenderType.LINES
				|| mMesh.renderType() == RenderType.LINE_STRIP
				|| mMesh.renderType() == RenderType.LINE_LOOP) {
			if (mMesh.lineSmoothing()) {
				gl.glEnable(GL10.GL_LINE_SMOOTH);
				gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_NICEST);
			} else
				gl.glDisable(GL10.GL_LINE_SMOOTH);
			gl.glLineWidth(mMesh.lineWidth());
		}

		if (mMesh.hasUvs() && mMesh.texturesEnabled) {

			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			// Returns before the matrix push and the draw call, so a mesh with UVs but no texture
			// entries draws nothing. Texturing is left enabled when this happens; depth and colour
			// are restored as at the end.
			if (mMesh.textures().size() <= 0) {
				if (depthEnabled && (parent == null || !parent.depthEnabled))
					gl.glDisable(GL10.GL_DEPTH_TEST);
				if (useAlpha)
					gl.glColor4f(1f, 1f, 1f, 1f);
				return;
			}
			// Only the first entry of the mesh's texture list is used here. Its texture is looked
			// up once and cached in mTexture, so a texture supplied through setTexture takes
			// precedence.
			TextureVo textureVo = mMesh.textures().get(0);
			if (mTexture == null) {
				mTexture = Racing.textureManager.getTexture(textureVo.textureId);
			}
			gl.glBindTexture(GL10.GL_TEXTURE_2D, mTexture.textureID);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mMesh.vertices().uvs()
					.buffer());

			if (mipmapEnabled && mTexture.hasMipMap) {
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
						GL10.GL_LINEAR_MIPMAP_NEAREST);
			} else
				gl.glTexParameterf(GL10.GL_TEXTURE_2D,
						GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);

			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
					GL10.GL_LINEAR);
			for (int j = 0; j < textureVo.textureEnvs.size(); j++) {
				gl.glTexEnvx(GL10.GL_TEXTURE_ENV, textureVo.textureEnvs.get(j).pname,
						textureVo.textureEnvs.get(j).param);

			}
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
					textureVo.repeatU ? GL10.GL_REPEAT : GL10.GL_CLAMP_TO_EDGE);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
					textureVo.repeatV ? GL10.GL_REPEAT : GL10.GL_CLAMP_TO_EDGE);
			// The texture matrix is changed only for a non-default offset or scale; for example,
			// offsetU 0.5 with both scales at 1 shifts coordinates by half a repeat in U.
			if (textureVo.offsetU != 0 || textureVo.offsetV != 0
					|| textureVo.scaleU != 1 || textureVo.scaleV != 1) {
				textureMDirty = true;
				gl.glMatrixMode(GL10.GL_TEXTURE);
				gl.glLoadIdentity();
				gl.glTranslatef(textureVo.offsetU, textureVo.offsetV, 0);
				gl.glScalef(textureVo.scaleU, textureVo.scaleV, 1);
				gl.glMatrixMode(GL10.GL_MODELVIEW);
			}

		} else {

			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}

		// Push and pop confine this object's transforms to its own draw, so the next sibling
		// starts from the same parent matrix.
		gl.glPushMatrix();

		if (FbxGlobalOffPosition == null)
			computeFBXGlobalOffPositionMatrix();

		gl.glMultMatrixf(FbxGlobalOffPosition.m, 0);

		matrix.set(scale, angle, position);
		gl.glMultMatrixf(matrix.m, 0);
		gl.glMultMatrixf(StateM.m, 0);

		if (!(this instanceof SkeletonObject))
			gl.glMultMatrixf(mMesh.GeometricM.m, 0);

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mMesh.vertices().points().buffer());
		// The element count comes from the vertex count, and the faces buffer is read as unsigned
		// short indices.
		gl.glDrawElements(mMesh.renderType().glValue(), mMesh.vertices().size(),
				GL10.GL_UNSIGNED_SHORT, mMesh.faces().buffer());
		gl.glPopMatrix();

		// textureMDirty is never cleared, so after the first texture transform every later draw
		// resets the texture matrix here.
		if (textureMDirty) {
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			gl.glMatrixMode(GL10.GL_MODELVIEW);
		}
		if (depthEnabled && (parent == null || !parent.depthEnabled)) {
			gl.glDisable(GL10.GL_DEPTH_TEST);
		}

		if (useAlpha) {
			gl.glColor4f(1f, 1f, 1f, 1f);
		}
	}

	@Override
	public void update() {

	}

	@Override
	public void clear() {

	}

	@Override
	public Object3d clone() {
		// Shares the mesh rather than copying it, and copies only the offset matrix and the depth
		// and alpha flags. Position, angle, scale, StateM, alpha and texture start from their
		// defaults, a name given to the two-argument constructor is not carried over, and the
		// clone has no parent.
		Object3d clone = new Object3d(mMesh);
		if (FbxGlobalOffPosition != null) {
			clone.FbxGlobalOffPosition = new Matrix4f();
			clone.FbxGlobalOffPosition.set(this.FbxGlobalOffPosition);
		}
		clone.depthEnabled = this.depthEnabled;
		clone.alphaEnabled = this.alphaEnabled;
		return clone;
	}

	/**
	 * Walks every texture unit the device reports, binding the mesh's i-th texture on unit i with
	 * its own offset and scale in the texture matrix. Units with no matching entry have texturing
	 * disabled. An error is logged first when the mesh lists more textures than there are units.
	 */
	private void setUpTextures(GL10 gl) {
		if (RenderCaps.maxTextureUnits() < mMesh.textures().size()) {
			Log.e("RacingEngine", "DrawTextures:" + "The TextureUnits of "
					+ "your system is less than our require. We need "
					+ mMesh.textures().size() + " TextureUnits.");
		}

		for (int i = 0; i < RenderCaps.maxTextureUnits(); i++) {
			// Both the server-side and client-side active units are switched, so the bind and the
			// coordinate pointer apply to the same unit.
			gl.glActiveTexture(GL10.GL_TEXTURE0 + i);
			gl.glClientActiveTexture(GL10.GL_TEXTURE0 + i);

			if (mMesh.hasUvs() && mMesh.texturesEnabled) {
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mMesh.vertices().uvs()
						.buffer());

				TextureVo textureVo = i < mMesh.textures().size() ? mMesh.textures()
						.get(i) : null;
				if (textureVo != null) {
					int glId = Racing.textureManager.getGlTextureId(
							textureVo.textureId);
					gl.glBindTexture(GL10.GL_TEXTURE_2D, glId);
					gl.glEnable(GL10.GL_TEXTURE_2D);
					gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
					gl.glTexParameterf(GL10.GL_TEXTURE_2D,
							GL10.GL_TEXTURE_MIN_FILTER, mTexture.hasMipMap ? GL10.GL_LINEAR_MIPMAP_NEAREST : GL10.GL_NEAREST);
					gl.glTexParameterf(GL10.GL_TEXTURE_2D,
							GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
					textureMDirty = true;
					gl.glMatrixMode(GL10.GL_TEXTURE);
					gl.glLoadIdentity();
					gl.glTranslatef(textureVo.offsetU, textureVo.offsetV, 0);
					gl.glScalef(textureVo.scaleU, textureVo.scaleV, 1);
					gl.glMatrixMode(GL10.GL_MODELVIEW);
				}
				else {
					gl.glDisable(GL10.GL_TEXTURE_2D);
					gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
				}

			} else {

				gl.glDisable(GL10.GL_TEXTURE_2D);
				gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			}
		}
	}

	@Override
	public void setVisible(boolean state)
	{
		this.visible = state;
	}
	public Object3dGroup getParent()
	{
		return this.parent;
	}
}
