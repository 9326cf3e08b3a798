/*
 * Base widget holding position, size, texture and the vertex, texture-coordinate and index buffers
 * it draws as indexed triangles translated by its origin. Parent and child links let the edge
 * queries add the parent's origin, and addChild turns an absolute child origin into one relative
 * to its parent. Touch handlers return false and the lifecycle hooks and resize do nothing here;
 * subclasses override them to react.
 */
package com.melverio.game.racingengine.widget;

import com.melverio.game.racingengine.core.texture.Texture;
import com.melverio.game.racingengine.math.Vector3f;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public abstract class AbstractWidget implements IWidget {
	
	public String name = "none";
	
	public boolean visible = true;	
	
	public boolean focusOn = true;
	
	
	public float alpha = 1.0f;

	/**
	 * Count of indices read from indexBuffer by glDrawElements; zero draws nothing.
	 */
	protected int indexNumber = 0;
	
	public Texture texture;	
	
	protected Vector3f origin = new Vector3f();	
	protected AlignType originType = AlignType.LEFTBOTTOM;
	
	protected float width;
	protected float height;
	
	protected float offsetx = 0.0f;
	protected float offsety = 0.0f;
	
	protected AlignType alignType = AlignType.LEFTBOTTOM;
	public boolean absoluteCoordinates = true;
	
	protected FloatBuffer textureBuffer = null;
	protected FloatBuffer verticesBuffer = null;
	protected ShortBuffer indexBuffer = null;	
	
	protected ArrayList<AbstractWidget> children = null;
	protected AbstractWidget parent = null;
	
	/**
	 * Designed screen size in pixels that positions are given against; subclasses may overwrite it
	 * when resizing.
	 */
	protected float mDesignedScreenWidth = 480;

	protected float mDesignedScreenHeight = 800;
	
	protected ScaleType scaleType = ScaleType.KeepRatio;
	
	/**
	 * Requires texture to be non-null and all three buffers to be set, since each is used without
	 * a check. Push and pop keep the origin translation from affecting later draws.
	 */
	public void draw(GL10 gl) {
		if (visible) {			
			gl.glPushMatrix();
			gl.glTranslatef(origin.x, origin.y, origin.z);
			
			//TODO : 加入透明切换	
			gl.glColor4f(1, 1, 1, 1);		
			
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureID);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
			gl.glDrawElements(GL10.GL_TRIANGLES, indexNumber, GL10.GL_UNSIGNED_SHORT, indexBuffer);
			
			gl.glPopMatrix();
		}
	}
	
	public void setOpenglPosition(float x, float y){ 
		origin.x = x;
		origin.y = y;
	}
	
	public void setScaleType(ScaleType type){
		scaleType = type;
	}
	
	public void setActionShield(boolean state){
		
	}
	
	public void setOriginType(AlignType type){
		originType = type;
	}
	
	public void setOffset(float x, float y){
		offsetx = x;
		offsety = y;
	}
	
	public float getOffsety() {
		return offsety;
	}
	public void setOffsety(float offsety) {
		this.offsety = offsety;
	}
	public float getOffsetx() {
		return offsetx;
	}
	public void setOffsetx(float offsetx) {
		this.offsetx = offsetx;
	}
	
	public float getTop(){
		// Edges add only the direct parent's origin; for example parent origin y 100, own y 20 and
		// height 50 give a top of 170 and a bottom of 120.
		return parent != null ? parent.origin.y + origin.y + height : origin.y + height ; 
	}
	public float getBottom(){
		return parent != null ? parent.origin.y + origin.y : origin.y; 
	}
	public float getLeft(){
		return parent != null ? parent.origin.x + origin.x : origin.x; 
	}
	public float getRight(){
		return parent != null ? parent.origin.x + origin.x + width : origin.x + width; 
	}

	public void addChild(AbstractWidget widget ){
		if(children == null){
			children = new ArrayList<AbstractWidget>();
		}
		children.add(widget);
		widget.parent = this;
		// Absolute child origins become parent-relative using the parent's origin at the time of
		// the call; a child at (150,200) under a parent at (100,100) ends at (50,100).
		if(widget.absoluteCoordinates){
			widget.origin.subtract(origin);
		}
	}
	
	public void show(){
		
	}
	public void hide(){
		
	}
	public void update(){
		
	}
	public String getName(){
		return name;
	}
	
	public void setAlpha(float alpha){
		this.alpha  = alpha;
	}
	public void setFocus(boolean type){
		focusOn = type;
	}
	
	public void resize() {
		
	}
	
	public boolean touchDown(float x, float y){
		return false;
	}
	public boolean touchUp(float x, float y){
		return false;		
	}
	public boolean touchMove(float x, float y){
		return false;
	}
}
