/*
 * A speedometer widget made of a background dial, an arc of tiles lit in proportion to speed, and
 * a rotating needle. setSpeed passes one value to both the tile arc and the needle, and each maps
 * it against _maxSpeed. accUp and accDown step the speed by span. At the top it drops back to just
 * below the maximum by a random amount; at the bottom it is clamped to the minimum. draw shifts to
 * the widget origin and draws the dial, then the tiles, then the needle.
 */
package com.studio.game.roblox.widget.panel;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.math.FastMath;
import com.melverio.game.racingengine.widget.AbstractCoordTransAbleWidget;
import com.melverio.game.racingengine.widget.AlignType;
import com.melverio.game.racingengine.widget.ScaleType;
import com.melverio.game.racingengine.widget.frames.CircTileFrames;
import com.melverio.game.racingengine.widget.frames.SingleFrame;

import javax.microedition.khronos.opengles.GL10;

public class Autometer extends AbstractCoordTransAbleWidget {

	private float _speed;

	/**
	 * Speed that lights all tiles and turns the needle through its full sweep.
	 */
	private float _maxSpeed = 200;
	/**
	 * Floor for accDown only; setSpeed accepts lower values.
	 */
	private float _minSpeed = 100;

	private SingleFrame _background;
	private Pointer _pointer;
	private Trapezoid _trapezoid;

	/**
	 * Needle sweep in degrees between zero speed and _maxSpeed.
	 */
	private float _maxAngle = 160;
	private int _tileCount = 20;

	float span = 10;

	/**
	 * Tile index for each arc slot: slots 0–9 use tile 0, 10–14 tile 1 and 15–24 tile 2. setSpeed
	 * passes at most _tileCount of them.
	 */
	private int[] _tiles;

	public Autometer() {
		width = 162;
		height = 162;

		setPosition(240, 800, AlignType.LEFTBOTTOM);
		setScaleType(ScaleType.FitScreen);

		int[] tiles = new int[25];

		tiles[10] = 1;
		tiles[11] = 1;
		tiles[12] = 1;
		tiles[13] = 1;
		tiles[14] = 1;

		tiles[15] = 2;
		tiles[16] = 2;
		tiles[17] = 2;
		tiles[18] = 2;
		tiles[19] = 2;
		tiles[20] = 2;
		tiles[21] = 2;
		tiles[22] = 2;
		tiles[23] = 2;
		tiles[24] = 2;
		
		_tiles = tiles;

		_background = new SingleFrame(
				Racing.textureManager.getTexture("biaopan_bg"));
		_background.setPosition(240, 800, AlignType.CENTERBOTTOM);
		_background.setScaleType(ScaleType.FitScreen);
		addChild(_background);

		_pointer = new Pointer();
		_pointer.setOriginType(AlignType.CENTERBOTTOM);
		_pointer.setPosition(240, 774, AlignType.CENTERBOTTOM);

		addChild(_pointer);

		_trapezoid = new Trapezoid();
		_trapezoid.setPosition(240, 774, AlignType.CENTERBOTTOM);

		addChild(_trapezoid);
	}

	@Override
	public void draw(GL10 gl) {

		gl.glPushMatrix();
		gl.glTranslatef(origin.x, origin.y, 0);

		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

		_background.draw(gl);

		_trapezoid.draw(gl);

		_pointer.draw(gl);

		gl.glPopMatrix();
	}

	public void accUp() {

		_speed += span;

		if (_speed > _maxSpeed) {
			// For example, 195 + 10 = 205 exceeds 200, so the speed becomes 200 minus up to 10
			// times a random float. Holding accUp keeps the speed hovering just under the maximum.
			_speed = _maxSpeed - FastMath.nextRandomFloat() * span;
		}

		// The cast truncates, and setSpeed stores the truncated value back into _speed.
		setSpeed((int) _speed);
	}

	public void accDown() {

		_speed -= span;

		if (_speed < _minSpeed) {
			_speed = _minSpeed;
		}

		setSpeed((int) _speed);
	}

	public void setSpeed(int speed) {
		_speed = speed;
		_trapezoid.setSpeed(speed);
		_pointer.setSpeed(speed);
	}

	@Override
	public boolean touchDown(float x, float y) {
		return false;
	}

	@Override
	public void update() {

	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	private class Trapezoid extends CircTileFrames {

		private int count;
		/**
		 * Tile 3 is used for every unlit slot.
		 */
		private int[] _tiles_bg = new int[] { 3, 3, 3, 3, 3,

		3, 3, 3, 3, 3,

		3, 3, 3, 3, 3,

		3, 3, 3, 3, 3,

		3, 3, 3, 3, 3 

		};

		private float _init = 100;

		public Trapezoid() {
			super(Racing.textureManager.getTexture("kedu"), 46, 62, 7.5f,
					_tileCount);
			origin.y = -28f;

			_initCount = (int) ((_init / _maxSpeed) * _tileCount);
		}

		/**
		 * Example: speed 150 gives count = (150 / 200) * 20 = 15 lit tiles. Values above
		 * _maxSpeed are clamped to all 20.
		 */
		public void setSpeed(float speed) {

			count = (int) ((speed / _maxSpeed) * _tileCount);

			if (count > _tileCount) {
				count = _tileCount;
			}

			// Slots 0 to count-1 take lit tiles from _tiles through the inherited update;
			// fillEmpty gives the rest the unlit tile.
			update(_tiles, 0, count);

			if (count != _tileCount) {
				fillEmpty(count, _tileCount);
			}
		}

		float[] cache = new float[2];
		
		private int _initCount;

		/**
		 * Each slot has 4 vertices of 2 texture floats, which is 8 floats, so writing starts at
		 * from * 8. Each slot writes the tile's last coordinate pair (offsets 6 and 7) first and
		 * then its first six floats, rotating the corners by one vertex. The index count becomes
		 * to * 6, two triangles per slot; for example, to = 20 gives 120.
		 */
		private void fillEmpty(int from, int to) {
			textureBuffer.position(from * 4 * 2);
			
			for (int i = from; i < to; i++) {
				
				cache[0] = _texture.tileBytes[_tiles_bg[i] * 4 * 2 + 6];
				cache[1] = _texture.tileBytes[_tiles_bg[i] * 4 * 2 + 7];
				
				textureBuffer.put(cache);
				
				textureBuffer.put(_texture.tileBytes, _tiles_bg[i] * 4 * 2, 6);
			}
			
			
			// Rewound so GL reads the texture coordinates from the start.
			textureBuffer.position(0);
			

			indexNumber = to * 6;
		}

	}

	private class Pointer extends SingleFrame {

		private float mAngle = 30;
		protected float mRadius = 70;

		public Pointer() {
			super(Racing.textureManager.getTexture("pointer"));
		}

		@Override
		public void draw(GL10 gl) {
			update();
			// The radius is recomputed on every draw from the current height, which overrides the
			// value set in resize.
			mRadius = 0.60f * height;
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureID);
			gl.glPushMatrix();
			gl.glTranslatef(origin.x, origin.y, 0.0F);
			gl.glRotatef(mAngle, 0.0F, 0.0F, 1.0F);
			// After rotating about the pivot, the quad is centred on the rotated axis and pushed
			// out by mRadius, so the needle sits away from the pivot along its angle.
			gl.glTranslatef(-0.5f * width, mRadius, 0.0F);
			textureBuffer.position(0);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
			verticesBuffer.position(0);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
			indexBuffer.position(0);
			gl.glDrawElements(GL10.GL_TRIANGLES, indexNumber, GL10.GL_UNSIGNED_SHORT, indexBuffer);
			gl.glPopMatrix();
		}

		public void setSpeed(int speed) {
			// Float division, because _maxSpeed is a float. For example, 0 gives 90°, 100 gives
			// 10° and 200 gives -70°.
			mAngle = -(speed / _maxSpeed) * _maxAngle + 90;
		}

		public void resize() {
			super.resize();
			mRadius = 1.6f * height;
		}

	}

	public void resize() {
		super.resize();
		_background.resize();
		_trapezoid.resize();
		_pointer.resize();
	}
}
