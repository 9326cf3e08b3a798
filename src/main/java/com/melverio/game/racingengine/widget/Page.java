/*
 * Draws a textured, centred quad as a page and scales it in and out with two linear animations.
 * show() or hide() starts one animation, update() advances it each frame while the page is
 * visible, and the current value becomes the x and y scale in _stateM. draw() multiplies _stateM
 * onto the GL matrix before drawing the quad and the child widgets, so children move and scale
 * with the page. The fields stop, inShow and visible are shared between the animation listeners,
 * updateInter and draw. Touch events reach children only when the point falls inside the page
 * bounds.
 */
package com.melverio.game.racingengine.widget;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.core.texture.ITexture;
import com.melverio.game.racingengine.core.texture.Texture;
import com.melverio.game.racingengine.core.texture.TextureGroup;
import com.melverio.game.racingengine.math.Matrix4f;
import com.melverio.game.racingengine.math.Vector3f;
import com.melverio.game.racingengine.util.BufferUtils;
import com.melverio.game.racingengine.widget.interpolator.AbstractInterpolater;
import com.melverio.game.racingengine.widget.interpolator.LinearInterpolater;

import javax.microedition.khronos.opengles.GL10;

public class Page extends AbstractCoordTransAbleWidget{

	private AbstractInterpolater mShowInter;
	private AbstractInterpolater mHideInter;

	/**
	 * Holds the origin as translation and the animated scale; draw multiplies it onto the current
	 * GL matrix.
	 */
	protected Matrix4f _stateM = new Matrix4f();

	private boolean inShow = false;

	private boolean animationEnabled = true;

	public float backGroundAlpha = 1.0f;

	protected TextureGroup mBindingTextures;

	/**
	 * Set true when either animation ends or stop() runs; while true, updateInter leaves the scale
	 * untouched.
	 */
	public boolean stop = false;

	public Page(float sX, float sY, float width, float height, int texID) {
		mBindingTextures = new TextureGroup();
		
		this.width = width;
		this.height = height;
		// sX and sY are screen fractions mapped to a centre origin: on an 800-wide screen sX=0.75
		// gives (0.25)*800=200, and y is flipped so sY=0 gives +height/2, the top edge.
		this.origin.x = (sX - 0.5f) * Racing.graphics.getWidth();
		this.origin.y = (-sY + 0.5f) * Racing.graphics.getHeight();
		this._stateM.setT(this.origin);
		this.originType = AlignType.CENTER;
		
		// With -1 the new Texture keeps its own id; otherwise the given GL texture id is assigned
		// to it.
		if(texID == -1){
			this.texture = new Texture("");
		}else {
			this.texture = new Texture("");
			this.texture.textureID = texID;
		}

		createQuad(width, height);
		initInter();
		
		computeMatrix();
	}
	public Page(String name, float sX, float sY, float width, float height, Texture texture){
		// Builds with -1 and then replaces the texture with the one passed in.
		this(sX, sY, width, height, -1);
		this.name = name;
		this.texture = texture;
	}
	
	public Page(float sX, float sY, int texID){
		// Falls back to a 400 by 400 page.
		this(sX, sY, 400, 400, texID);
	}
	
	public void initInter(){
		// Each frame, updateInter reads this interpolator's value and uses it as the page's x and
		// y scale while showing.
		mShowInter = new LinearInterpolater(0.7f, 1f, 0.1f);
		AbstractInterpolater.AnimationListener showListener = new AbstractInterpolater.AnimationListener() {

			@Override
			public void onAnimationStart(AbstractInterpolater animation) {
			}

			@Override
			public void onAnimationEnd(AbstractInterpolater animation) {
				// Forces the scale to exactly 1 at the end so the last interpolated step cannot
				// leave the page slightly off size.
				Page.this._stateM.setS(new Vector3f(1f, 1f, 1f));
				Page.this.stop = true;

			}

			@Override
			public void onAnimationRepeat(AbstractInterpolater animation) {
				
			}
		};
		mShowInter.setAnimationListener(showListener);
		
		mHideInter = new LinearInterpolater(1.5f, 60f, 0.1f);
		AbstractInterpolater.AnimationListener hideListener = new AbstractInterpolater.AnimationListener(){
			@Override
			public void onAnimationStart(AbstractInterpolater animation) {
				
			}

			@Override
			public void onAnimationEnd(AbstractInterpolater animation) {
				// Hiding only ends here: the page turns invisible, updates stop and the bound
				// textures are unloaded.
				Page.this.visible = false;
				Page.this.stop = true;
				Page.this.mBindingTextures.unLoad();
			}

			@Override
			public void onAnimationRepeat(AbstractInterpolater animation) {
			}
		};
		mHideInter.setAnimationListener(hideListener);
	}
	
	@Override
	public void show() {
		stop = false;
		visible = true;
		inShow = true;
		mShowInter.start();
	}
	
	@Override
	public void hide() {
		stop = false;
		// visible stays true during the hide so update() and draw() keep running the animation
		// until its listener clears it.
		visible = true;
		inShow = false;
		mHideInter.start();
	}
	
	/**
	 * Cancels both animations and restores full scale, leaving the page visible whatever state it
	 * was in.
	 */
	public void stop() {
		stop = true;
		mHideInter.stop();
		mShowInter.stop();
		this.visible = true;
		this._stateM.setS(new Vector3f(1f, 1f, 1f));
	}
	
	public TextureGroup getBindTexGroup(){
		return mBindingTextures;
	}

	public void updateInter() {
		if (!stop) {
			// inShow picks which interpolator drives the scale; z scale is always kept at 1.
			if (inShow) {
				mShowInter.update();
				this._stateM
						.setS(new Vector3f(mShowInter.getValue(),
										   mShowInter.getValue(), 1f));
			} else {
				mHideInter.update();
				this._stateM
						.setS(new Vector3f(mHideInter.getValue(),
										   mHideInter.getValue(), 1f));
			}
		}
	}
	
	public boolean getState(){
		// True while shown, and also during a hide animation until its end listener clears
		// visible.
		return inShow ||visible;
	}

	@Override
	public void draw(GL10 gl) {
		if (!visible) {
			// An invisible page releases its texture group on every frame and draws neither itself
			// nor its children.
			mBindingTextures.unLoadImpl();

			return;
		} else {
			mBindingTextures.loadImpl();
		}
		
		boolean useAlpha = false;
		// A non-opaque page tints with black at that alpha; the colour is reset to opaque white
		// after the quad, before the children draw.
		if(alpha != 1.0f){
			useAlpha = true;
			gl.glColor4f(0f, 0f, 0f, alpha);
		}

		gl.glBindTexture(GL10.GL_TEXTURE_2D, this.texture.textureID);
		// The push and pop pair limits _stateM to this quad and its children, so widgets drawn
		// after the page are not scaled.
		gl.glPushMatrix();
		gl.glMultMatrixf(_stateM.m, 0);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, indexNumber,
						  GL10.GL_UNSIGNED_SHORT, indexBuffer);
		if (useAlpha) {
			gl.glColor4f(1f, 1f, 1f, 1f);
		}
		if (children != null) {
			for (int i = 0; i < children.size(); i++)
				children.get(i).draw(gl);

		}
		
		gl.glPopMatrix();

	}

	public void addBindTexture(ITexture texture){
		// Only a texture whose type is not 0 is taken, and it replaces the whole group through a
		// cast rather than being added to it.
		if(texture.getType() != 0)
			mBindingTextures = (TextureGroup) texture;
	}
	
	public boolean touchDown(float x, float y) {
		if (!visible)
			return false;
		if (!focusOn)
			return false;
		// Edges are excluded; the first child returning true consumes the touch, and the page
		// itself never claims it.
		if (x > getLeft() && x < getRight() && 
			y > getBottom() && y < getTop()) {
			if (children != null) {
				for (int i = 0; i < children.size(); i++) 
					if(children.get(i).touchDown(x, y)) {
						return true;
					}
			}
		} 
		return false;
	}
	
	public boolean touchUp(float x, float y) {
		if (!visible)
			return false;
		if (!focusOn)
			return false;
		if (x > getLeft() && x < getRight() && 
			y >getBottom() && y < getTop()) {
			if (children != null) {
				for (int i = 0; i < children.size(); i++) 
				if(children.get(i).touchUp(x, y)){
					return true;
				}

			} 
		} 
		return false;
	}

	public boolean touchMove(float x, float y) {
		if (!visible)
			return false;
		if (!focusOn)
			return false;
		if (x > getLeft() && x < getRight() && 
			y > getBottom() && y < getTop()) {
			// Every child inside the bounds gets the move regardless of its result, and the method
			// always reports false.
			if (children != null) {
				for (int i = 0; i < children.size(); i++) 
					children.get(i).touchMove(x, y);
			} 
		} 
		return false;
	}

	public void update() {
		if (!visible)
			return;

		// Animations advance only while the page is visible.
		updateInter();
	}

	public void resize() {
		super.resize();

		// Rebuilds the vertex buffers from the current width and height, then resizes each child.
		createQuad(width, height);
		if (this.children != null) {
			for (int i = 0; i < this.children.size(); i++) {
				this.children.get(i).resize();
			}
		}
	}
	
	protected void createQuad(float width, float height) {

		// Corners are centred on the origin, in order bottom-left, bottom-right, top-right,
		// top-left.
		float[] vertices = {
			    -width / 2, -height / 2, 0.0f,
			    width / 2, -height / 2, 0.0f,
			    width / 2, height / 2, 0.0f,
			    -width / 2, height / 2, 0.0f};
		// v is flipped so the top vertices sample row 0 of the image.
		float[] textureCoord = 
			{ 0.0f, 1.0f, // 0
			  1.0f, 1.0f, // 1
		      1.0f, 0.0f, // 2
		      0.0f, 0.0f };// 3

		short[] index = new short[6];

		index[0] = 0;
		index[1] = 1;
		index[2] = 2;

		index[3] = 2;
		// index[5] keeps Java's default 0, so the second triangle is 2, 3, 0 and the two triangles
		// cover the quad.
		index[4] = 3;

		indexNumber = index.length;

		textureBuffer = BufferUtils.makeFloatBuffer(textureCoord);
		verticesBuffer = BufferUtils.makeFloatBuffer(vertices);
		indexBuffer = BufferUtils.makeShortBuffer(index);

	}

	@Override
	public float getTop() {
		// Bounds assume a centred origin: origin.y=100 with height 400 gives top 300 and bottom
		// -100.
		return origin.y + (this.height / 2);
	}

	@Override
	public float getBottom() {
		return origin.y - (this.height / 2);
	}

	@Override
	public float getLeft() {
		return origin.x - (this.width / 2);
	}

	@Override
	public float getRight() {
		return origin.x + (this.width / 2);
	}

	@Override
	public void setPosition(float x, float y, float alignX, float alignY,
			float w, float h, float originX, float originY) {
		super.setPosition(x, y, alignX, alignY, w, h, originX, originY);
		// Copies the new origin into the translation, otherwise draw would still place the quad at
		// the old spot.
		this._stateM.setT(this.origin);
	}
}
