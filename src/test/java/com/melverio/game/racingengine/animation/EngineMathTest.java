package com.melverio.game.racingengine.animation;

import static org.junit.Assert.*;

import com.melverio.game.racingengine.BaseGame;
import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.core.Object3d;
import com.melverio.game.racingengine.core.Object3dGroup;
import com.melverio.game.racingengine.core.system.Time;
import com.melverio.game.racingengine.core.texture.Texture;
import com.melverio.game.racingengine.core.texture.TextureManager;
import com.melverio.game.racingengine.math.Matrix4f;
import com.melverio.game.racingengine.math.Vector3f;
import com.melverio.game.racingengine.physics.collision.CollDetector;
import com.melverio.game.racingengine.physics.collision.CollManager;
import com.melverio.game.racingengine.physics.collision.CollObject;
import com.melverio.game.racingengine.physics.collision.CollRectangle;
import com.melverio.game.racingengine.widget.AbstractCoordTransAbleWidget;
import com.melverio.game.racingengine.widget.AlignType;
import com.melverio.game.racingengine.widget.frames.ClockFrame;
import com.melverio.game.racingengine.widget.frames.TextureSplit;
import com.melverio.game.racingengine.widget.interpolator.InterpolaterState;
import com.melverio.game.racingengine.widget.interpolator.LinearInterpolater;
import com.melverio.game.racingengine.widget.interpolator.SpringInterpolater;
import com.studio.game.roblox.GameManager;
import com.studio.game.roblox.global.Levels;
import com.studio.game.roblox.model.Car;
import com.studio.game.roblox.model.CarManager;
import com.studio.game.roblox.model.CarState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EngineMathTest {

	@Test
	public void carLaneChangeEndsInNextLane() {
		// These statics are set by hand because no activity is built in this test. getDeltaTime is
		// pinned to 16 ms so the lane change does not depend on the wall clock.
		Racing.assetManager = RuntimeEnvironment.getApplication().getAssets();
		Racing.textureManager = new TextureManager();
		final Time frame = new Time().setMilliSeconds(16);
		Racing.game = new BaseGame() {
			@Override
			public Time getDeltaTime() {
				return frame;
			}
		};
		GameManager.CurrentLevel.set(Levels.ALL_LEVELS[0]);
		Object3dGroup group = new Object3dGroup("Group_car");
		Object3d body = new Object3d("car_body", null);
		group.addObject(new Object3d("car_shadow", null));
		group.addObject(body);
		group.addObject(new Object3d("qiche_weideng_L", null));
		group.addObject(new Object3d("qiche_weideng_R", null));
		Car car = new Car(group, body);
		car.locate(Car.CarLocateMode.INIT, false, null, new Vector3f(0, -50, 0));
		int lane = car.getTrafficLane();
		// The turn direction keeps the target lane in range: a lane below 2 moves up one with
		// turnLeft, any other lane moves down one with turnRight.
		if (lane < 2)
			car.turnLeft();
		else
			car.turnRight();
		// The 20000 cap stops the loop if the car never returns to GearNormal, so the lane
		// assertion fails instead of the test hanging.
		for (int i = 0; i < 20000 && car.getState() != CarState.GearNormal; i++)
			car.update();
		int next = lane < 2 ? lane + 1 : lane - 1;
		assertEquals(next, car.getTrafficLane());
		float w = CarManager.TrafficLaneWidth;
		// Lane centres sit at (lane - 1) * width, so lane 1 is x 0 and lane 2 is x width. A
		// quarter lane of slack allows for a car still settling.
		assertEquals((next - 1) * w, group.StateM.GetT(new Vector3f()).x, w / 4);
	}

	@Test
	public void collDetectorTellsOverlapFromNearMiss() {
		CollRectangle a = new CollRectangle(2, 2), b = new CollRectangle(2, 2);
		a.setPosition(new Vector3f());
		Vector3f one = new Vector3f(1, 1, 1), turn = new Vector3f(0, 0, 45);
		// the diamond's bounding box covers a's corner, the diamond itself does not
		b.transform(new Matrix4f().set(one, turn, new Vector3f(2.2f, 2.2f, 0)));
		// The diamond's half diagonal is 1.414. At (2.2, 2.2) its centre is 1.2 * 1.414 = 1.70
		// from a's corner (1, 1), so they do not touch, though its box spans 0.79 to 3.61. At
		// (1.6, 1.6) the distance is 0.85, so they overlap.
		assertFalse(CollDetector.checkOBB(a, b));
		b.transform(new Matrix4f().set(one, turn, new Vector3f(1.6f, 1.6f, 0)));
		assertTrue(CollDetector.checkOBB(a, b));
		// a point against the rectangle's own x extent, -1 to 1
		assertTrue(new CollDetector().checkAABBWithX(a, 0.5f));
		assertFalse(new CollDetector().checkAABBWithX(a, 3));
		// an object added after a removal is still checked against each other one
		CollManager manager = new CollManager();
		CollObject gone = new CollObject(2, 2, 2, 2), away = new CollObject(2, 2, 2, 2);
		CollObject near = new CollObject(2, 2, 2, 2), added = new CollObject(2, 2, 2, 2);
		// Both of away's boxes are moved 10 along x. That leaves near, at the origin with added,
		// as the only thing checkColl can find.
		away.AABB.setPosition(new Vector3f(10, 0, 0));
		away.OBB.setPosition(new Vector3f(10, 0, 0));
		manager.addCollObject(gone);
		manager.addCollObject(away);
		manager.addCollObject(near);
		manager.removeCollObject(gone);
		manager.addCollObject(added);
		assertTrue(manager.checkColl(added));
	}

	@Test
	public void setPositionMapsDesignScreenToGl() {
		AbstractCoordTransAbleWidget w = new AbstractCoordTransAbleWidget() {
			{
				width = 100;
				height = 50;
			}
		};
		// The numbers put the GL origin at the centre of a 480x800 design screen with y up. Screen
		// (240, 800) gives left 240 - 240 = 0 and bottom 400 - 800 = -400.
		w.setPosition(240, 800, AlignType.LEFTBOTTOM);
		assertEquals(0, w.getLeft(), 1e-3);
		assertEquals(-400, w.getBottom(), 1e-3);
		// a top-left point moves down by the height to the widget's own bottom-left origin
		w.setPosition(0, 0, AlignType.LEFTTOP);
		assertEquals(-240, w.getLeft(), 1e-3);
		// Top-left (0, 0) gives top 400, so the bottom is 400 - 50 = 350.
		assertEquals(350, w.getBottom(), 1e-3);
		// against a reference widget's size, though this one has no parent
		AbstractCoordTransAbleWidget ref = new AbstractCoordTransAbleWidget() {
			{
				width = 200;
				height = 100;
			}
		};
		w.setPosition(0, 0, AlignType.LEFTTOP, ref);
		// Against the 200x100 reference: left 0 - 200 / 2 = -100, bottom 100 / 2 - 0 - 50 = 0.
		assertEquals(-100, w.getLeft(), 1e-3);
		assertEquals(0, w.getBottom(), 1e-3);
	}

	@Test
	public void boneTakesInterpolatedKeyFramePair() {
		Animation animation = new Animation();
		AnimationTrack track = new AnimationTrack();
		track.addKeyFrame(new KeyFrame(0, new Vector3f(), new Vector3f(), new Vector3f(1, 1, 1)));
		track.addKeyFrame(new KeyFrame(1000, new Vector3f(10, 0, 0), new Vector3f(0, 0, 90),
				new Vector3f(1, 1, 1)));
		track.update();
		animation.addTrack(track);
		Bone bone = new Bone();
		track.bindNode(bone);
		animation.CurrentTime = 1500; // loops: 500 ms into the pair, half way
		Vector3f p = new Vector3f(1, 0, 0);
		bone.getGlobalMatrix().MultT(p, p);
		// Halfway the bone is moved 5 and turned 45 degrees, so (1, 0, 0) becomes (5 + cos 45, sin
		// 45).
		assertEquals(5 + 0.7071f, p.x, 1e-3);
		assertEquals(0.7071f, p.y, 1e-3);
		// not looping, in a stack of the first 500 ms: the pose holds at the stack's end
		animation.addAnimationStack(new AnimationStack(0L, 500L));
		animation.setCurrentStack(0);
		animation.setAnimationStackState(true);
		animation.animationLoop(false);
		animation.CurrentTime = 800;
		p.set(1, 0, 0);
		bone.getGlobalMatrix().MultT(p, p);
		// 800 ms is past the stack's 500 ms end, so x still has its 500 ms value.
		assertEquals(5 + 0.7071f, p.x, 1e-3);
	}

	@Test
	public void clockFrameShowsMinutesSecondsHundredths() {
		Texture digits = new Texture("clock");
		digits.width = 120;
		digits.height = 10;
		digits.col = 12;
		digits.tileBytes = TextureSplit.split(digits);
		ClockFrame clock = new ClockFrame(digits, 1, 8);
		clock.setNumber(12345);
		// 12345 is read as hundredths of a second: 2 min 03.45 s gives digits 0 2, 0 3, 4 5. Tiles
		// 10 and 11 stand between the fields.
		assertArrayEquals(new int[] { 0, 2, 10, 0, 3, 11, 4, 5 }, clock.digits);
	}

	@Test
	public void linearInterpolatorRunsToItsEnd() throws InterruptedException {
		// The waits assume the run takes more than 50 ms and less than 550 ms.
		LinearInterpolater inter = new LinearInterpolater(0, 100, 0.5f);
		inter.start();
		Thread.sleep(50);
		inter.update();
		assertTrue(inter.getValue() > 0 && inter.getValue() < 100);
		Thread.sleep(500);
		inter.update();
		inter.update();
		assertEquals(InterpolaterState.Ended, inter.getState());
		assertEquals(100, inter.getValue(), 0);
	}

	@Test
	public void springInterpolatorSettlesTowardRest() throws InterruptedException {
		SpringInterpolater spring = new SpringInterpolater(100);
		spring.start();
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(20);
			spring.update();
		}
		// critically damped from rest: on its way down to 0, never past it
		assertTrue(spring.getValue() > 0 && spring.getValue() < 100);
		// After 1.5 s the spring is still moving, so it has not been marked Ended.
		assertEquals(InterpolaterState.Running, spring.getState());
	}
}
