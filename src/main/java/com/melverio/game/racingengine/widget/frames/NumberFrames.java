/*
 * Shows an integer's decimal digits as tiles, right-aligned in the digits array, with an optional
 * prefix tile before them. setNumber stores the value, and updateDigit rebuilds texture
 * coordinates only when it differs from previous. Because previous starts at Integer.MIN_VALUE,
 * any other first value always draws.
 */
package com.melverio.game.racingengine.widget.frames;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.core.texture.Texture;

public class NumberFrames extends TileFrames {

	public int previous = Integer.MIN_VALUE;
	public int number = 0;
	public int[] digits = null;
	public int prefix = -1;

	public NumberFrames(Texture texture, float charwidth, float charheight,
			float margin, int maxchars) {
		super(texture, charwidth, charheight, margin, maxchars);
		digits = new int[maxchars];
	}
	
	public NumberFrames(Texture texture, float margin, int maxchars) {
		super(texture, margin, maxchars);
		digits = new int[maxchars];
	}

	public NumberFrames(Texture _texture, float charwidth, float charheight,
			float margin, int maxchars, TileMapper mapper) {
		this(_texture, charwidth, charheight, margin, maxchars);
		this.tilemapper = mapper;
	}

	public void setNumber(int value) {
		number = value;
		updateDigit();
	}

	public void updateDigit() {
		if (number != previous) {// skip if same
			previous = number;
			int start = intToDigits(number, digits, maxchars);
			if (prefix != -1) {
				digits[--start] = prefix;
			}
			update(digits, start, maxchars - start);
		}
	}

	public void setPrefix(int prefix) {
		this.prefix = prefix;
	}

	/**
	 * Writes digits backward from index to and returns the first index used, so 305 with to 5
	 * fills out[2..4] with 3,0,5 and returns 2. Values below 10, including 0, take one slot, and
	 * the digits plus the prefix must fit within maxchars.
	 */
	static private int intToDigits(int num, int[] out, int to) {
		if (num >= 10) {
			while (num > 0) {
				out[--to] = num % 10;
				num = num / 10;
			}
		} else {
			out[--to] = num;
		}
		return to;
	}
	@Override
	public void resize(){
		float scalex = Racing.graphics.getWidth() / mDesignedScreenWidth;
		float scaley = Racing.graphics.getHeight() / mDesignedScreenHeight;
		
		// Sizes use the smaller ratio, while origin scales each axis by its own ratio.
		float scale = Math.min(scalex,scaley);
		
		this.width = width*scale;
		this.height = height*scale;
		this.origin.x = origin.x * scalex;
		this.origin.y = origin.y * scaley;
		
		
		this.charwidth = charwidth*scale;
		this.charheight = charheight*scale;		
		
		// init rebuilds the buffers, so the shown number is written again afterwards to refill the
		// texture coordinates.
		init(_texture, charwidth, charheight, margin, maxchars);
		mDesignedScreenHeight = Racing.graphics.getHeight();
		mDesignedScreenWidth = Racing.graphics.getWidth();
		
		previous = Integer.MIN_VALUE;
		updateDigit();
		update();
	}

}
