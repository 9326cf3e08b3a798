package com.studio.game.roblox.widget.panel;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.widget.AlignType;
import com.melverio.game.racingengine.widget.frames.SingleFrame;
import com.studio.game.roblox.GameActivity;
import com.studio.game.roblox.SharedPrefs;
import com.studio.game.roblox.global.GameState;
import com.studio.game.roblox.global.Shared;
import com.studio.game.roblox.global.Sounds;

/**
 * The HUD of the tutorial race: after each STEP_SPAN of racing it shows the next hint and stops
 * the race (Paused) until a touch; the touch on the last hint ends the tutorial.
 */
public class TutorialPanel extends GamePanel {

	/** True while a hint waits for a touch: the race stands still and back does nothing. */
	public static volatile boolean Paused = false;

	/**
	 * In milliseconds, as mRaceTime counts.
	 */
	private static final long STEP_SPAN = 1000;
	private static final String[] STEPS = { "tut_steer", "tut_speed", "tut_done" };

	private SingleFrame mHint;
	private int mStep;
	private long mRaceTime;

	public TutorialPanel(String name) {
		super(name);
		mHint = new SingleFrame(Racing.textureManager.getTexture(STEPS[0]));
		mHint.setPosition(240, 300, AlignType.CENTER);
		mHint.visible = false;
		addChild(mHint);
	}

	/** Starts again from the first step, as a new tutorial race does. */
	public void reset() {
		Paused = false;
		mStep = 0;
		mRaceTime = 0;
		mHint.visible = false;
	}

	@Override
	public void update() {
		super.update();
		// Race time counts only while this page shows, no hint waits and the game is PLAYING, so
		// paused time adds nothing.
		if (!visible || Paused || Shared.gameManager().getGameState() != GameState.PLAYING)
			return;
		mRaceTime += Racing.game.getDeltaTime().getMilliSeconds();
		// Thresholds are cumulative: hint n comes after (n + 1) * 1000 ms of racing, so at 1000,
		// 2000 and 3000 ms.
		if (mStep < STEPS.length && mRaceTime > (mStep + 1) * STEP_SPAN) {
			mHint.texture = Racing.textureManager.getTexture(STEPS[mStep]);
			mHint.visible = true;
			Paused = true;
		}
	}

	@Override
	public boolean touchDown(float x, float y) {
		// Without a hint, touches go to the page, which holds the pause button.
		if (!Paused)
			return super.touchDown(x, y);
		Paused = false;
		mHint.visible = false;
		// The touch on the last hint saves the tutorial as finished; mStep then equals
		// STEPS.length, so no more hints come.
		if (++mStep == STEPS.length) {
			GameActivity.playSound(Sounds.TutorialEnd);
			SharedPrefs.saveTutorialFinishedState(GameActivity.INSTANCE, true);
			Shared.gameManager().tutorialFinished();
		}
		// The touch that closes a hint is consumed.
		return true;
	}
}
