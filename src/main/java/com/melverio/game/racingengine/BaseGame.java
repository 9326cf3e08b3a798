package com.melverio.game.racingengine;

import com.melverio.game.racingengine.base.AbstractGame;

import javax.microedition.khronos.opengles.GL10;

/**
 * Game base whose render advances game state before drawing each frame.
 */
public abstract class BaseGame extends AbstractGame {
    public void create(){}
    
    public void resize(){}
    
    
    /* (non-Javadoc)
     * @see com.melverio.game.racingengine.base.AbstractGame#render(javax.microedition.khronos.opengles.GL10)
     */
    public void render(GL10 gl){
        updateFrame();
        renderImpl(gl);
    }

    public void renderImpl(GL10 gl) {

    }

    /**
     * Override this method to install your own Game logic.
     */
    protected void updateFrameImpl(){}
    
    /** Override this method to install your own Loading screen. */
    public void drawLoading(GL10 gl){}

    public void resume() {
    	super.resume();
    }

    public void pause() {
    	super.pause();
    }
}
