package com.studio.game.roblox.model;

import com.melverio.game.racingengine.math.FastMath;
import com.melverio.game.racingengine.math.Vector3f;
import com.melverio.game.racingengine.physics.collision.CollManager;
import com.studio.game.roblox.global.Level;
import com.studio.game.roblox.global.Shared;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The traffic of a race: the lane layout Car reads, and the cars kept as the current level wants
 * them. Cars left behind the bike are placed again in front; cars no longer wanted go once left
 * behind.
 */
public class CarManager {

	public static enum CarType {
		CAR
	}

	/**
	 * Distance between lane centres; the lanes lie at -width, 0 and width.
	 */
	public static final float TrafficLaneWidth = 130.0f;
	/**
	 * Depth over which the first cars of a race are spread, beyond their 2000 units.
	 */
	public static final float CarDistribution = 3000.0f;
	/**
	 * The speed first drawn for each lane in this race; 0 while none is drawn.
	 */
	public static float[] LaneVelocitys = new float[3];

	/** Behind the bike by this much a car is out of sight. */
	private static final float BACK_DISTANCE = 600.0f;
	/** Ahead of the bike by this much a car is tested once for a lane change. */
	private static final float TURN_DISTANCE = 2500.0f;

	public final ArrayList<Car> cars = new ArrayList<Car>();
	private final Car mTemplate;
	private CollManager mCollManager;

	public CarManager(Car template) {
		mTemplate = template;
		mTemplate.type = CarType.CAR;
	}

	/**
	 * A new race: new lane speeds and the level's cars spread ahead of the bike.
	 */
	public void reset(Level level, CollManager collManager) {
		mCollManager = collManager;
		cars.clear();
		Arrays.fill(LaneVelocitys, 0);
		setLevel(level, Car.CarLocateMode.INIT);
	}

	/**
	 * As many cars as the level's lanes hold together: new ones come in front, extra ones are
	 * marked to go.
	 */
	public void setLevel(Level level, Car.CarLocateMode mode) {
		// One car for each car wanted in each of the three lanes, e.g. counts 2, 1 and 3 make 6.
		int wanted = level.carCount[0] + level.carCount[1] + level.carCount[2];
		int kept = 0;
		// Cars already marked to go are not counted, so a level that wants more cars again adds
		// fresh ones instead of keeping them.
		for (Car car : cars) {
			if (car.tobeRemove) {
				continue;
			}
			if (kept < wanted) {
				kept++;
			} else {
				car.tobeRemove = true;
				// A car marked to go no longer changes lane.
				car.turnEnabled = false;
			}
		}
		// Each clone gets its own collision object before it is placed.
		for (; kept < wanted; kept++) {
			Car car = mTemplate.clone();
			car.buildCollObject(mCollManager);
			car.locate(mode);
			cars.add(car);
		}
	}

	/**
	 * Moves the cars one frame and returns how many the bike passed for the first time.
	 */
	public int update(Level level) {
		float bikeY = -Shared.offset;
		int passed = 0;
		Vector3f t = Vector3f.getTemp();
		// Runs backwards because cars.remove(i) inside the loop would otherwise skip the car after
		// a removed one.
		for (int i = cars.size() - 1; i >= 0; i--) {
			Car car = cars.get(i);
			car.update();
			float y = car.mBindObject.StateM.GetT(t).y;
			// Forward is -y, so a car with a greater y than the bike is behind it.
			if (!car.scoreAdded && y > bikeY) {
				// scoreAdded keeps a car from counting again on later frames.
				car.scoreAdded = true;
				passed++;
			}
			if (y > bikeY + BACK_DISTANCE) {
				if (car.tobeRemove) {
					cars.remove(i);
					// The car's collision object goes with it, so nothing collides with a car no
					// longer listed.
					mCollManager.removeCollObject(car.collObject);
				} else {
					car.locate(Car.CarLocateMode.FRONT);
				}
			} else if (!car.turnTested && y > bikeY - TURN_DISTANCE) {
				car.turnTested = true;
				if (car.turnEnabled && FastMath.nextRandomFloat() < level.turnProbability) {
					turn(car);
				}
			}
		}
		// The temp vector is given back after the loop, not once per car.
		Vector3f.releaseTemp(t);
		return passed;
	}

	/**
	 * Turning left raises the lane index, so an outer lane can only turn inward.
	 */
	private void turn(Car car) {
		int lane = car.getTrafficLane();
		// Lane 0 always turns left, lane 2 always turns right, and lane 1 goes either way with
		// even odds.
		if (lane == 0 || (lane == 1 && FastMath.nextRandomFloat() < 0.5f)) {
			car.turnLeft();
		} else {
			car.turnRight();
		}
	}
}
