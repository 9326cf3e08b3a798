package com.melverio.game.racingengine.model;

import com.melverio.game.racingengine.util.BufferUtils;

public class Quad extends Model {
	
	
	public float width;
	public float high;
	
	public Quad(float width, float high){
		super();
		creatQuad(width,high);
	
	}

	public Quad(){
		super();
		creatQuad(70.0f, 70.0f);
	
	}
	
	/**
	 * Builds a quad centred on the origin in the z = 0 plane; width 70 gives x from -35 to 35.
	 */
	private void creatQuad(float width, float high){
		this.width = width;
		this.high = high;
		
		 float[] coordinates = new float[] {	
					-width/2 , -high/2 , 0,   
					width/2 , -high/2 , 0,   
					width/2 , high/2 , 0,   
					-width/2, high/2 , 0};
			
		// Two triangles 0-1-2 and 2-3-0, counter-clockwise seen from +z, matching the +z normals.
		short[] indices = new short[]{0, 1, 2,2, 3, 0};
		
		float[] normals = new float[]{       
				0.0f,0.0f,1.0f ,
				0.0f,0.0f,1.0f ,
				0.0f,0.0f,1.0f ,
				0.0f,0.0f,1.0f};
		
		// V runs 1 at the bottom to 0 at the top, so the image is flipped vertically relative to
		// y.
		float[] textureCoords = new float[]{	 0 , 1 , 
				 1 , 1,   
			     1  , 0,   
			     0  , 0};
		//creat buffer
		super.normalBuffer = BufferUtils.makeFloatBuffer(normals);
		super.vertexBuffer = BufferUtils.makeFloatBuffer(coordinates);
		super.textureBuffer = BufferUtils.makeFloatBuffer(textureCoords);
		super.indexBuffer =  BufferUtils.makeShortBuffer(indices);
		
		
		super.numOfIndices = indices.length;
		
	}
	
	
}
