/*
 * Computes texture coordinates for a texture cut into row by col equal cells, or for a single
 * quad, as 8 floats per quad in the corner order CommonFrame uses.
 */
package com.melverio.game.racingengine.widget.frames;

import com.melverio.game.racingengine.core.texture.Texture;

public class TextureSplit {
	public static float[] split(Texture texture) {
		
		int row = texture.row;
		int col = texture.col;
		float unitx, unity;
		int len =row * col * CommonFrame.FRAME_TEXTURE_FLOATS;
		float[] tarray = new float[len];
		// Gives the cell size as a fraction of the texture, so a split width of 64 on a 256-wide
		// texture gives 0.25.
		unitx = (float)(texture.getSplitWidth())
				/ (float)(texture.width);
		unity = (float)(texture.getSplitHeight())
				/ (float)(texture.height);

		float px= 0;
		float py=0;
		int next = 0;
		float nextx,nexty;
		for (int i = 0; i < row; ++i,py = nexty) {
			px = 0;
			nexty = py + unity;
			// Cells are stored row by row, so cell (i, j) starts at (i*col+j)*8.
			for (int j = 0; j < col; ++j,next+=8) {
				nextx = px + unitx;
				//0,1 | 2,3 | 4,5 | 6,7
				//0,0   0,1   1,1   1,0				
				tarray[next + 2] = px;
				tarray[next] = px;
				tarray[next + 7] = py;
				tarray[next + 1] = py;
				tarray[next + 6] = px+unitx ;
				tarray[next + 4] = px+unitx;
	
				tarray[next + 5] = nexty;
				tarray[next + 3] = nexty;
				px = nextx;
				
			}
		}
		return tarray;
	}

	public static void fillTexture(float[] tarray, Texture texture) {
		float x = 0;
		float y = 0;
		float w = texture.u2;
		float h = texture.v2;
		//0,0 0,1 1,1 1,0
		tarray[2] = tarray[0] = x;
		tarray[6] = tarray[4] = w;
		tarray[7] = tarray[1] = y;
		tarray[5] = tarray[3] = h;
	}
	/**
	 * Corners 0 and 3 get v top, and corners 1 and 2 get v down.
	 */
	public static void fillTexture(float[] tarray, float left,float top,
			float right,float down) {
		//0,0 0,1 1,1 1,0
		tarray[2] = tarray[0] = left;
		tarray[6] = tarray[4] = right;
		tarray[7] = tarray[1] = top;
		tarray[5] = tarray[3] = down;
	}
}
