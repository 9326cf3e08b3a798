/*
 * Abstract access to the drawing surface size, implemented by BaseGraphics.
 */
package com.melverio.game.racingengine;

public abstract class Graphics {
	public abstract int getWidth();
	
	public abstract int getHeight();
    
}
