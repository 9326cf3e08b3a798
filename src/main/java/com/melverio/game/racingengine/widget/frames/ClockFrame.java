/*
 * Shows a count of hundredths as two-digit minute, second and hundredth groups, with tile 10 and
 * tile 11 between them; for example, 6512 becomes 0,1,10,0,5,11,1,2. It needs at least 8 slots, or
 * 9 with a prefix.
 */
package com.melverio.game.racingengine.widget.frames;

import android.util.Log;

import com.melverio.game.racingengine.core.texture.Texture;

public class ClockFrame extends NumberFrames {

	public ClockFrame(Texture texture, float margin,
			int maxchars) {
		super(texture, margin, maxchars);
	}
	
	/**
	 * Repeated here so the call reaches this class's private intToDigits rather than the parent's.
	 */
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

	static private int intToDigits(int num, int[] out, int to) {
		// hundredths
		int start = fill100(num%100, out, to);			
		num = num /100;
		out[--start] = 11;
		// seconds
		start = fill100(num%60, out, start);
		num = num /60;		
		out[--start] = 10;
		// minutes
		start = fill100(num%60, out, start);
		num = num /60;
		if(num>0){
			Log.e("RacingEngine", "Clock Err: time is big than one hour." );
		}
		return start;
	}

	static private int fill100(int num, int[] out, int to) {
		out[--to] = num % 10;
		num = num / 10;
		out[--to] = num % 10;
		return to;
	}
}
