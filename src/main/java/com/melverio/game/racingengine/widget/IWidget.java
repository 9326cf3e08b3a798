package com.melverio.game.racingengine.widget;

import javax.microedition.khronos.opengles.GL10;

public interface IWidget {

	String getName();
	
	void update();
	
	void draw(GL10 gl);
	
	/**
	 * When touched the screen, process to respond.
	 * 
	 * @param x
	 *            The X coordinate of screen
	 * @param y
	 *            The Y coordinate of screen
	 * @return Whether it is acceptable for widgets respond
	 */
	boolean touchDown(float x, float y);

	/**
	 * When leave touched and widgets are in that place, do somethings.
	 * 
	 * @param x
	 *            The X coordinate of screen
	 * @param y
	 *            The Y coordinate of screen
	 * @return Whether it is acceptable for widgets respond
	 */
	boolean touchUp(float x, float y);

	/**
	 * When touched the screen and move happened, response the state of moving
	 * 
	 * @param x
	 *            The X coordinate of screen
	 * @param y
	 *            The Y coordinate of screen
	 * @return Whether it is acceptable for widgets respond
	 */
	boolean touchMove(float x, float y);
	
	void setActionShield(boolean state);
	
	/**
	 * Enable to active
	 */
	void show();

	/**
	 * Disable to active
	 */
	void hide();
}
