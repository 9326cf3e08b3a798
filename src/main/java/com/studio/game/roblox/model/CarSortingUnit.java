/*
 * Keeps a shared list of cars ordered by the y of each car's collision box center, and draws the
 * cars' bound objects in that order. setCarList stores the caller's list itself, so each update
 * reorders that same list, and draw then walks it from front to back.
 */
package com.studio.game.roblox.model;

import com.melverio.game.racingengine.base.IObject3D;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class CarSortingUnit implements IObject3D {

	private ArrayList<Car> mGameCars = null;

	public CarSortingUnit() {

	}

	public void addChild(IObject3D drawAbleObject) {
		mChildren.add(drawAbleObject);
	}

	public boolean removeChild(IObject3D drawAbleObject) {
		return mChildren.remove(drawAbleObject);
	}

	public void setCarList(ArrayList<Car> cars) {
		mGameCars = cars;
	}

	@Override
	public void update() {
		if (mGameCars != null) {
			int size = mGameCars.size();
			// Bubble Sorting，可优化
			for (i = 0; i < size; i++) {
				// Bubble sort into ascending y: each outer pass moves the largest remaining y to
				// the end, so the inner bound shrinks by i.
				for (j = 0; j < size - i - 1; j++) {
					preCar = mGameCars.get(j);
					backCar = mGameCars.get(j + 1);
					if (preCar.collObject.OBB.center.y > backCar.collObject.OBB.center.y) {
						mGameCars.set(j, backCar);
						mGameCars.set(j + 1, preCar);
					}
				}
			}
		}
	}

	private ArrayList<IObject3D> mChildren = new ArrayList<IObject3D>();

	Car preCar = null;
	Car backCar = null;
	Car tmpCar = null;

	IObject3D child = null;

	@Override
	public void draw(GL10 gl) {
		if (mGameCars != null) {
			for (int i = 0; i < mGameCars.size(); i++) {
				child = mGameCars.get(i).mBindObject;
				child.draw(gl);
			}
		}
	}

	int i;
	int j;

	@Override
	public void clear() {

	}

	@Override
	public void setVisible(boolean visible) {

	}
}
