/*
 * Builds a ring of up to maxchars textured quads, each a segment tileAngle degrees wide between
 * innerRadius and outerRadius, and draws a leading run of them. init writes every corner position
 * and index once. update fills texture coordinates for the tiles to show and sets how many indices
 * draw uses. resize scales the radii and reruns init.
 */
package com.melverio.game.racingengine.widget.frames;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.core.texture.Texture;
import com.melverio.game.racingengine.math.FastMath;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

public class CircTileFrames extends CommonFrame {

	 protected Texture _texture;
	
	public int maxchars = 0;

	public int charcount = 0;

	public float tileAngle = 0;

	public float intervalAngle = 0;	
    
	public float innerRadius = 0;

	public float outerRadius = 0;
	
	public CircTileFrames(Texture texture, float innerRadius, float outerRadius,float tileAngle, int maxchars) {
		init(texture, innerRadius, outerRadius, tileAngle, maxchars);
	}
	
	public void init(Texture texture, float innerRadius, float outerRadius,float tileAngle,
			int maxchars) {
		this.maxchars = maxchars;
		this.tileAngle = tileAngle;
		this.innerRadius = innerRadius;
		this.outerRadius = outerRadius;
		_texture = texture;
		this.texture = texture;

		initAsMultiFrames(maxchars);
		
		
		
		float alpha = 0;
		
		short currentIndex = 0;
		short[] subIndices = new short[6];
		
		verticesBuffer.position(0);
		// Corner 0 is the inner edge at alpha, 1 is inner at alpha+tileAngle, 2 is outer at
		// alpha+tileAngle and 3 is outer at alpha; with innerRadius 10 and tileAngle 30, the first
		// segment's corners 0 and 1 are (-10, 0) and (-8.66, 5).
		for(int i = 0; i < maxchars; ++i) {
			
			// angles are in degrees, 0.017453292f converts to radians
			rectVertices[0] = -FastMath.cos(alpha * 0.017453292f) * innerRadius;
			rectVertices[1] = FastMath.sin(alpha * 0.017453292f) * innerRadius;
			rectVertices[9] = -FastMath.cos(alpha * 0.017453292f) * outerRadius;
			rectVertices[10] = FastMath.sin(alpha * 0.017453292f) * outerRadius;
			
			rectVertices[3] = -FastMath.cos((alpha + tileAngle) * 0.017453292f) * innerRadius;
			rectVertices[4] = FastMath.sin((alpha + tileAngle) * 0.017453292f) * innerRadius;
			rectVertices[6] = -FastMath.cos((alpha + tileAngle) * 0.017453292f) * outerRadius;
			rectVertices[7] = FastMath.sin((alpha + tileAngle) * 0.017453292f) * outerRadius;
			
			verticesBuffer.put(rectVertices);
			
			alpha += (intervalAngle + tileAngle);
			
			//init opengl 16 bit index buffer
			for (int idx = 0; idx < 6; idx++) {
				// Shifts the two-triangle pattern onto this segment's four vertices; indices are
				// shorts, so 4*maxchars must fit that range.
				subIndices[idx] = (short) (INDEX_ARRAY[idx] + currentIndex);
			}
			indexBuffer.put(subIndices);
			currentIndex += 4; // 4, since we have four vertices to display.	
			
		}
		
		
	}
	
	float[] cache = new float[2];	
	/**
	 * Fills quads 0..length-1 from tiles charsArray[start..start+length), reading 8 floats per
	 * tile at tile*8; a length above maxchars overflows the buffer. Each tile's last coordinate
	 * pair is written first, then its first three, so corners are rotated one place relative to
	 * TileFrames.update.
	 */
	public void update(int[] charsArray, int start, int length) {		
		
		textureBuffer.position(0);
		int to = start + length;
		for (int i = start; i < to; i++) {
				
				cache[0] = _texture.tileBytes[charsArray[i] * 8 + 6] ;
				cache[1] = _texture.tileBytes[charsArray[i] * 8 + 7] ;
				
				textureBuffer.put(cache);
				textureBuffer.put(_texture.tileBytes,
						charsArray[i] * 8, 6);
			
		}
		textureBuffer.position(0);

		indexNumber = length * 6;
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

	/**
	 * Unlike CommonFrame.draw, this skips the visible check and the update() call.
	 */
	@Override
	public void draw(GL10 gl) {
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
	
	/**
	 * Scales by the smaller screen ratio, so going from 800x480 to 1600x1200 gives 2. init then
	 * makes new buffers, so texture coordinates need another update call.
	 */
	@Override
	public void resize(){
		float scalex = Racing.graphics.getWidth() / mDesignedScreenWidth;
		float scaley = Racing.graphics.getHeight() / mDesignedScreenHeight;
		float scale = scalex;
		if(scale >scaley)
		{scale = scaley;
		}
		
		this.width = width*scale;
		this.height = height*scale;
		
		this.origin.x = origin.x * scale;
		this.origin.y = origin.y * scale;
		this.innerRadius = innerRadius*scale;
		this.outerRadius = outerRadius*scale;
		
		init(_texture, innerRadius, outerRadius,tileAngle,maxchars);
		mDesignedScreenHeight = Racing.graphics.getHeight();
		mDesignedScreenWidth = Racing.graphics.getWidth();
	}

}
