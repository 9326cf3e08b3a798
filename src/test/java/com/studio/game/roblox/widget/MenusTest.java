package com.studio.game.roblox.widget;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.melverio.game.racingengine.BaseGraphics;
import com.melverio.game.racingengine.Racing;
import com.studio.game.roblox.GameActivity;
import com.studio.game.roblox.SharedPrefs;
import com.studio.game.roblox.global.GameState;
import com.studio.game.roblox.global.Shared;
import com.studio.game.roblox.model.MotoDatas;
import com.studio.game.roblox.model.MotoManager;
import com.studio.game.roblox.model.SelectMotoNode;
import com.studio.game.roblox.widget.panel.TutorialPanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.gl.GlStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pages' buttons at their 480x800 screen positions, through the activity. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private ActivityController<GameActivity> controller;
	private GameActivity activity;
	private GlStandIn gl;

	@Before
	public void setUp() {
		// The saved options are set before each start, and score 0 keeps every bike that needs a
		// score locked.
		SharedPrefs.saveSoundOption(app, true);
		SharedPrefs.saveTutorialFinishedState(app, true);
		Shared.score = 0;
	}

	private void start() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		gl = new GlStandIn();
		((BaseGraphics) Racing.graphics).onSurfaceCreated(gl.gl, null);
		((BaseGraphics) Racing.graphics).onSurfaceChanged(gl.gl, 480, 800);
		// Loading can take several frames, so up to 20 are drawn until the menu shows.
		for (int i = 0; i < 20 && state() != GameState.GAME_MENU; i++)
			frame();
		assertEquals("game_menu", page());
	}

	private void frame() {
		((BaseGraphics) Racing.graphics).onDrawFrame(gl.gl);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Each tap is a down and an up at the same point, followed by one frame so its result is
	 * applied.
	 */
	private void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
		frame();
	}

	private GameState state() {
		return Shared.gameManager().getGameState();
	}

	private String page() {
		return Shared.menuManager().getTopPageName();
	}

	@Test
	public void soundSwitchSurvivesARestart() {
		start();
		tap(240, 600);
		assertFalse(Shared.IsSoundEnabled);
		// The in-memory flag is set back to true. After the restart the saved off setting must win
		// over it.
		Shared.IsSoundEnabled = true;
		controller.pause().stop().destroy();
		start();
		assertFalse(Shared.IsSoundEnabled);
		tap(240, 600);
		assertTrue(SharedPrefs.getSoundOption(app));
	}

	@Test
	public void lockedBikeIsRefusedAndAFreeOneRaces() {
		start();
		tap(240, 510);
		assertEquals(GameState.SELECT_MOTO, state());
		assertEquals("select_moto", page());
		// This steps right until it reaches a bike that needs a score, which the start button must
		// refuse.
		while (MotoDatas.ALL_MOTOS[SelectMotoNode.getCurrentMotoIndex()].unLockScore == 0)
			tap(400, 600);
		int locked = SelectMotoNode.getCurrentMotoIndex();
		tap(240, 690);
		assertEquals(GameState.SELECT_MOTO, state());
		tap(80, 600);
		int free = SelectMotoNode.getCurrentMotoIndex();
		// One step left wraps round the bike list: from index 0 it lands on MOTO_COUNT - 1.
		assertEquals((locked + MotoDatas.MOTO_COUNT - 1) % MotoDatas.MOTO_COUNT, free);
		tap(240, 690);
		assertEquals(GameState.PLAYING, state());
		assertEquals("game_panel", page());
		assertEquals(free, MotoManager.getCurrentMotoIndex());
	}

	@Test
	public void pausePageResumesAndLeaves() {
		start();
		tap(240, 420);
		tap(42, 42);
		assertEquals(GameState.PAUSE, state());
		assertEquals("game_pause_panel", page());
		tap(240, 380);
		assertEquals(GameState.PLAYING, state());
		assertEquals("game_panel", page());
		tap(42, 42);
		tap(240, 480);
		assertEquals(GameState.GAME_MENU, state());
		assertEquals("game_menu", page());
	}

	@Test
	public void gameOverSubmitsANameAndRefusesAnEmptyOne() {
		start();
		tap(240, 420);
		Shared.gameManager().getMoto().crash();
		// The crash is forced and the game ended directly rather than waiting for the crash timer.
		Shared.gameManager().gameOver();
		ShadowLooper.idleMainLooper();
		frame();
		assertEquals("game_over", page());
		View field = activity.getUserNameEdit();
		assertEquals(View.VISIBLE, field.getVisibility());
		activity.getUserNameEdit().setText("");
		tap(240, 420);
		assertEquals(View.VISIBLE, field.getVisibility());
		// An empty name keeps the field on screen and opens dialog 1111.
		assertTrue(shadowOf(activity).getDialogById(1111).isShowing());
		activity.getUserNameEdit().setText("Rider");
		tap(240, 420);
		assertEquals(View.INVISIBLE, field.getVisibility());
		assertFalse(GameActivity.userNameState);
		tap(240, 510);
		assertEquals(GameState.GAME_MENU, state());
	}

	@Test
	public void firstStartRunsTheTutorialAndTheNextDoesNot() throws Exception {
		SharedPrefs.saveTutorialFinishedState(app, false);
		start();
		tap(240, 420);
		assertEquals("game_tutorial", page());
		for (int step = 0; step < 3; step++) {
			// Each tutorial step pauses by itself, so the loop draws frames for up to about two
			// seconds until it does.
			for (int i = 0; i < 100 && !TutorialPanel.Paused; i++) {
				Thread.sleep(20);
				frame();
			}
			assertTrue(TutorialPanel.Paused);
			float offset = Shared.offset;
			Thread.sleep(20);
			frame();
			// While the tutorial is paused, a further frame must not move offset.
			assertEquals(offset, Shared.offset, 0);
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(GameState.PLAYING, state());
			tap(240, 300);
			assertFalse(TutorialPanel.Paused);
		}
		// After the three steps the game is back at the menu and the tutorial is saved as done, so
		// the next start goes straight to the race panel.
		assertEquals(GameState.GAME_MENU, state());
		assertTrue(SharedPrefs.getTutorialFinishedState(app));
		tap(240, 420);
		assertEquals("game_panel", page());
	}
}
