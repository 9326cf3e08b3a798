/*
 * Holds a text string and a screen position mapped from fractional coordinates to a centre origin.
 * All IWidget methods are empty or return fixed values, so nothing is drawn and touches are never
 * consumed.
 */
package com.melverio.game.racingengine.widget.font;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.widget.IWidget;

import javax.microedition.khronos.opengles.GL10;

public class TextView implements IWidget {
	private float _x;
	private float _y;
	private float _width;
	private float _height;

	private String _text;

	public TextView(float sX, float sY, String text) {
		// _width and _height are still 0 at this point, so the position is just the centre-origin
		// mapping of sX and sY.
		this._x = (sX - 0.5f) * Racing.graphics.getWidth() + _width / 2;
		this._y = (-sY + 0.5f) * Racing.graphics.getHeight() - _height / 2;
		this._text = text;
	}

	@Override
	public void draw(GL10 gl) {
	}

	@Override
	public boolean touchDown(float x, float y) {
		return false;
	}

	@Override
	public boolean touchMove(float x, float y) {
		return false;
	}

	@Override
	public boolean touchUp(float x, float y) {
		return false;
	}

	@Override
	public void hide() {
	}

	@Override
	public void show() {
	}

	@Override
	public void update() {
	}

	@Override
	public void setActionShield(boolean state) {
	}

	/**
	 * Only stores the string; draw does not render it.
	 */
	public void setText(String text) {
		this._text = text;
	}

	@Override
	public String getName() {
		// Returns null, so this widget never reports a name.
		return null;
	}
}
