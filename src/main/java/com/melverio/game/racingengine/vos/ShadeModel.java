/*
 * Maps each shading mode to its OpenGL ES constant, which glConstant returns for passing to GL
 * shading calls.
 */
package com.melverio.game.racingengine.vos;

import javax.microedition.khronos.opengles.GL10;

public enum ShadeModel { 
	SMOOTH(GL10.GL_SMOOTH), 
    FLAT(GL10.GL_FLAT); 
    private final int _glConstant; 

    ShadeModel(int glConstant) { 
       _glConstant = glConstant; 
    } 

    public int glConstant() { 
        return _glConstant; 
    } 
};
