/*
 * Leaves tile values unchanged, so each value is used directly as its tile number.
 */
package com.melverio.game.racingengine.widget.frames;

public class SequentTileMapper extends TileMapper {

	public static SequentTileMapper instance = new SequentTileMapper();

	@Override
	public void mapping(int[] chars, int from, int to) {
		// do nothing
	}

}
