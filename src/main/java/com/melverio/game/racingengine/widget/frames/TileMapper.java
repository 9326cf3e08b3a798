/*
 * Hook that TileFrames.update calls on tile values before reading their texture coordinates.
 */
package com.melverio.game.racingengine.widget.frames;

public abstract class TileMapper {

	protected int[] charsmapping = null;

	public TileMapper(int[] mapping) {
		charsmapping = mapping;
	}
	public TileMapper(){
	}
	public abstract void mapping(int[] chars, int from, int len);
}
