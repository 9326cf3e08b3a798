/*
 * Draws a horizontal strip of up to maxchars equal tiles separated by margin. init builds every
 * quad's positions and indices once. update passes the tile values through the TileMapper, copies
 * each tile's 8 texture floats into the texture buffer and limits drawing to that many quads. draw
 * reapplies the setAlign percentages and translates by origin minus offset.
 */
package com.melverio.game.racingengine.widget.frames;

import com.melverio.game.racingengine.core.texture.Texture;

import javax.microedition.khronos.opengles.GL10;

public class TileFrames extends CommonFrame {

	 protected Texture _texture;
	
	public int maxchars = 0;

	public int charcount = 0;
	
	protected float charwidth = 0;
	
	protected float charheight = 0;

	public float margin = 0;
	
	protected float percentx = 0;
	protected float percenty = 0;
	
	protected TileMapper tilemapper = SequentTileMapper.instance;
	
	protected TileFrames(){}
	
	public TileFrames(Texture texture, float charwidth, float charheight, float margin, int maxchars) {
		init(texture, charwidth, charheight, margin, maxchars);
	}
	
	/**
	 * Tile size comes from the texture's split size.
	 */
	public TileFrames(Texture texture,float margin, int maxchars) {
		init(texture, texture.getSplitWidth(),texture.getSplitHeight(), margin, maxchars);
	}
	
	protected void init(Texture texture, float charwidth, float charheight,
			float margin, int maxchars) {
		this.maxchars = maxchars;
		this.margin = margin;
		_texture = texture;
		this.texture = texture;

		initAsMultiFrames(maxchars);
		
		width = charwidth;
		height = charheight;
		
		this.charwidth = charwidth;
		this.charheight = charheight;		

		alignY(height, 0);
		float left = 0;
		float right;
		short currentIndex = 0;
		short[] subIndices = new short[6];
		verticesBuffer.position(0);
		// Tile i starts at x = i*(charwidth+margin) and spans charwidth, so charwidth 20 and
		// margin 4 give 0..20, then 24..44.
		for(int i = 0; i < maxchars; ++i) {
			right = left + charwidth;
			alignX(left, right);
			right += margin;
			left = right;
			
			verticesBuffer.put(rectVertices);
			
			//init opengl 16 bit index buffer
			for (int idx = 0; idx < 6; idx++) {
				subIndices[idx] = (short) (INDEX_ARRAY[idx] + currentIndex);
			}
			indexBuffer.put(subIndices);
			currentIndex += 4; // 4, since we have four vertices to display.			
			

		}
		// draw does not rewind the buffers, so they must be left at position 0 here and in update.
		indexBuffer.position(0);
		verticesBuffer.position(0);
	}
	public void setAlign(float percentx,float percenty) {
		this.percentx = percentx;
		this.percenty = percenty;
	}

	/**
	 * A null mapper is ignored and the current mapper is kept.
	 */
	public void setMapper(TileMapper mapper) {
		if (mapper != null) {
			this.tilemapper = mapper;
		}
	}

	/**
	 * len must not exceed maxchars; each tile value indexes tileBytes at value*8.
	 */
	public void update(int[] chars, int from, int len) {
		tilemapper.mapping(chars, from, len);
		
		textureBuffer.position(0);
		int to = from + len;
		for (int i = from; i < to; i++) {
			textureBuffer.put(_texture.tileBytes,
					chars[i] * 8, 8);
		}
		textureBuffer.position(0);
		// Three 20-wide tiles with margin 4 give 3*24-4 = 72, with no trailing margin.
		width = getWidth(len);
		indexNumber = len * 6;
	}
	
	public float getWidth(int charnumber) {
		return (charwidth + margin) * charnumber - margin;		
	}
	
	@Override
	public void align(float percentx, float percenty) {
		// A negative percentx is treated as 0; draw subtracts the offset, so 0.5 on a 72-wide
		// strip spans -36..36 around origin.
		if (percentx > 0) {
			offsetx = width * percentx;
		} else {
			offsetx = 0;
		}
		offsety = height * percenty;
		dirty = true;
	}
	
	@Override
	public void align(float paramx,float paramy,
			float absx,float absy){
		offsetx = absx-width * paramx;
		offsety = absy-height*paramy;
		dirty = true;
	}
	
	@Override
	public boolean touchDown(float x, float y) {
		return false;
	}

	@Override
	public void show() {
		
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void draw(GL10 gl) {
		boolean useAlpha = false;
		// This runs every frame, so offsets set by the four-argument align are replaced here.
		align(this.percentx, this.percenty);
		if(alpha!=1){
			useAlpha = true;
			gl.glColor4f(1, 1, 1, alpha);
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureID);
		gl.glPushMatrix();
		
		gl.glTranslatef(origin.x, origin.y, 0);
		
		gl.glTranslatef(-offsetx, -offsety, 0);
		

		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);

		gl.glDrawElements(GL10.GL_TRIANGLES, indexNumber,
				GL10.GL_UNSIGNED_SHORT, indexBuffer);	

		gl.glPopMatrix();
		if(useAlpha){
			gl.glColor4f(1, 1, 1, 1);
		}
		
	}
	
}
