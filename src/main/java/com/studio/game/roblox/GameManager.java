package com.studio.game.roblox;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.game.featured.FeaturedHelper;
import com.game.featured.FeaturedNotificationObserver;
import com.melverio.game.racingengine.BaseGame;
import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.animation.SkeletonObject;
import com.melverio.game.racingengine.core.Object3d;
import com.melverio.game.racingengine.core.Object3dGroup;
import com.melverio.game.racingengine.core.scene.Camera;
import com.melverio.game.racingengine.core.scene.Scene;
import com.melverio.game.racingengine.core.texture.Texture;
import com.melverio.game.racingengine.core.texture.TextureManager;
import com.melverio.game.racingengine.math.Vector3f;
import com.melverio.game.racingengine.model.parser.Parser;
import com.melverio.game.racingengine.physics.PhysicsNode;
import com.melverio.game.racingengine.physics.collision.CollManager;
import com.melverio.game.racingengine.physics.collision.CollObject;
import com.studio.game.roblox.global.CollectionData;
import com.studio.game.roblox.global.GameState;
import com.studio.game.roblox.global.Level;
import com.studio.game.roblox.global.Levels;
import com.studio.game.roblox.global.Pages;
import com.studio.game.roblox.global.Shared;
import com.studio.game.roblox.global.Sounds;
import com.studio.game.roblox.model.Car;
import com.studio.game.roblox.model.CarManager;
import com.studio.game.roblox.model.CarSortingUnit;
import com.studio.game.roblox.model.CarState;
import com.studio.game.roblox.model.Man;
import com.studio.game.roblox.model.Moto;
import com.studio.game.roblox.model.MotoConfigureData;
import com.studio.game.roblox.model.MotoDatas;
import com.studio.game.roblox.model.MotoManager;
import com.studio.game.roblox.model.Road;
import com.studio.game.roblox.model.SelectMotoNode;
import com.studio.game.roblox.widget.panel.Boost;
import com.studio.game.roblox.widget.panel.TutorialPanel;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

/**
 * The game: loads the models, switches between menu, bike selection and race, and runs a race
 * (bike, rider, traffic, road, collisions, score) frame by frame.
 */
public class GameManager extends BaseGame implements FeaturedNotificationObserver {

	/**
	 * The level the race runs on now, copied from Levels.
	 */
	public static Level CurrentLevel = new Level();

	/** Scene units a level (and a scenery, through a tunnel) lasts: 1 km at 100 units a metre. */
	private static final float STAGE_LENGTH = 100000.0f;

	/** Textures the model files name (the bikes' own come from MotoDatas). */
	private static final String[] MODEL_TEXTURES = { "road_surface", "ground_0", "ground_1",
			"ground_3", "scenery_0", "scenery_1", "scenery_3", "bridge_water", "bridge_rail",
			"tunnel_wall", "tunnel_portal", "tunnel_light", "guidepost", "suidao_rukou_xia",
			"car_shadow", "car_body", "car_taillight", "moto_shadow", "moto_1_body", "moto_2_body",
			"moto_tire", "moto_boost", "moto_man_box", "man", "xuanche_floor", "xuanche_wall" };

	private final Activity mActivity;
	/**
	 * Volatile because the sensor listener and the collision callback read it without taking the
	 * lock.
	 */
	private volatile GameState mState = GameState.LOADING_TEXTURE;
	/**
	 * The next model file to load; advanced once per LOADING_MODEL frame.
	 */
	private int mLoadStep = 0;

	private final Scene mScene = new Scene();
	private final Camera mCamera = new Camera(new Vector3f(), new Vector3f());
	private final Road mRoad = new Road();
	private final CarSortingUnit mCarSorting = new CarSortingUnit();
	private final MotoManager mMotoManager = new MotoManager();
	CarManager mCarManager;
	private CollManager mCollManager;
	private Moto mMoto;
	private Man mMan;
	private Object3dGroup mManGroup;
	private boolean mTutorial;
	/**
	 * Scenery stages passed in this race, counted in STAGE_LENGTH steps.
	 */
	private int mStage;

	private final SensorEventListener mSensorListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			// Tilting to the right gives a negative x, which steers toward -x, the screen's right.
			if (mState == GameState.PLAYING && mMoto != null) {
				mMoto.setWheelSpinner(event.values[0]);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public GameManager(Activity activity, Handler handler) {
		mActivity = activity;
		_res = activity.getResources();
		_handler = handler;
		mCamera.zNear = 10;
		mCamera.zFar = Road.GENERAL_Z_FAR;
		// The clock runs from the start; only a paused race stops it.
		super.resume();
		FeaturedHelper.getInstance().setPauseDialogObserver(this);
	}

	/**
	 * The models' textures, so they are up before the first frame that draws them (the HUD's come
	 * with the menus' pages).
	 */
	public void registerTextures() {
		TextureManager tm = Racing.textureManager;
		for (String name : MODEL_TEXTURES) {
			tm.registerTexture(name);
		}
		for (MotoConfigureData moto : MotoDatas.ALL_MOTOS) {
			for (String name : moto.gasTextureNames) {
				tm.registerTexture(name);
			}
		}
	}

	public void registerSensorListener() {
		SensorManager sm = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Without an accelerometer nothing is registered and the bike gets no tilt steering.
		if (sensor != null) {
			sm.registerListener(mSensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void unregisterSensorListener() {
		((SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE))
				.unregisterListener(mSensorListener);
	}

	public GameState getGameState() {
		return mState;
	}

	public Scene getScene() {
		return mScene;
	}

	public Moto getMoto() {
		return mMoto;
	}

	/**
	 * A race with that bike: the tutorial level until the tutorial is finished, else the first
	 * level.
	 */
	public synchronized void startGame(int motoIndex) {
		// Needs loading finished: mMan, mManGroup and mCarManager are set by loadModels.
		mTutorial = !SharedPrefs.getTutorialFinishedState(mActivity);
		// Set before the car manager is reset below, which reads CurrentLevel.
		setLevel(mTutorial ? Levels.TUTORIAL : Levels.ALL_LEVELS[0]);
		mStage = 0;

		mMotoManager.setCurrentMoto(motoIndex);
		Object3dGroup group = mMotoManager.getCurrentMoto();
		if (mMoto == null) {
			mMoto = new Moto(group, motoIndex);
		} else {
			mMoto.setMotoGroup(group, motoIndex);
		}
		mMoto.reset();
		mMan.reset();
		// The rider starts exactly where the bike is.
		mManGroup.StateM.set(group.StateM);

		// A fresh collision manager per race, so no callback from an earlier race stays attached.
		mCollManager = new CollManager();
		mCollManager.left = CollectionData.RoadLeft;
		mCollManager.right = CollectionData.RoadRight;
		mCollManager.setRoot(new CollObject<PhysicsNode>(CollectionData.MotoAABBWidth,
				CollectionData.MotoAABBHeight, CollectionData.MotoOBBWidth,
				CollectionData.MotoOBBHeight) {
			@Override
			public void callbackOBB(CollObject<PhysicsNode> A, CollObject<PhysicsNode> B) {
				// A car hit, or B null: off the road. Only the first hit of a race counts.
				if (mState == GameState.PLAYING) {
					mMoto.crash();
				}
			}

			@Override
			public void update() {
				Vector3f t = Vector3f.getTemp();
				// t is released right after, so setPosition must take its values rather than keep
				// t.
				AABB.setPosition(mMoto.mBindObject.StateM.GetT(t));
				Vector3f.releaseTemp(t);
				OBB.transform(mMoto.mBindObject.StateM);
			}
		});
		mCarManager.reset(CurrentLevel, mCollManager);
		mCarSorting.setCarList(mCarManager.cars);
		mRoad.restart();

		mCamera.zFar = Road.GENERAL_Z_FAR;
		mScene.setCamera(mCamera);
		// Cleared and rebuilt under the lock renderImpl also holds, so no frame draws a half-built
		// scene.
		mScene.clear();
		mScene.addChild(mRoad);
		mScene.addChild(mCarSorting);
		mScene.addChild(group);
		mScene.addChild(mManGroup);
		// Places the camera before the first race frame is drawn.
		followCamera();

		Shared.score = 0;
		Shared.speed = 0;
		Shared.range = 0;
		Shared.acceleration = false;
		mState = GameState.PLAYING;
		super.resume();
		Shared.menuManager().showPage(mTutorial ? Pages.GAME_TUTORIAL_PAGE : Pages.GAME_PANEL_PAGE);
		mMoto.gearNormal();
		_handler.sendEmptyMessage(5);
	}

	public synchronized void selectMoto() {
		mState = GameState.SELECT_MOTO;
		mScene.clear();
		SelectMotoNode.createInstance();
		Shared.menuManager().showPage(Pages.SELECT_MOTO_PAGE);
	}

	public synchronized void returnMenu() {
		mState = GameState.GAME_MENU;
		mScene.clear();
		Shared.acceleration = false;
		GameActivity.stopAllSound();
		super.resume();
		Shared.menuManager().showPage(Pages.GAME_MENU_PAGE);
		_handler.sendEmptyMessage(4);
	}

	/**
	 * Called by TutorialPanel at its end; it saves nothing itself.
	 */
	public void tutorialFinished() {
		returnMenu();
	}

	@Override
	public synchronized void pause() {
		mState = GameState.PAUSE;
		super.pause();
	}

	@Override
	public synchronized void resume() {
		if (mState == GameState.PAUSE) {
			mState = GameState.PLAYING;
		}
		super.resume();
	}

	/** The featured dialog's pause flavour holds the game's clock while it is open. */
	@Override
	public void onPause() {
		// Only the clock stops; mState is left alone so onResume can tell this pause from the
		// player's.
		super.pause();
	}

	/** A race paused by the player stays paused when the dialog closes. */
	@Override
	public synchronized void onResume() {
		if (mState != GameState.PAUSE) {
			super.resume();
		}
	}

	/**
	 * Called by Moto.crash, before it slows the bike: the rider leaves with the bike's speed.
	 */
	public synchronized void crash() {
		if (mState != GameState.PLAYING) {
			return;
		}
		// Only the first crash of a race gets here; later hits return above.
		mState = GameState.CRASH;
		// The velocity's values are copied, so Moto slowing its own velocity afterwards doesn't
		// slow the rider.
		mMan.mSpeed.set(mMoto.mVelocity);
		mMan.mAcceleration.clear();
		mMan.crash();
	}

	/**
	 * Called from Moto's timer thread two seconds after a crash.
	 */
	public synchronized void gameOver() {
		// A race left or restarted within those two seconds is not covered by the game-over page.
		if (mState != GameState.CRASH) {
			return;
		}
		mState = GameState.GAME_OVER;
		Shared.menuManager().showPage(Pages.GAME_OVER_PAGE);
	}

	@Override
	public void create() {
		Racing.gl.glClearColor(0, 0, 0, 1);
		Racing.gl.glEnable(GL10.GL_TEXTURE_2D);
		Racing.gl.glEnable(GL10.GL_BLEND);
		// Source colour is added unscaled and the background kept by 1 - alpha, which expects
		// textures with premultiplied alpha.
		Racing.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	@Override
	public void resize() {
		Shared.menuManager().resize();
	}

	@Override
	public synchronized void renderImpl(GL10 gl) {
		// While loading, the scene is still empty, so only the menu pages are drawn.
		if (mState == GameState.LOADING_TEXTURE || mState == GameState.LOADING_MODEL) {
			drawLoading(gl);
			return;
		}
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		mScene.draw(gl);
		Shared.menuManager().update();
		Shared.menuManager().draw(gl);
	}

	@Override
	public void drawLoading(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		Shared.menuManager().update();
		Shared.menuManager().draw(gl);
	}

	@Override
	protected void updateFrameImpl() {
		switch (mState) {
		case LOADING_TEXTURE:
			// The registered textures went up before this first frame.
			Shared.menuManager().showPage(Pages.LOADING_PAGE);
			mState = GameState.LOADING_MODEL;
			break;
		case LOADING_MODEL:
			// One model file a frame, so the loading page is drawn meanwhile.
			if (loadModels(mLoadStep++)) {
				returnMenu();
			}
			break;
		case PLAYING:
			// The tutorial's own pause freezes the race while the state stays PLAYING.
			if (!TutorialPanel.Paused) {
				updateRace(true);
			}
			break;
		case CRASH:
			// After a crash the world keeps moving, so the rider's fall plays out.
			updateRace(false);
			break;
		default:
		}
	}

	private boolean loadModels(int step) {
		switch (step) {
		case 0:
			Parser road = parse("Models/road.data");
			// road.data must hold Group_road_0 to Group_road_6; a missing group throws.
			for (int i = 0; i < 7; i++) {
				mRoad.addRoadPiece(road.getParsedObjectGroup("Group_road_" + i));
			}
			mRoad.setGuidepost(road.getParsedObjectGroup("Group_guidepost").getObject("guidepost"));
			mRoad.setLightBox(road.getParsedObjectGroup("Group_lightbox"));
			mRoad.setTunnelEntranceLower(road.getParsedObjectGroup("Group_suidao_rukou_xia")
					.getObject("suidao_rukou_xia"));
			return false;
		case 1:
			Object3dGroup carGroup = parse("Models/car.data").getParsedObjectGroup("Group_car");
			// The car body is the group's second object.
			Object3d body = carGroup.Objects.get(1);
			Car car = new Car(carGroup, body);
			// The body keeps its own texture: the one its mesh names.
			car.textures = new Texture[] {
					Racing.textureManager.getTexture(body.mesh().textures().get(0).textureId) };
			mCarManager = new CarManager(car);
			return false;
		case 2:
			mMotoManager.createModels();
			return false;
		case 3:
			mManGroup = parse("Models/man.data").getParsedObjectGroup("Group_man");
			// The rider's object must be a skinned one, or this cast fails.
			mMan = new Man((SkeletonObject) mManGroup.Objects.get(0));
			return false;
		default:
			// The showroom is built now; it adds itself to the scene, which the menu clears.
			SelectMotoNode.getInstance();
			return true;
		}
	}

	private static Parser parse(String asset) {
		try {
			return new Parser(Racing.assetManager.open(asset));
		} catch (IOException e) {
			// Made unchecked so the failure leaves the frame update instead of continuing with a
			// model missing.
			throw new RuntimeException("Can't load " + asset, e);
		}
	}

	private void setLevel(Level level) {
		// Copied into the one shared Level, so anything holding CurrentLevel sees the new values.
		CurrentLevel.set(level);
		Moto.MinSpeed = level.minVelocity;
		Moto.MaxSpeed = level.maxVelocity;
	}

	/**
	 * One frame of the race; after a crash (playing false) things move on without input, score
	 * or collisions.
	 */
	private void updateRace(boolean playing) {
		if (playing) {
			// The gear changes only when the throttle flag and the bike's state disagree, not
			// every frame.
			if (Shared.acceleration && mMoto.getState() != CarState.GearUp) {
				mMoto.gearUp();
			} else if (!Shared.acceleration && mMoto.getState() == CarState.GearUp) {
				mMoto.gearNormal();
			}
		}
		mMoto.update();
		if (playing) {
			// The rider rides with the bike; once thrown he moves on his own.
			mManGroup.StateM.set(mMoto.mBindObject.StateM);
		} else {
			mMan.mBindObject.update();
			mMan.update();
		}
		// Cars are counted even after a crash, but only scored while playing.
		int passed = mCarManager.update(CurrentLevel);
		mRoad.update();
		mCollManager.update();
		mCarSorting.update();
		followCamera();
		if (!playing) {
			return;
		}
		// Each passed car scores boost level plus one, capped at 5: two cars at level 2 give 6, at
		// level 5 give 10.
		if (passed > 0) {
			// Boost level 5 shows the x5 of level 4.
			Shared.score += passed * (Math.min(Boost.BoostLevel, 4) + 1);
			GameActivity.playSound(Sounds.Overtake);
		}
		// The bike moves along -y in model space, so forward speed is minus its y velocity.
		Shared.speed = (int) -mMoto.mVelocity.y;
		Shared.range = Shared.offset;

		// Example: offset 250000 gives stage 2; passing several stages in one frame turns the
		// scenery once.
		int stage = (int) (Shared.offset / STAGE_LENGTH);
		if (stage > mStage) {
			mStage = stage;
			mRoad.turnScene();
			// The tutorial keeps its own level, but its scenery still turns.
			if (!mTutorial) {
				// Past the last level, the last one repeats.
				setLevel(Levels.ALL_LEVELS[Math.min(stage, Levels.ALL_LEVELS.length - 1)]);
				mCarManager.setLevel(CurrentLevel, Car.CarLocateMode.FRONT);
			}
		}
		// Checked last, once everything has moved this frame.
		mCollManager.checkColl();
	}

	/**
	 * The models' z-up, -y forward space is the world's y-up, +z forward one (their pre-rotation),
	 * so the bike is at world z = Shared.offset.
	 */
	private void followCamera() {
		// Example: offset 1000 puts the camera 250 up at z 550, aimed 30 up at z 1600.
		mCamera.position.set(0, 250, Shared.offset - 450);
		mCamera.target.set(0, 30, Shared.offset + 600);
	}
}
