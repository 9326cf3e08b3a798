/*
 * Simulates one traffic car. The car sits in a lane, moves its bound 3D group forward each frame,
 * changes lanes along a two-phase steering arc, brakes or speeds up with taillight feedback, and
 * settles contacts with other cars. locate places the car and resets its speed and turn state.
 * update then advances the group's StateM once per frame. turnLeft and turnRight only switch the
 * state that update carries out. Collision callbacks registered by buildCollObject set both cars'
 * speeds directly. Every car shares the static scratch values, CarManager.LaneVelocitys,
 * Shared.offset and GameManager.CurrentLevel.
 */
package com.studio.game.roblox.model;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.core.Object3d;
import com.melverio.game.racingengine.core.Object3dGroup;
import com.melverio.game.racingengine.core.system.Time;
import com.melverio.game.racingengine.core.texture.Texture;
import com.melverio.game.racingengine.math.FastMath;
import com.melverio.game.racingengine.math.Matrix4f;
import com.melverio.game.racingengine.math.Vector3f;
import com.melverio.game.racingengine.physics.PhysicsNode;
import com.melverio.game.racingengine.physics.collision.CollManager;
import com.melverio.game.racingengine.physics.collision.CollObject;
import com.studio.game.roblox.GameManager;
import com.studio.game.roblox.global.CollectionData;
import com.studio.game.roblox.global.Shared;

public class Car extends PhysicsNode implements Cloneable {

	/**
	 * INIT puts the car a random distance beyond 2000 units, and FRONT puts it on a grid beyond
	 * 3000. BACK leaves y at 0 unless locate is given a translation.
	 */
	public static enum CarLocateMode {
		INIT, FRONT, BACK
	}

	/**
	 * Its StateM is the car's world transform. Each move is multiplied into it, and locate
	 * overwrites it.
	 */
	public Object3dGroup mBindObject;
	private Object3d mCarBody;
	private Object3d mTaillightL;
	private Object3d mTaillightR;
	private Texture mLightRedTex;
	private Texture mLightYellowTex;

	/**
	 * Cars travel toward negative y, so a more negative y means a faster car.
	 */
	private Vector3f mVelocity = new Vector3f(0, -60, 0);
	private Vector3f mAcceleration = new Vector3f();

	private float mGeometryCoef = 100.0f;
	private Matrix4f mTransformM = new Matrix4f();

	public boolean scoreAdded = false;

	public Texture[] textures = null;

	/**
	 * Counts down once per update. While it is above zero, turns into AABBTouchLane are refused.
	 */
	public int AABBTouched = 0;
	public int AABBTouchLane = -1;

	/**
	 * Number of straight-driving updates left before the red lights set by gearDown are hidden.
	 */
	private int gearDownCount = 0;
	public boolean turnEnabled = true;
	public boolean turnTested = false;
	public boolean tobeRemove = false;

	/**
	 * processOne is true during the first phase of a lane change. turnDirty is true when a new
	 * turn may start.
	 */
	boolean processOne = true;
	boolean turnDirty = true;
	private int trafficLane;

	private float mFrontDistance = 3000.0f;
	private float mInitDistance = 2000.0f;
	private float mInitSpeed = 50.0f;
	private float mMinSpeed = 30.0f;
	private float mSpeedDistribute = 15.0f;

	private CarState mState;
	public CarManager.CarType type;
	/**
	 * Lane centre x for lanes 0, 1 and 2. trafficLane indexes this array, so it must stay within
	 * 0..2.
	 */
	private float[] trafficLaneXs = { -CarManager.TrafficLaneWidth, 0.0f,
			CarManager.TrafficLaneWidth };
	public CollObject<Car> collObject;

	public Car(Object3dGroup group, Object3d body) {

		mBindObject = group;
		mCarBody = body;
		mTaillightL = group.getObject("qiche_weideng_L");
		mTaillightR = group.getObject("qiche_weideng_R");
		mLightRedTex = Racing.textureManager.getTexture("chedeng_hong");
		mLightYellowTex = Racing.textureManager.getTexture("9ee61e203fcf");

	}

	public synchronized void update() {
		Time spanTime = Racing.game.getDeltaTime();
		// The speed floor is three quarters of the level's minVelocity, so 60 gives 45. A car
		// marked tobeRemove slows by 2 per update until it reaches that floor.
		mMinSpeed = GameManager.CurrentLevel.minVelocity / 4.0f * 3.0f;
		if (tobeRemove && mVelocity.y < -mMinSpeed) {
			mVelocity.y += 2;
		}

		if (mState == CarState.TurnLeft) {

			mTaillightR.visible = false;
			mTaillightL.setTexture(mLightYellowTex);
			mTaillightL.visible = true;
			if (processOne) {
				stepWithAngle(0.27925268f, spanTime);// 16 --> 0.279
				// Phase one ends once x passes the halfway boundary toward the next lane, and from
				// then on the car counts as being in that lane.
				if (mBindObject.StateM.GetT(TV).x >= (trafficLaneXs[trafficLane] + CarManager.TrafficLaneWidth / 2)) {
					processOne = false;
					trafficLane += 1;
				}
			} else {
				stepWithAngle(-0.19198622f, spanTime);// -11 --> -0.1919
				// Phase two counter-steers until x reaches the new lane centre, then straight
				// driving resumes.
				if (mBindObject.StateM.GetT(TV).x >= trafficLaneXs[trafficLane]) {
					resetAfterTurn();
				}
			}
		} else if (mState == CarState.TurnRight) {

			mTaillightR.setTexture(mLightYellowTex);
			mTaillightR.visible = true;
			mTaillightL.visible = false;
			if (processOne) {
				stepWithAngle(-0.27925268f, spanTime);
				// Mirror of the left turn: x falls past the lower half-lane boundary and the lane
				// index drops by one.
				if (mBindObject.StateM.GetT(TV).x <= trafficLaneXs[trafficLane]
						- CarManager.TrafficLaneWidth / 2) {
					processOne = false;
					trafficLane -= 1;
				}
			} else {
				stepWithAngle(0.19198622f, spanTime);
				if (mBindObject.StateM.GetT(TV).x <= trafficLaneXs[trafficLane]) {
					resetAfterTurn();
				}
			}
		} else {
			if (gearDownCount > 0) {
				gearDownCount--;
			} else {
				mTaillightL.visible = false;
				mTaillightR.visible = false;
			}

			// The step is the velocity scaled by elapsed hours × 1000 × mGeometryCoef. For
			// example, y = -60 over 1/60 s (1/216000 h) moves about -27.8 units.
			mVelocity.dot(spanTime.getHours() * 1000.0f * mGeometryCoef,
					WorldVelocity);
			mTransformM.setT(WorldVelocity);

			mBindObject.StateM.multiply(mTransformM);
		}

		if (AABBTouched > 0) {
			AABBTouched--;
		}
	}

	private void resetAfterTurn() {
		mTaillightR.visible = false;
		mTaillightL.visible = false;
		processOne = true;
		turnDirty = true;
		mState = CarState.GearNormal;
	}

	/**
	 * Scratch values shared by every car and overwritten on each call. update reads the position
	 * into TV after stepWithAngle has used it.
	 */
	static Matrix4f RM = new Matrix4f();
	static Vector3f RV = new Vector3f();
	static Matrix4f TM = new Matrix4f();
	static Vector3f TV = new Vector3f();
	static Vector3f DstTV = new Vector3f();
	static Vector3f GeomTV = new Vector3f();

	static Vector3f WorldVelocity = new Vector3f();

	private void stepWithAngle(float steerAngle, Time spanTime) {
		float turnAngle;
		float axleLength = 1.8f;
		// Uses a wheelbase of 1.8. For 0.27925268 rad, tan is about 0.287 and the radius is about
		// 6.28, and the pivot x is 50 times that.
		float steerRadius = axleLength / FastMath.tan(steerAngle);
		TV.set(steerRadius * 50, axleLength, 0.0f);
		// The turn angle is this frame's distance divided by |TV|, in radians, then signed like
		// steerAngle and converted to degrees.
		Vector3f tempV = Vector3f.getTemp();
		// turn angle in degrees
		turnAngle = steerAngle / FastMath.abs(steerAngle)
				* mVelocity.dot(spanTime.getHours(), tempV).length() * 1000.0f
				/ TV.length() * 57.295776f;
		Vector3f.releaseTemp(tempV);
		// Scales the pivot to geometry units and moves it into world space. It then rotates as
		// T*R*inverse(T), so the car swings about the pivot rather than its own origin.
		TV.dot(mGeometryCoef, GeomTV);
		mBindObject.StateM.MultT(GeomTV, DstTV);
		TM.setT(DstTV);
		RV.set(0, 0, turnAngle);
		RM.setR(RV);
		Matrix4f tmp = Matrix4f.getTemp();
		Matrix4f tmp2 = Matrix4f.getTemp();
		Matrix4f.multiply(TM, RM, tmp);
		Matrix4f.invert(TM, tmp2);
		Matrix4f.multiply(tmp, tmp2, mTransformM);
		Matrix4f.releaseTemp(tmp);
		Matrix4f.releaseTemp(tmp2);
		mBindObject.StateM.multiply(mTransformM);
	}

	public void turnRight() {
		// Refuses the turn while a recent contact lies in lane trafficLane - 1, which is the lane
		// a right turn enters.
		if (AABBTouched > 0 && AABBTouchLane == trafficLane - 1) {
			return;
		}
		// Only one turn is taken until resetAfterTurn() sets turnDirty again.
		if (turnDirty) {
			mState = CarState.TurnRight;
			turnDirty = false;
		}
	}

	public void turnLeft() {
		if (AABBTouched > 0 && AABBTouchLane == trafficLane + 1) {
			return;
		}
		if (turnDirty) {
			mState = CarState.TurnLeft;
			turnDirty = false;
		}
	}

	public void locate(CarLocateMode mode) {
		locate(mode, false, null, null);
	}

	public void locate(CarLocateMode mode, boolean follow) {
		locate(mode, follow, null, null);
	}

	public synchronized void locate(CarLocateMode mode, boolean follow,
			Vector3f translate, Vector3f velocity) {
		float ypos = 0;
		int indexX = (int) (FastMath.nextRandomFloat() * 3);
		if (mode == CarLocateMode.FRONT) {
			// index gives a 200-unit row (index / 3) and a lane (index % 3). For example, 14 gives
			// row 4 and lane 2, so y = -offset - 3800.
			int index = FastMath.nextRandomInt(0, 44);
			ypos = -Shared.offset - mFrontDistance - index / 3 * 200;
			indexX = index % 3;
		} else if (mode == CarLocateMode.INIT) {
			ypos = -Shared.offset - mInitDistance - FastMath.nextRandomFloat()
					* CarManager.CarDistribution;
		}
		if (textures != null) {
			int textureIndex = (int) (FastMath.nextRandomFloat() * textures.length);
			mCarBody.setTexture(textures[textureIndex]);
		}
		// Resets turn, score and light state so a reused car starts driving straight.
		trafficLane = indexX;
		mState = CarState.GearNormal;
		turnDirty = true;
		processOne = true;

		mTaillightL.setTexture(mLightYellowTex);
		mTaillightR.setTexture(mLightYellowTex);
		turnEnabled = true;
		turnTested = false;
		scoreAdded = false;
		if (velocity != null) {
			mVelocity.set(velocity);

		} else {
			// A lane speed of 0 means unset. The first car picks about -mInitSpeed ± 7.5 and
			// stores it, and later cars in that lane copy the stored speed.
			if (CarManager.LaneVelocitys[trafficLane] != 0) {
				mVelocity.y = CarManager.LaneVelocitys[trafficLane];
			} else {
				mVelocity.y = -mInitSpeed - mSpeedDistribute
						* (FastMath.nextRandomFloat() - 0.5f);
				CarManager.LaneVelocitys[trafficLane] = mVelocity.y;
			}
		}
		// A given translate replaces the x and y computed above, though trafficLane still keeps
		// indexX.
		if (translate == null) {
			Vector3f tempV = Vector3f.getTemp();
			tempV.set(trafficLaneXs[indexX], ypos, 0.0f);
			mTransformM.setT(tempV);
			Vector3f.releaseTemp(tempV);
		} else {
			mTransformM.setT(translate);
		}
		// set replaces the whole transform, which drops any rotation left from an earlier turn.
		mBindObject.StateM.set(mTransformM);
		mTaillightL.visible = false;
		mTaillightR.visible = false;
	}

	public void gearUp(float delta) {
		mVelocity.y -= delta;
	}

	public void gearUp() {
		gearUp(2.0f);
	}

	public void gearDown(float delta) {
		// The sign of delta is dropped. Speed only falls while the car is faster than mMinSpeed,
		// but the red lights always come on for 4 updates.
		if (delta < 0) {
			delta = -delta;
		}
		if (mVelocity.y < -mMinSpeed) {
			mVelocity.y += delta;
		}

		gearDownCount = 4;
		mTaillightL.setTexture(mLightRedTex);
		mTaillightL.visible = true;
		mTaillightR.setTexture(mLightRedTex);
		mTaillightR.visible = true;
	}

	public void gearDown() {
		gearDown(2.0f);
	}

	public void gearDownWithOutLight() {
		// Slows by 2 down to half the level's minVelocity, without touching the lights.
		if (mVelocity.y < -GameManager.CurrentLevel.minVelocity / 2) {
			mVelocity.y += 2;
		}
	}

	public void setInitSpeed(float s) {
		mInitSpeed = s;
	}

	public void setMinSpeed(float s) {
		mMinSpeed = s;
	}

	public CarState getState() {
		return mState;
	}

	public int getTrafficLane() {
		return trafficLane;
	}

	float velDiff = 0;

	public void buildCollObject(CollManager collMng) {
		collObject = new CollObject<Car>(CollectionData.CarAABBWidth,
				CollectionData.CarAABBHeight, CollectionData.CarOBBWidth,
				CollectionData.CarOBBHeight) {

			@Override
			public void callbackAABB(CollObject<Car> A, CollObject<Car> B) {
				if (A.node == null || B.node == null) {
					return;
				}
				// Marks this car, not necessarily A, as touched for 4 updates and records B's
				// lane.
				AABBTouched = 4;
				AABBTouchLane = B.node.getTrafficLane();

				// The car with the larger y is behind. If both speeds are within 5, the rear car
				// brakes by 2 and the front speeds up by 2. Otherwise the rear car brakes by
				// |velDiff|/5, so a rear car at -70 behind one at -50 slows by 4.
				if (A.node.getTrafficLane() == B.node.getTrafficLane()) {
					velDiff = B.node.mVelocity.y
							- A.node.mVelocity.y;

					if (A.OBB.center.y >= B.OBB.center.y) {
						if (velDiff < 5 && velDiff > -5) {
							A.node.gearDown(2.0f);
							B.node.gearUp(2.0f);
						} else {

							A.node.gearDown(-velDiff / 5.0f);
						}
					} else {
						if (velDiff < 5 && velDiff > -5) {
							B.node.gearDown(2.0f);
							A.node.gearUp(2.0f);
						} else {
							B.node.gearDown(velDiff / 5.0f);
						}
					}

				} else if (A.node.getState() == CarState.TurnLeft
						|| A.node.getState() == CarState.TurnRight) {
					if (A.OBB.center.y > B.OBB.center.y) {
						B.node.mVelocity.y = A.node.mVelocity.y - 3.0f;

					} else {

						B.node.mVelocity.y = A.node.mVelocity.y + 3.0f;
					}

				} else if (B.node.getState() == CarState.TurnLeft
						|| B.node.getState() == CarState.TurnRight) {
					if (A.OBB.center.y > B.OBB.center.y) {
						A.node.mVelocity.y = B.node.mVelocity.y + 3.0f;
					} else {

						A.node.mVelocity.y = B.node.mVelocity.y - 3.0f;
					}

				}
			}

			@Override
			public void callbackOBB(CollObject<Car> A, CollObject<Car> B) {
				if (A.node == null || B.node == null) {
					return;
				}
				// The rear car drops to 20 below the front car's speed, and the front car speeds
				// up by 3. If the rear car falls under the floor, both are clamped: with a floor
				// of 45 and the front at -60, the rear becomes -45 and the front -65.
				if (A.OBB.center.y >= B.OBB.center.y) {
					A.node.mVelocity.y = B.node.mVelocity.y + 20.0f;
					B.node.mVelocity.y -= 3.0f;
					if (A.node.mVelocity.y > -mMinSpeed) {
						A.node.mVelocity.y = -mMinSpeed;
						B.node.mVelocity.y = -mMinSpeed - 20.0f;
					}

				} else {
					B.node.mVelocity.y = A.node.mVelocity.y + 20.0f;
					A.node.mVelocity.y -= 3.0f;
					if (B.node.mVelocity.y > -mMinSpeed) {
						B.node.mVelocity.y = -mMinSpeed;
						A.node.mVelocity.y = -mMinSpeed - 20.0f;
					}
				}
			}

			@Override
			public void update() {
				Vector3f tmp = Vector3f.getTemp();
				// The AABB follows only the translation, while the OBB takes the full transform
				// including rotation.
				AABB.setPosition(mBindObject.StateM.GetT(tmp));
				Vector3f.releaseTemp(tmp);
				OBB.transform(mBindObject.StateM);
			}

		};

		collObject.bindNode(this);
		collMng.addCollObject(collObject);
	}

	@Override
	public Car clone() {
		Object3dGroup g = this.mBindObject.clone();
		// The body is the group's second object. textures must be non-null, and the copy shares
		// the Texture references. Speed, lane and collision object are not copied, so the clone
		// needs its own locate and buildCollObject.
		Object3d body = g.Objects.get(1);
		Car car = new Car(g, body);
		car.textures = new Texture[this.textures.length];
		System.arraycopy(this.textures, 0, car.textures, 0,
				this.textures.length);
		car.type = this.type;
		return car;
	}

}
