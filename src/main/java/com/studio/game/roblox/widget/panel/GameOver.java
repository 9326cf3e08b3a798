package com.studio.game.roblox.widget.panel;

import android.os.Handler;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.widget.AlignType;
import com.melverio.game.racingengine.widget.Page;
import com.melverio.game.racingengine.widget.frames.NumberFrames;
import com.studio.game.roblox.GameActivity;
import com.studio.game.roblox.global.Shared;

/**
 * The game over page: the score, and the activity's name field over the GL view (handler
 * messages 1 show, 3 size, 2 hide) to submit it (the submit and menu buttons are added by
 * MenuManager).
 */
public class GameOver extends Page {

	/**
	 * Static and shared by all game over pages; every show clears it.
	 */
	private static volatile boolean Submitted = false;

	private NumberFrames mScore;

	public GameOver(String name) {
		super(name, 0.5f, 0.5f, 480, 800, Racing.textureManager.getTexture("gameover_bg"));
		mScore = new NumberFrames(Racing.textureManager.getTexture("menu_digits"), 0, 7);
		mScore.setPosition(240, 280, AlignType.LEFTTOP);
		mScore.setAlign(0.5f, 0);
		mScore.setNumber(0);
		addChild(mScore);
	}

	/** The score is sent: the name field goes. */
	public static void setSubmitted() {
		Submitted = true;
		// Message 2 hides the name field.
		GameActivity.INSTANCE.getHandler().sendEmptyMessage(2);
	}

	/** Hands the typed name to the activity; a refused one opens the name dialog. */
	public void submit() {
		if (Submitted)
			return;
		// Submitted is read again after OnSubmit: still false means the score was not taken, so
		// the name dialog opens.
		GameActivity.INSTANCE.OnSubmit(GameActivity.INSTANCE.getUserNameEdit().getText().toString());
		if (!Submitted)
			GameActivity.INSTANCE.showDialog(1111);
	}

	@Override
	public void show() {
		super.show();
		// Each new game over allows one new submit.
		Submitted = false;
		Handler handler = GameActivity.INSTANCE.getHandler();
		// The name field is shown, then sized, in this order on the handler.
		handler.sendEmptyMessage(1);
		handler.sendEmptyMessage(3);
		// Posted after the field messages, so the interstitial comes once they have run.
		handler.post(() -> GameActivity.INSTANCE.showInterstitial());
	}

	@Override
	public void hide() {
		super.hide();
		// Leaving the page always hides the name field.
		GameActivity.INSTANCE.getHandler().sendEmptyMessage(2);
	}

	@Override
	public void update() {
		super.update();
		mScore.setNumber((int) Shared.score);
	}
}
