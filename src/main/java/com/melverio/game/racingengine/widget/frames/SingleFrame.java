/*
 * Draws one quad over the texture's 0..u2 by 0..v2 region, sized u2Coord by v2Coord; show and hide
 * set the visible flag that CommonFrame.draw checks.
 */
package com.melverio.game.racingengine.widget.frames;

import com.melverio.game.racingengine.core.texture.Texture;
import com.melverio.game.racingengine.util.BufferUtils;

public class SingleFrame extends CommonFrame {	

	public SingleFrame(Texture texture) {
		initAsSingleFrame();
		initTexture(texture);
		setSize(texture.u2Coord,texture.v2Coord);
	}

	@Override
	public void update() {
		// Uploads vertices and texture coordinates only after a change sets dirty; the indices
		// 0,1,2 and 2,3,0 split the quad along the 0-2 diagonal.
		if(dirty){
			verticesBuffer.position(0);
			verticesBuffer.put(rectVertices);
			textureBuffer.position(0);
			textureBuffer.put(textureCoords);
			//0 1 2 2 3 0
			short[] indexBuffers = new short[]{0,1,2,2,3,0};
			indexBuffer = BufferUtils.makeShortBuffer(indexBuffers);
			indexBuffer.position(0);
			verticesBuffer.position(0);
			textureBuffer.position(0);
			dirty = false;
		}
	}
	
	@Override
	public boolean touchDown(float x, float y) {
		return false;
	}

	@Override
	public void show() {
		visible = true;
	}

	@Override
	public void hide() {
		visible = false;
	}
}
