package com.studio.game.roblox;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.melverio.game.racingengine.BaseGraphics;
import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.math.Vector3f;
import com.studio.game.roblox.global.GameState;
import com.studio.game.roblox.global.Shared;
import com.studio.game.roblox.model.Car;
import com.studio.game.roblox.widget.panel.Boost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

import standin.gl.GlStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameManagerTest {
	private GameActivity activity;
	private GameManager game;
	private GlStandIn gl = new GlStandIn();
	private ShadowSensorManager sensors;
	private Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	@Before
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		// The sensor is registered before the activity is built, so the game can find an
		// accelerometer.
		sensors.addSensor(accelerometer);
		// Marking the tutorial as done makes a menu tap start a race rather than the tutorial.
		SharedPrefs.saveTutorialFinishedState(app, true);
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		game = Shared.gameManager();
		BaseGraphics renderer = (BaseGraphics) Racing.graphics;
		renderer.onSurfaceCreated(gl.gl, null);
		renderer.onSurfaceChanged(gl.gl, 480, 800);
		frames(8);
	}

	/**
	 * Each frame sleeps 15 ms so that time moves on, then runs work posted to the main looper.
	 */
	private void frames(int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			Thread.sleep(15);
			gl.newFrame();
			((BaseGraphics) Racing.graphics).onDrawFrame(gl.gl);
			ShadowLooper.idleMainLooper();
		}
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	private void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
	}

	private Vector3f bike() {
		return game.getMoto().mBindObject.StateM.GetT(new Vector3f());
	}

	private ArrayList<Car> cars() {
		return game.mCarManager.cars;
	}

	/** Puts a car at (x, bike y + dy), crawling forward. */
	private Car place(int index, float x, float dy) {
		Car car = cars().get(index);
		car.locate(Car.CarLocateMode.FRONT, false, new Vector3f(x, bike().y + dy, 0), new Vector3f(0, -5, 0));
		return car;
	}

	private static float speedOf(Car car) throws ReflectiveOperationException {
		Field velocity = Car.class.getDeclaredField("mVelocity");
		velocity.setAccessible(true);
		return ((Vector3f) velocity.get(car)).y;
	}

	private void race() throws InterruptedException {
		game.startGame(0);
		frames(2);
	}

	@Test
	public void startLoadsToMenu() {
		assertEquals(GameState.GAME_MENU, game.getGameState());
		assertEquals("game_menu", Shared.menuManager().getTopPageName());
		assertTrue(gl.drawCalls > 0);
	}

	@Test
	public void raceFromMenuMovesAndTouchAccelerates() throws Exception {
		touch(MotionEvent.ACTION_DOWN, 240, 420);
		touch(MotionEvent.ACTION_UP, 240, 420);
		assertEquals(GameState.PLAYING, game.getGameState());
		assertEquals("game_panel", Shared.menuManager().getTopPageName());
		frames(3);
		float offset = Shared.offset;
		int speed = Shared.speed;
		touch(MotionEvent.ACTION_DOWN, 240, 300);
		frames(8);
		assertTrue(Shared.offset > offset);
		assertTrue(Shared.speed > speed);
		touch(MotionEvent.ACTION_UP, 240, 300);
		frames(1);
		assertFalse(Shared.acceleration);
	}

	@Test
	public void tiltSteersSideways() throws Exception {
		race();
		float x = bike().x;
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { -4, 9, 0 }).build());
		frames(3);
		assertTrue(bike().x < x);
		assertEquals(GameState.PLAYING, game.getGameState());
	}

	@Test
	public void hittingCarCrashesThenGameOver() throws Exception {
		race();
		// Forward is toward smaller y, so this car is 100 ahead of the bike in its path.
		place(0, 0, -100);
		frames(1);
		assertEquals(GameState.CRASH, game.getGameState());
		frames(1); // the first crashed frame sets Moto's two-second timer
		for (int i = 0; i < 100 && !"game_over".equals(Shared.menuManager().getTopPageName()); i++)
			Thread.sleep(50);
		assertEquals("game_over", Shared.menuManager().getTopPageName());
		assertEquals(GameState.GAME_OVER, game.getGameState());
	}

	@Test
	public void backPausesAndResumes() throws Exception {
		race();
		back();
		assertEquals(GameState.PAUSE, game.getGameState());
		assertEquals("game_pause_panel", Shared.menuManager().getTopPageName());
		float offset = Shared.offset;
		frames(3);
		assertEquals(offset, Shared.offset, 0);
		back();
		frames(2);
		assertEquals(GameState.PLAYING, game.getGameState());
		assertEquals("game_panel", Shared.menuManager().getTopPageName());
		assertTrue(Shared.offset > offset);
	}

	@Test
	public void passedCarScoresOnceTimesBoost() throws Exception {
		race();
		// A car 200 behind at x 130 counts as passed. With BoostLevel 2 the pass is worth 3, and
		// the later frames show it is counted only once.
		place(0, 130, 200);
		Boost.BoostLevel = 2;
		frames(1);
		assertEquals(3, Shared.score, 0);
		frames(2);
		assertEquals(3, Shared.score, 0);
		assertEquals(GameState.PLAYING, game.getGameState());
	}

	@Test
	public void carsLeftBehindComeAgainInFrontOrGo() throws Exception {
		race();
		int count = cars().size();
		// Cars 800 behind are either placed again more than 2000 ahead, or dropped if marked
		// tobeRemove.
		Car again = place(0, 130, 800);
		Car gone = place(1, -130, 800);
		gone.tobeRemove = true;
		frames(1);
		assertTrue(again.mBindObject.StateM.GetT(new Vector3f()).y < bike().y - 2000);
		assertTrue(cars().contains(again));
		assertFalse(cars().contains(gone));
		assertEquals(count - 1, cars().size());
	}

	@Test
	public void touchingCarsLeaveTheTrailingOneSlower() throws Exception {
		race();
		for (int lead = 0; lead < 2; lead++) {
			Car leader = cars().get(lead), trailing = cars().get(1 - lead);
			leader.locate(Car.CarLocateMode.FRONT, false, new Vector3f(130, bike().y - 3000, 0), new Vector3f(0, -100, 0));
			trailing.locate(Car.CarLocateMode.FRONT, false, new Vector3f(130, bike().y - 2900, 0), new Vector3f(0, -100, 0));
			frames(1);
			// the trailing car is set 20 slower than the leader, which pulls 3 away
			assertEquals(23, speedOf(trailing) - speedOf(leader), 0.01f);
		}
	}

	@Test
	public void leavingRoadCrashes() throws Exception {
		race();
		for (int i = 0; i < 4; i++) {
			// Four strong tilts to one side drive the bike off the road; up to 60 frames are
			// allowed for the crash.
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] { 9.8f, 0, 0 }).build());
		}
		for (int i = 0; i < 60 && game.getGameState() == GameState.PLAYING; i++) {
			frames(1);
		}
		assertEquals(GameState.CRASH, game.getGameState());
		assertTrue(bike().x > 100);
	}
}
