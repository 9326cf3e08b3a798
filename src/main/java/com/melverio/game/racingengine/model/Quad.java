/*
 * Builds a flat rectangle centred on the origin in the XY plane, facing +Z, from four vertices and
 * two triangles. The no-argument form uses 70 by 70, which puts corners at x and y of plus or
 * minus 35.
 */
package com.melverio.game.racingengine.model;

import com.melverio.game.racingengine.util.BufferUtils;

public class Quad extends Model {
	
	
	public float width;
	public float height;
	
	public Quad(float width, float height){
		super();
		createQuad(width,height);
	
	}

	public Quad(){
		super();
		createQuad(70.0f, 70.0f);
	
	}
	
	private void createQuad(float width, float height){
		this.width = width;
		this.height = height;
		
		 float[] coordinates = new float[] {	
					-width/2 , -height/2 , 0,   
					width/2 , -height/2 , 0,   
					width/2 , height/2 , 0,   
					-width/2, height/2 , 0};
			
		// Two counter-clockwise triangles, 0-1-2 and 2-3-0, share the diagonal from corner 0 to
		// corner 2.
		short[] indices = new short[]{0, 1, 2,2, 3, 0};
		
		float[] normals = new float[]{       
				0.0f,0.0f,1.0f ,
				0.0f,0.0f,1.0f ,
				0.0f,0.0f,1.0f ,
				0.0f,0.0f,1.0f};
		
		// The texture coordinate v is 1 along the bottom edge and 0 along the top.
		float[] textureCoords = new float[]{	 0 , 1 , 
				 1 , 1,   
			     1  , 0,   
			     0  , 0};
		//creat buffer
		super.normalBuffer = BufferUtils.makeFloatBuffer(normals);
		super.vertexBuffer = BufferUtils.makeFloatBuffer(coordinates);
		super.textureBuffer = BufferUtils.makeFloatBuffer(textureCoords);
		super.indexBuffer =  BufferUtils.makeShortBuffer(indices);
		
		
		// Six indices are drawn.
		super.numOfIndices = indices.length;
		
	}
	
	
}
