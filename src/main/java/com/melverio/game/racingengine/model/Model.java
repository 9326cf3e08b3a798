/*
 * Holds one drawable mesh as direct NIO buffers: vertex positions and short indices, plus optional
 * normals, colours and texture coordinates, each used only when present and switched on. draw must
 * run on the GL thread. It enables or disables each client array for this model, binds the
 * texture, and wraps its own translate, rotate and scale in a push/pop pair. It then issues one
 * indexed draw using the chosen RenderType. The children list is created empty, and draw does not
 * walk it.
 */
package com.melverio.game.racingengine.model;

import com.melverio.game.racingengine.base.IObject3D;
import com.melverio.game.racingengine.core.texture.Texture;
import com.melverio.game.racingengine.math.Vector3f;
import com.melverio.game.racingengine.vos.Color4;
import com.melverio.game.racingengine.vos.RenderType;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class Model implements IObject3D{

	
	public boolean isVisible;
	public Vector3f boxRightUp;
	public Vector3f boxLeftLow;

	public ArrayList<Model> children;
	
	public Vector3f position;
	public Vector3f angle;
	public Vector3f scale;
	
	public String Name;
	public long UniqueID;
	
	public boolean textureEnabled;
	public boolean normalsEnabled;
	public boolean vertexColorsEnabled;
	public boolean shadowEnabled;
	
	public boolean lightingEnabled;
	
	public boolean hasNormals;

	public FloatBuffer vertexBuffer;
	public FloatBuffer normalBuffer;
	public FloatBuffer textureBuffer;
	public FloatBuffer colorBuffer;
	public ShortBuffer indexBuffer;
	public int numOfIndices;
	private RenderType _renderType = RenderType.TRIANGLES;
	private Color4 _defaultColor = new Color4();
	public Texture texture = null;
	private final float[] mRGBA = {1.0f, 1.0f, 1.0f, 1.0f};
	
	/**
	 * Main constructor
	 */
	public Model() {
		
		position = new Vector3f();
		angle = new Vector3f();
		scale = new Vector3f();
		// Scale starts at 1 on every axis so glScalef leaves geometry unchanged; a zero axis would
		// flatten the mesh.
		scale.set( 1.0f, 1.0f , 1.0f);
		boxRightUp = new Vector3f();
		boxLeftLow = new Vector3f();
		
		//for things like lineStrips etc, we would want to turn off certain elements
		
		isVisible = true;
		textureEnabled = true;
		normalsEnabled = true;
		lightingEnabled = true;
		
		//create a new container for 'children' 
		children = new ArrayList<Model>();
		
	}
	
	/* (non-Javadoc)
	 * @see com.melverio.game.racingengine.base.IObject3D#update()
	 */
	@Override
	public void update(){
		
		
		
	}
	
	/* (non-Javadoc)
	 * @see com.melverio.game.racingengine.base.IObject3D#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean state){
		
		this.isVisible = state;
	}
	
	/* (non-Javadoc)
	 * @see com.melverio.game.racingengine.base.IObject3D#draw(javax.microedition.khronos.opengles.GL10)
	 */
	@Override
	public void draw(GL10 gl) {
		
		
		if (isVisible) {
			
			
			// Each array is disabled again when not used, so client state left by a previously
			// drawn model is not read against this model's vertices.
			if (normalBuffer != null && normalsEnabled) {
				
				// Rewinding to position 0 makes GL read from the first element whatever position
				// earlier reads or writes left.
				normalBuffer.position(0);
				gl.glNormalPointer(GL10.GL_FLOAT, 0, normalBuffer);
				gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
				
			} else {
				
				gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
				
			}
			
			
			// Colour array is read as four floats per vertex, as colorBuffer holds them.
			if (colorBuffer != null && vertexColorsEnabled) {

				colorBuffer.position(0);
				gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
				gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

			} else {
				
				// Colour channels are divided by 255, so a channel of 255 gives 1.0 and 128 gives
				// about 0.502.
				gl.glColor4f(
						 (float)this.defaultColor().r / 255,
				         (float)this.defaultColor().g / 255,
				         (float)this.defaultColor().b / 255, 
				         (float)this.defaultColor().a / 255);

				gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
				
			}
			
			
			// Texturing needs coordinates, a bound texture and the flag all together. With
			// GL_MODULATE the texel is multiplied by the current colour, so the default colour
			// tints the texture.
			if (textureBuffer != null && texture!=null && textureEnabled) {

				gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

				gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,  GL10.GL_MODULATE );
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, this.texture.textureID);

			} else {
				
				gl.glDisable(GL10.GL_TEXTURE_2D);
				gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
				
			}
			
			
			// The push/pop pair keeps this model's transform from leaking into whatever is drawn
			// next.
			gl.glPushMatrix();
			
			gl.glTranslatef( position.x, position.y, position.z);
			
			// Angles are in degrees. In fixed-function GL the call nearest the draw applies first,
			// so vertices are scaled, rotated about Z, then Y, then X, and finally translated.
			gl.glRotatef(angle.x, 1, 0, 0);
			gl.glRotatef(angle.y, 0, 1, 0);
			gl.glRotatef(angle.z, 0, 0, 1);

			gl.glScalef(scale.x, scale.y, scale.z);
			
			vertexBuffer.position(0);
			// vertexBuffer must be set whenever the model is visible. The draw reads numOfIndices
			// unsigned shorts from indexBuffer, so indices can address at most 65536 vertices.
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

			//finally draw the vertex buffers
			gl.glDrawElements(	   _renderType.glValue(), numOfIndices, 
					GL10.GL_UNSIGNED_SHORT, indexBuffer);
			
			gl.glPopMatrix();
			
		
		}
		
	}
	/* (non-Javadoc)
	 * @see com.melverio.game.racingengine.base.IObject3D#clear()
	 */
	@Override
	public void clear() {
		// Buffer.clear only resets position and limit; the data stays, and vertexBuffer is left as
		// it is.
		if (indexBuffer!=null) this.indexBuffer.clear();
		if (normalBuffer!=null) this.normalBuffer.clear();
		if (textureBuffer!=null) this.textureBuffer.clear();
		if (colorBuffer!=null) this.colorBuffer.clear();
	
	}
	public RenderType getRenderType(){
		
		// Defaults to TRIANGLES.
		return this._renderType;
		
	}
	public void setRenderType(RenderType renderType){
		
		this._renderType = renderType;
		
	}
	//create a few get/set methods
	public Color4 defaultColor()
	{
		// Returns the live instance, so changing its fields changes the colour used by the next
		// draw.
		return this._defaultColor;
	}
	public void defaultColor(Color4 color4)
	{
		this._defaultColor = color4;
	}
}
