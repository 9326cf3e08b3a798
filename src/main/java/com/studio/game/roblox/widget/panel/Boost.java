/*
 * A boost gauge: the longer the player keeps accelerating during play, the higher the boost level.
 * Accumulated milliseconds are compared with BoostTime to pick the level, which sets the bar and
 * multiplier textures and how much of the bar is filled. The level and the time since release are
 * public statics for other code to read. Leaving PLAYING or releasing acceleration resets them. On
 * entering a new level the multiplier icon briefly grows and shrinks; at the top levels the full
 * bar flashes between two textures every 200 ms.
 */
package com.studio.game.roblox.widget.panel;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.core.system.Time;
import com.melverio.game.racingengine.core.texture.Texture;
import com.melverio.game.racingengine.widget.AbstractCoordTransAbleWidget;
import com.melverio.game.racingengine.widget.AlignType;
import com.melverio.game.racingengine.widget.ScaleType;
import com.melverio.game.racingengine.widget.frames.SingleFrame;
import com.studio.game.roblox.global.GameState;
import com.studio.game.roblox.global.Shared;

import javax.microedition.khronos.opengles.GL10;

public class Boost extends AbstractCoordTransAbleWidget {
	private SingleFrame mBoostBg;
	private SingleFrame mBoostX;
	private SingleFrame mBoostProgress;

	/**
	 * Highest index i with accumulated time above BoostTime[i].
	 */
	public static int BoostLevel = 0;// 0-5
	/**
	 * Milliseconds since acceleration was released; zero while accelerating or when not playing.
	 */
	public static long UnAccTime = 0;

	/**
	 * Level thresholds in milliseconds of continuous acceleration.
	 */
	private static final long[] BoostTime = { 0, 800, 2000, 5000, 10000, 20000 };
	/**
	 * Reassigned on every construction; both arrays have 5 entries, indexed by insideLevel.
	 */
	private static Texture[] ProgressTexs = null;
	private static Texture[] XTexs = null;

	private float mScaleX;
	/**
	 * Fraction of the bar shown, from 0 to 1.
	 */
	private float mScaleXProgress;

	private long mAccTime;
	Time spanTime = new Time();
	int insideLevel = 0;
	int lastProgressIndex = 0;

	/**
	 * The icon grows to 1.5× over 150 ms, then shrinks back to 1× over 70 ms.
	 */
	private static final long AnimGrowSpan = 150;
	private static final long AnimShrinkSpan = 70;
	private static final float AnimScaleMax = 0.5f;

	public Boost() {
		width = 140;
		height = 70;
		setPosition(480, 40, AlignType.RIGHTTOP);
		setScaleType(ScaleType.FitScreen);

		mBoostBg = new SingleFrame(Racing.textureManager.getTexture("boost_bg"));
		mBoostBg.setPosition(475, 40, AlignType.RIGHTTOP);

		mBoostProgress = new SingleFrame(
				Racing.textureManager.getTexture("L2")) {
			
			@Override
			public void draw(GL10 gl) {
				if(!visible){
					return;
				}
				update();
				if(alpha!=1.0f){
					gl.glColor4f(1.0f, 1.0f, 1.0f, alpha);
				}
				gl.glBindTexture(GL10.GL_TEXTURE_2D, this.texture.textureID);
				// The texture matrix and the geometry are both scaled in x by the fill fraction.
				// The bar shows the left part of its texture unsquashed, and the texture matrix is
				// reset afterwards so later draws are unaffected.
				gl.glMatrixMode(GL10.GL_TEXTURE);
				gl.glLoadIdentity();
				gl.glScalef(mScaleXProgress, 1.0f, 1.0f);
				gl.glMatrixMode(GL10.GL_MODELVIEW);
				gl.glPushMatrix();
				gl.glTranslatef(this.origin.x, this.origin.y, 0.0f);
				if (mScaleXProgress != 1.0f)
					gl.glScalef(mScaleXProgress, 1.0f, 1.0f);
				gl.glTranslatef(this.offsetx, this.offsety, 0.0f);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.textureBuffer);
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.verticesBuffer);
				gl.glDrawElements(GL10.GL_TRIANGLES, this.indexNumber, GL10.GL_UNSIGNED_SHORT, this.indexBuffer);
				gl.glPopMatrix();
				gl.glMatrixMode(GL10.GL_TEXTURE);
				gl.glLoadIdentity();
				gl.glMatrixMode(GL10.GL_MODELVIEW);
			}
		};

		mBoostProgress.setPosition(475, 40, AlignType.RIGHTTOP);
		mBoostX = new SingleFrame(Racing.textureManager.getTexture("x1")) {
			
			@Override
			public void draw(GL10 gl) {
				if(!visible){
					return;
				}
				update();
				if(alpha!=1.0f){
					gl.glColor4f(1.0f, 1.0f, 1.0f, alpha);
				}
				gl.glBindTexture(GL10.GL_TEXTURE_2D, this.texture.textureID);
				gl.glPushMatrix();
				gl.glTranslatef(this.origin.x, this.origin.y, 0.0f);
				// Translating to the centre, scaling and translating back makes the icon grow
				// about its centre instead of its corner.
				gl.glTranslatef(width / 2, height / 2, 0.0f);
				gl.glScalef(mScaleX, mScaleX, 1.0f);
				gl.glTranslatef(-width / 2, -height / 2, 0.0f);
				gl.glTranslatef(this.offsetx, this.offsety, 0.0f);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.textureBuffer);
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.verticesBuffer);
				gl.glDrawElements(GL10.GL_TRIANGLES, this.indexNumber, GL10.GL_UNSIGNED_SHORT, this.indexBuffer);
				gl.glPopMatrix();
			}
		};
		
		mBoostX.setPosition(470, 70, AlignType.RIGHTTOP);
		ProgressTexs = new Texture[] {
				Racing.textureManager.getTexture("L2"),
				Racing.textureManager.getTexture("L3"),
				Racing.textureManager.getTexture("L4"),
				Racing.textureManager.getTexture("L5"),
				Racing.textureManager.getTexture("L5_3") };
		XTexs = new Texture[] { Racing.textureManager.getTexture("x1"),
				Racing.textureManager.getTexture("x2"),
				Racing.textureManager.getTexture("x3"),
				Racing.textureManager.getTexture("x4"),
				Racing.textureManager.getTexture("x5") };
	}

	@Override
	public void draw(GL10 gl) {
		update();
		gl.glPushMatrix();
		mBoostBg.draw(gl);
		mBoostProgress.draw(gl);
		mBoostX.draw(gl);
		gl.glPopMatrix();
	}

	private float levelLength;
	private boolean flashOn = false;
	
	@Override
	public void update() {
		if (Shared.gameManager().getGameState() != GameState.PLAYING) {
			UnAccTime = 0;
			mAccTime = 0;
			mBoostProgress.texture = ProgressTexs[0];
			mBoostX.texture = XTexs[0];
			BoostLevel = 0;
			mScaleX = 1.0f;
			mScaleXProgress = 0.0f;
			lastProgressIndex = 0;
		} else {
			if (Racing.game.getDeltaTime() != null) {
				spanTime = Racing.game.getDeltaTime();
			} else {
				// Falls back to a 10 ms step when no frame time is available.
				spanTime.setMilliSeconds(10);
			}
			
			if (Shared.acceleration) {
				mAccTime += spanTime.getMilliSeconds();
				UnAccTime = 0;
			} else {
				UnAccTime += spanTime.getMilliSeconds();
				mAccTime = 0;
				mBoostProgress.texture = ProgressTexs[0];
				mBoostX.texture = XTexs[0];
				BoostLevel = 0;
				mScaleX = 1.0f;
				mScaleXProgress = 0.0f;
				lastProgressIndex = 0;
			}
			if (mAccTime > 0) {
				// Scans from the top threshold down. For example, 3000 ms stops at i = 2 because
				// 3000 > 2000, and 500 ms stops at i = 0.
				for (int i = BoostTime.length - 1; i > -1; --i) {
					if (mAccTime > BoostTime[i]) {
						BoostLevel = i;
						break;
					}
				}
				// Level 5 (over 20000 ms) is shown as level 4 so the 5-entry texture arrays are
				// never overrun; its time is still measured from 10000.
				if(BoostLevel<5){
					levelLength=mAccTime-BoostTime[BoostLevel];
					insideLevel=BoostLevel;
				}
				else{
					levelLength=mAccTime-BoostTime[4];
					insideLevel=4;
				}
				// Only insideLevel 4 reaches this branch. The bar is full, and the texture toggles
				// each time levelLength crosses another 200 ms boundary; for example, 450 ms gives
				// boundary 2.
				if (insideLevel >= BoostTime.length-2) {
					mScaleXProgress = 1.0f;
					if ((int) (levelLength / 200) > lastProgressIndex) {
						flashOn = !flashOn;
						if (flashOn) {
							mBoostProgress.texture = ProgressTexs[4];
						} else {
							mBoostProgress.texture = ProgressTexs[3];
						}
						lastProgressIndex = (int) (levelLength / 200);
					}
				} else {
					mBoostProgress.texture = ProgressTexs[insideLevel];
					// For example, 3000 ms at level 2 gives 1000 / (5000 - 2000) ≈ 0.33.
					mScaleXProgress = levelLength
							/ (BoostTime[insideLevel + 1] - BoostTime[insideLevel]);
				}
				mBoostX.texture = XTexs[insideLevel];
				// Skipped for level 0. mAccTime - BoostTime[insideLevel] equals levelLength here.
				// For example, 75 ms gives 1.25 while growing, and 185 ms gives 1.5 - 0.5 × 35/70
				// = 1.25 while shrinking.
				if (insideLevel != 0
						&& levelLength < AnimGrowSpan + AnimShrinkSpan) {
					if (levelLength < AnimGrowSpan) {
						mScaleX = 1.0f + AnimScaleMax
								* ((mAccTime - BoostTime[insideLevel]) / (float) AnimGrowSpan);
					} else {
						mScaleX = 1.0f + AnimScaleMax
								- AnimScaleMax
								* ((levelLength - AnimGrowSpan) / AnimShrinkSpan);
					}
				} else {
					mScaleX = 1.0f;
				}
			} else {
				// Nothing has accumulated, so the bar is empty and the icon is at normal size.
				mScaleXProgress = 0.0f;
				mScaleX = 1.0f;
			}
		}
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void resize() {
		super.resize();
		mBoostBg.resize();
		mBoostX.resize();
		mBoostProgress.resize();
	}
}
