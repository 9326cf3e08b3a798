/*
 * Swaps among default, pressed and selected textures and reports clicks to a listener. touchDown
 * inside the bounds marks the button pressed, touchMove shows the pressed or default texture
 * depending on whether the point is inside, and touchUp inside the bounds after a press restores
 * the default texture and calls the listener. Bounds come from the base widget's edge queries and
 * are compared strictly, so a touch exactly on an edge misses.
 */
package com.melverio.game.racingengine.widget;

import com.melverio.game.racingengine.core.texture.Texture;
import com.melverio.game.racingengine.widget.frames.SingleFrame;

public class Button extends SingleFrame {
	private Texture mDefaultTex;
	private Texture mPressedTex;
	private Texture mSelectedTex;	
	
	private boolean isPressed = false;
	/**
	 * Optional; touchUp skips the callback while it is null.
	 */
	ClickListener listener = null;
	
	
	public Button(float x, float y, AlignType type, Texture texture){
		super(texture);
		
		mDefaultTex = texture;
		// Without a pressed or selected texture the button keeps its default look.
		mPressedTex = mDefaultTex;
		mSelectedTex = mDefaultTex;
		setPosition(x, y, type);
	}
	public Button(float x, float y, AlignType type, Texture texture, Texture pTexture){
		this(x, y, type, texture);
		mPressedTex = pTexture;
	}
	public void onSelected() {
		texture = mSelectedTex;
	}
	
	public void onPressed() {
		isPressed = true;
		texture = mPressedTex;
	}
	
	public void onDefault() {
		isPressed = false;
		texture = mDefaultTex;
	}
	
	/**
	 * Leaves the selected texture and the pressed flag unchanged.
	 */
	public void setTextures(Texture def, Texture pres){
		mDefaultTex = def;
		mPressedTex = pres;
		
		texture = def;
	}

	public boolean touchDown(float x, float y) {
		if (visible && x > getLeft() && x < getRight() && y > getBottom() && y < getTop()) {
			onPressed();
			return true;
		}
		return false;
	}

	public boolean touchUp(float x, float y) {
		// The click fires only when the button was pressed and release lands inside the bounds;
		// releasing outside leaves the pressed state unchanged here.
		if (isPressed && visible && x > getLeft() && x < getRight() && y > getBottom() && y < getTop()) {
			onDefault();
			if (listener != null){
				listener.click(this);
			}
			return true;
		}
		return false;
	}

	/**
	 * Only the texture changes here, not isPressed, so dragging out and back in still lets a
	 * release inside count as a click.
	 */
	public boolean touchMove(float x, float y) {
		if (visible) {
			if (x > getLeft() && x < getRight() && y > getBottom() && y < getTop()) {
				texture = mPressedTex;
				return true;
			}
			texture = mDefaultTex;
		}
		return false;
	}
	
	public Button setClickListener(ClickListener listener){
		this.listener = listener;
		return this;
	}

	public static interface ClickListener{
		public void click(Button button);
	}
}
