/*
 * Draws a strip of road pieces that moves along with the car. update counts a piece each time
 * Shared.offset passes another piece length, and draw places four pieces back from that point
 * along z. Normally each piece uses one fixed id. turnScene fills an eight-entry map (three
 * current pieces, three tunnel pieces, two new ones) and sets roadId to -1, so getId reads the map
 * until update commits the new id. Pieces must be added in id order, since ids index mRoadPieces
 * directly.
 */
package com.studio.game.roblox.model;

import com.melverio.game.racingengine.base.IObject3D;
import com.melverio.game.racingengine.core.Object3d;
import com.melverio.game.racingengine.core.Object3dGroup;
import com.studio.game.roblox.global.Shared;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class Road implements IObject3D {
	public static final float GENERAL_Z_FAR = 3500.0F;
	public static final float HANGING_BRIDGE_Z_FAR = GENERAL_Z_FAR + 2000.0F; // 5500

	/**
	 * Indexes into mRoadPieces: 4 is the tunnel piece, and 5 and 6 are the parts drawn at its
	 * entrance and exit.
	 */
	private final static int hangingBridgeIndex = 2;

	private final static int tunnelIndex = 4;
	private final static int tunnelEntranceIndex = 5;
	private final static int tunnelExitIndex = 6;

	private int mInit;
	private boolean mLoop = true;
	private ArrayList<Object3dGroup> mRoadPieces;
	private Object3d mGuidepost;
	private Object3d mTunnelEntranceLower;// 隧道入口下关系
	private Object3dGroup mLightBox;
	private float mPieceLength;
	private float mInitY;

	private int roadId;
	private int roadIdGhost;

	private int[] mMap;

	public Road() {
		mRoadPieces = new ArrayList<Object3dGroup>();
		mGuidepost = null;
		mTunnelEntranceLower = null;
		mLightBox = null;

		roadId = 0;
		roadIdGhost = 0;

		// Piece length in the same units as Shared.offset.
		mPieceLength = 1968.0F;
		mInitY = 0.0F;

		mMap = new int[8];// 之后赋值
	}

	@Override
	public void update() {
		// Advances at most one piece each update; a jump of more than mPieceLength takes several
		// frames to catch up.
		if (Shared.offset - mInitY >= mPieceLength) {
			// mInit counts pieces passed; in map mode it shifts which map entry getId reads first.
			mInit++;
			mInitY += mPieceLength;
		}

		// Once the pieces drawn reach the map's last entry, the pending scene becomes the fixed
		// road id and the switch is done, before a drawn piece wraps to the map's start.
		if (roadId == -1 && mInit >= mMap.length - 3) {
			roadId = roadIdGhost;
		}
	}

	@Override
	public void draw(GL10 gl) {
		gl.glPushMatrix();
		// Starting four lengths ahead and stepping back one before each draw puts pieces 3 down to
		// 0 at offsets 3 to 0 lengths past mInitY.
		gl.glTranslatef(0.0F, 0.0F, mInitY + 4.0F * mPieceLength);

		for (int i = drawSceneCount - 2; i > -1; i--) {
			gl.glTranslatef(0.0F, 0.0F, -mPieceLength);

			// An entrance is where piece i+1 is a tunnel but i is not, and its parts go one length
			// further on, at the tunnel's start; an exit is drawn in piece i's own frame.
			if (getId(i + 1) == tunnelIndex && getId(i) != tunnelIndex) {
				gl.glPushMatrix();// 隧道入口-向下
				gl.glTranslatef(0.0F, 0.0F, mPieceLength);
				mTunnelEntranceLower.draw(gl);
				gl.glPopMatrix();
			}

			gl.glPushMatrix();
			getRoadPiece(i).draw(gl);// 画路段模型
			gl.glPopMatrix();

			if (getId(i + 1) != tunnelIndex && getId(i) == tunnelIndex) {
				gl.glPushMatrix();// 隧道出口
				mRoadPieces.get(tunnelExitIndex).draw(gl);
				gl.glPopMatrix();
			}

			else if (getId(i + 1) == tunnelIndex && getId(i) != tunnelIndex) {
				gl.glPushMatrix();// 隧道入口-向上
				gl.glTranslatef(0.0F, 0.0F, mPieceLength);
				mRoadPieces.get(tunnelEntranceIndex).draw(gl);
				gl.glPopMatrix();
			}

			if (getId(i) == tunnelIndex) {
				// The light box is drawn in the tunnel piece's frame, once per tunnel piece.
				mLightBox.draw(gl);
			}
		}
		gl.glPopMatrix();
	}

	@Override
	public void clear() {
		mRoadPieces.clear();
		mInit = 0;
		mInitY = 0.0F;
	}

	public void restart() {
		// Unlike clear, this keeps the pieces and only rewinds the counters and the scene order.
		mInit = 0;
		mInitY = 0.0F;
		roadId = 0;
		sceneIndex = 0;
	}

	public void addRoadPiece(Object3dGroup group) {
		mRoadPieces.add(group);
	}

	public void setGuidepost(Object3d guidepost) {
		mGuidepost = guidepost;
	}

	public void setLightBox(Object3dGroup box) {
		mLightBox = box;
	}

	public void setTunnelEntranceLower(Object3d entranceLower) {
		mTunnelEntranceLower = entranceLower;
	}

	// 场景数量
	private final static int drawSceneCount = 5;
	private final static int sceneCount = 4;
	/**
	 * Cycled by sceneIndex modulo 5: from 0 the calls pick scenes 1, 2, 1, 3, 0.
	 */
	private final static int[] sceneOrder = { 0, 1, 2, 1, 3 };
	int sceneIndex = 0;

	public void turnScene() {
		sceneIndex++;
		sceneIndex %= drawSceneCount;
		turnScene(sceneOrder[sceneIndex]);
		// The far plane is set, and sceneIndex advances, even when turnScene(int) ignores the call
		// during a transition.
		if(sceneOrder[sceneIndex] == hangingBridgeIndex)
		{
			Shared.gameManager().getScene().getCamera().zFar = HANGING_BRIDGE_Z_FAR;
		}
		else
		{
			Shared.gameManager().getScene().getCamera().zFar = GENERAL_Z_FAR;			
		}
	}

	// 经隧道过渡到新场景，过渡期间不再切换
	public void turnScene(int i) {
		// While a transition is pending, roadId is -1 and later calls do nothing. mInit is zeroed
		// so the map is read from its start, and entries 3 to 5 are tunnelIndex.
		if (roadId != -1) {
			mMap[0] = roadId;
			mMap[1] = roadId;
			mMap[2] = roadId;
			mMap[3] = 4;
			mMap[4] = 4;
			mMap[5] = 4;
			mMap[6] = i;
			mMap[7] = i;
			mInit = 0;
			roadIdGhost = i;
			roadId = -1;
		}
	}

	private int getId(int i) {
		if (roadId != -1) {
			return roadId;
		} else {
			// In map mode i is an offset from mInit, wrapped modulo 8.
			return mMap[(mInit + i) % mMap.length];
		}
	}

	private Object3dGroup getRoadPiece(int i) {
		int id = getId(i);
		return mRoadPieces.get(id);
	}

	@Override
	public void setVisible(boolean visible) {

	}
}
