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
		
		 float[] Origenial_coordinates_x = new float[] {	
					-width/2 , -high/2 , 0,   
					width/2 , -high/2 , 0,   
					width/2 , high/2 , 0,   
					-width/2, high/2 , 0};
			
		// Two triangles 0-1-2 and 2-3-0, counter-clockwise seen from +z, matching the +z normals.
		short[] origenial_index_x = new short[]{0, 1, 2,2, 3, 0};
		
		float[] original_normal = new float[]{       
				0.0f,0.0f,1.0f ,
				0.0f,0.0f,1.0f ,
				0.0f,0.0f,1.0f ,
				0.0f,0.0f,1.0f};
		
		// V runs 1 at the bottom to 0 at the top, so the image is flipped vertically relative to
		// y.
		float[] texcoor_data = new float[]{	 0 , 1 , 
				 1 , 1,   
			     1  , 0,   
			     0  , 0};
		//creat buffer
		super.normalBuffer = BufferUtils.makeFloatBuffer(original_normal);
		super.vertexBuffer = BufferUtils.makeFloatBuffer(Origenial_coordinates_x);
		super.textureBuffer = BufferUtils.makeFloatBuffer(texcoor_data);
		super.indexBuffer =  BufferUtils.makeShortBuffer(origenial_index_x);
		
		
		super.numOfIndices = origenial_index_x.length;
		
	}
	
	
}
