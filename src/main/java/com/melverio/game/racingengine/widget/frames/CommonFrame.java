/*
 * Base for widgets drawn as textured quads, where each quad is 4 vertices of 3 floats, 4 texture
 * pairs and 6 short indices forming two triangles. Subclasses allocate buffers through
 * initAsSingleFrame or initAsMultiFrames and fill them. draw binds the texture, translates by
 * origin plus offset and draws indexNumber indices; when alpha is not 1 it sets a white color with
 * that alpha and restores opaque white afterward.
 */
package com.melverio.game.racingengine.widget.frames;

import com.melverio.game.racingengine.core.texture.Texture;
import com.melverio.game.racingengine.util.BufferUtils;
import com.melverio.game.racingengine.widget.AbstractCoordTransAbleWidget;

import javax.microedition.khronos.opengles.GL10;

public abstract class CommonFrame extends AbstractCoordTransAbleWidget {

	public static final int FLOAT_TO_BYTES = 4;

	public static final int SHORT_TO_BYTES = 2;
	public static final int FRAME_POINTS = 4;
	public static final int FRAME_POINT_FLOATS = 3 * 4;
	public static final int FRAME_POINT_BYTES = FRAME_POINT_FLOATS * FLOAT_TO_BYTES;
	public static final int FRAME_TEXTURE_FLOATS = 2 * 4;

	public static final int FRAME_TEXTURE_BYTES = FRAME_TEXTURE_FLOATS * FLOAT_TO_BYTES;

	public static final int FRAME_INDEXES = 6;

	public static final int FRAME_INDEX_BYTES = FRAME_INDEXES * SHORT_TO_BYTES;

	protected static float[] TEXTURE_ARRAY = new float[] { 0, 0, 0, 1, 1, 1, 1, 0 };
	/**
	 * Two triangles, 0-1-3 and 1-2-3, that share the edge between corners 1 and 3.
	 */
	protected static short[] INDEX_ARRAY = new short[] { 0, 1, 3, 1, 2, 3 };	
	protected static float[] COLORS_ARRAY = new float[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
			1, 1 };

	/**
	 * Corner k sits at [3k..3k+2]; alignX and alignY order the corners as 0 left-down, 1 left-up,
	 * 2 right-up and 3 right-down, and textureCoords uses the same order in pairs.
	 */
	public float[] rectVertices = null;
	public float[] textureCoords = null;
	
	protected float texturex = 0;
	protected float texturey = 0;
	protected boolean dirty = true;
	
	public void initAsSingleFrame() {
		textureBuffer = BufferUtils.createByteBuffer(FRAME_TEXTURE_BYTES).asFloatBuffer();
		verticesBuffer = BufferUtils.createByteBuffer(FRAME_POINT_BYTES).asFloatBuffer();
		indexBuffer = BufferUtils.createByteBuffer(FRAME_INDEX_BYTES).asShortBuffer();
	}

	public void initAsMultiFrames(int frames) {
		textureBuffer = BufferUtils.createByteBuffer(frames * FRAME_TEXTURE_BYTES).asFloatBuffer();
		verticesBuffer = BufferUtils.createByteBuffer(frames * FRAME_POINT_BYTES).asFloatBuffer();
		indexBuffer = BufferUtils.createByteBuffer(frames * FRAME_INDEX_BYTES).asShortBuffer();
	}

	public CommonFrame() {
		rectVertices = new float[FRAME_POINT_FLOATS];
		textureCoords = new float[FRAME_TEXTURE_FLOATS];
		this.indexNumber = FRAME_INDEXES;
	}
	
	public void initTexture(Texture texture){
		this.texture = texture;
		texturex = this.texture.u2;
		texturey = this.texture.v2;
		alignTextureX(0,texturex);
		alignTextureY(0,texturey);
		dirty = true;
	}

	public void align(float percentx, float percenty) {
		// draw adds the offset, so alignCenter's -0.5 on a 100-wide frame gives offsetx -50 and
		// centers the frame on origin.
		offsetx = width * percentx;
		offsety = height * percenty;
	}
	
	public void align(float paramx,float paramy,
			float absx,float absy){
		// With width 100, paramx 0.5 and absx 20, offsetx is -30.
		offsetx = absx-width * paramx;
		offsety = absy-height*paramy;
	}

	protected void alignY(float downY, float upY) {
		rectVertices[10] = rectVertices[1] = downY;
		rectVertices[7] = rectVertices[4] = upY;
	}

	protected void alignX(float left, float right) {
		rectVertices[3] = rectVertices[0] = left;
		rectVertices[9] = rectVertices[6] = right;
	}

	protected void alignTextureX(float left, float right) {
		textureCoords[2] = textureCoords[0] = left;
		textureCoords[6] = textureCoords[4] = right;
	}

	protected void alignTextureY(float down, float up) {
		textureCoords[7] = textureCoords[1] = down;
		textureCoords[5] = textureCoords[3] = up;
	}

	public void alignCenter() {
		align(-0.5f, -0.5f);
	}
	
	public void alignCorner(){
		align(0,0);
	}

	public void flipx() {
		// Negates the x of all four corners (indices 0, 3, 6 and 9), mirroring the quad about x 0;
		// dirty tells update to upload again.
		for (int i = 0; i < 12; i += 3) {
			rectVertices[i] = -rectVertices[i];
		}
		dirty = true;
	}

	public void flipy() {
		for (int i = 1; i < 12; i += 3) {
			rectVertices[i] = -rectVertices[i];
		}
		dirty = true;
	}

	@Override
	public void draw(GL10 gl) {
		if(visible){
		// update runs first so that an override such as SingleFrame's can refill the buffers
		// before they are bound.
		update();
		boolean useAlpha = false;
		if(alpha!=1){
			useAlpha = true;
			gl.glColor4f(1, 1, 1, alpha);
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureID);
		
		gl.glPushMatrix();

		gl.glTranslatef(origin.x, origin.y, 0);
		gl.glTranslatef(offsetx, offsety, 0);
		

		textureBuffer.position(0);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		verticesBuffer.position(0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
		indexBuffer.position(0);
		gl.glDrawElements(GL10.GL_TRIANGLES, indexNumber,
				GL10.GL_UNSIGNED_SHORT, indexBuffer);	

		gl.glPopMatrix();
		if(useAlpha){
			gl.glColor4f(1, 1, 1, 1);
		}
		
		}

	}

	@Override
	public void update (){}
	
	@Override
	public void resize(){
		super.resize();
		// Rewrites the corner positions from the current width and height after super.resize().
		setSize(width, height);
	}
	
	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		alignX(0, width);
		// Corners 0 and 3 get y height and corners 1 and 2 get y 0, whereas setHeight uses 0 and
		// -height.
		alignY(height, 0);
		dirty = true;
	}
	
	public void setWidth(float width){
		this.width = width;
		alignX(0, width);
		dirty = true;
	}
	
	public void setHeight(float cellHeight) {
		this.height = cellHeight;
		alignY(0, -height);
		dirty = true;
	}
	
	public float getWidth(){
		return width;
	}
	
	public float getHeight(){
		return height;
	}
	
	
	
}
