/*
 * Shows a frame that fades in and then out while rising, and hides itself when its timeline ends.
 * show records the start time and resets the height and fade, and draw calls update every frame to
 * recompute alpha and the drawn height Y from the elapsed time, so show must run before the bubble
 * is drawn.
 */
package com.melverio.game.racingengine.widget;

import com.melverio.game.racingengine.core.texture.Texture;
import com.melverio.game.racingengine.widget.frames.SingleFrame;

import javax.microedition.khronos.opengles.GL10;

public class Bubble extends SingleFrame{
	
	/**
	 * Fade-in ends at the first entry and the bubble vanishes at the second, in milliseconds; over
	 * the whole span it rises BubbleLength units.
	 */
	private long[] BubbleTime ={300, 600};
	private float BubbleLength = 100;
	
	private long startTime;
	
	private long duration;
	private float Y = 0.f;
	private float alpha = 0.0f;

	
	public Bubble(Texture texture) {
		super(texture);
		visible = false;
	}
	public void setTexture(Texture texture){
		this.texture = texture;
	}
	/**
	 *  Start to show the Bubble
	 */
	@Override
	public void show() {
		startTime = System.currentTimeMillis();
		visible = true;
		Y = origin.y;
		alpha = 0.0f;
	}
	
	@Override
	public void hide() {
		visible = false;
	}
	
	@Override
	public void update() {
		super.update();
		duration = System.currentTimeMillis() - startTime;
		// At 150 ms alpha is 0.5 and Y is origin.y + 25; at 450 ms alpha falls back to 0.5 and Y
		// is origin.y + 75.
		if(duration < BubbleTime[0]){
			alpha = 0.0f + 1.0f / BubbleTime[0]  * duration;
			Y = origin.y + BubbleLength / BubbleTime[1] * duration ;
		}else if(duration < BubbleTime[1]){
			alpha = 1.0f - 1.0f / (BubbleTime[1] - BubbleTime[0])  * (duration - BubbleTime[0]);
			Y = origin.y + BubbleLength / BubbleTime[1] * duration ;
		}else{
			visible = false;
		}
	}
	

	@Override
	public void draw(GL10 gl) {
		if(visible){
			update();
			boolean useAlpha = false;
			// Only a partly transparent bubble tints the color, and the color is reset afterward
			// so later draws are not faded.
			if(alpha != 1.0f){
				useAlpha = true;
				gl.glColor4f(1, 1, 1, alpha);
			}
			
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureID);
			gl.glPushMatrix();
			
			gl.glTranslatef(origin.x, Y, origin.z);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
			gl.glDrawElements(GL10.GL_TRIANGLES, indexNumber, GL10.GL_UNSIGNED_SHORT, indexBuffer);
			
			if(useAlpha){
				gl.glColor4f(1, 1, 1, 1);
			}
			gl.glPopMatrix();		
		}
	}

}
