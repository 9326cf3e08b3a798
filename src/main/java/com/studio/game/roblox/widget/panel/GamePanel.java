package com.studio.game.roblox.widget.panel;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.core.texture.Texture;
import com.melverio.game.racingengine.widget.AlignType;
import com.melverio.game.racingengine.widget.Page;
import com.melverio.game.racingengine.widget.frames.NumberFrames;
import com.melverio.game.racingengine.widget.frames.SingleFrame;
import com.studio.game.roblox.global.Shared;

/**
 * The race HUD: speedometer, boost, score digits and the rider's face (the pause button is added
 * by MenuManager). Transparent, so the race shows through.
 */
public class GamePanel extends Page {

	public enum FaceMode {
		Smile, Normal
	}

	private Autometer mAutometer;
	private NumberFrames mScore;
	private SingleFrame mFace;
	private Texture mSmile;
	private Texture mNormal;

	public GamePanel(String name) {
		// The menu_blank background lets the race show through.
		super(name, 0.5f, 0.5f, 480, 800, Racing.textureManager.getTexture("menu_blank"));
		mAutometer = new Autometer();
		addChild(mAutometer);
		addChild(new Boost());

		mScore = new NumberFrames(Racing.textureManager.getTexture("menu_digits"), 0, 7);
		// The score sits right of the pause button, which MenuManager centres at (42, 42).
		mScore.setPosition(90, 22, AlignType.LEFTTOP);
		mScore.setNumber(0);
		addChild(mScore);

		mSmile = Racing.textureManager.getTexture("face_smile");
		mNormal = Racing.textureManager.getTexture("face_normal");
		mFace = new SingleFrame(mNormal);
		// The face is anchored by its bottom edge, 10 units above the bottom of the 800-high
		// screen.
		mFace.setPosition(10, 790, AlignType.LEFTBOTTOM);
		addChild(mFace);
	}

	public void showFace(FaceMode mode) {
		// Any mode but Smile shows the normal face.
		mFace.texture = mode == FaceMode.Smile ? mSmile : mNormal;
	}

	@Override
	public void update() {
		super.update();
		// Speed and score are read from Shared every frame.
		mAutometer.setSpeed(Shared.speed);
		mScore.setNumber((int) Shared.score);
	}
}
