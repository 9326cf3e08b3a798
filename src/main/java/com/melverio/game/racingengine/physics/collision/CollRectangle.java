package com.melverio.game.racingengine.physics.collision;

import com.melverio.game.racingengine.math.Matrix4f;
import com.melverio.game.racingengine.math.Vector3f;

//AABB / OBB
/** 
 * 碰撞矩形类，共有4个顶点，size一半一半，旋转可选
 * 
 */
public class CollRectangle {
//	 	   y
//	 [2][1]|
//	 [3][0]  x
	
	/** 变换后顶点值 */
	protected Vector3f[] vertices;

	/** 原始顶点值 */
	protected Vector3f[] originalVertices;

	/** 中心 */
	public Vector3f center=null;

	/** 原始中心 */
	protected Vector3f originalCenter=null;

	/** 碰撞矩形的左边界 */
	public float left=0;

	/** 碰撞矩形的右边界 */
	public float right=0;

	/** 碰撞矩形的低边界 */
	public float bottom=0;

	/** 碰撞矩形的上边界 */
	public float top=0;

	/** 
	 * Constructor 
	 * 构造函数 OBB
	 * */
	public CollRectangle(float width,float height){
		left=-width/2;
		right=width/2;
		bottom=-height/2;
		top=height/2;
		
		originalVertices = new Vector3f[]{
				new Vector3f(right,bottom,0),
				new Vector3f(right,top,0),
				new Vector3f(left,top,0),
				new Vector3f(left,bottom,0),
		};
		originalCenter = new Vector3f();
		
		vertices = new Vector3f[]{
				new Vector3f(right,bottom,0),
				new Vector3f(right,top,0),
				new Vector3f(left,top,0),
				new Vector3f(left,bottom,0),
		};
		center = new Vector3f();
	}
	
	/** 
	 * 更新顶点数据 
	 * 
	 * @param	m 矩阵 
	 */
	public void transform(Matrix4f m){
		// Always recomputed from originalVertices, so repeated transforms do not accumulate.
		for (int i=0;i<vertices.length;i++){
			m.MultT(originalVertices[i],vertices[i]);
		}
		m.MultT(originalCenter,center);
	}
	
	/** 
	 * 改变并设置顶点数据
	 * 
	 * @param	position向量(speed) 
	 */
	public void transform(Vector3f position){
		// Adds to current values, so repeated calls accumulate offsets, unlike setPosition.
		for (int i=0;i<vertices.length;i++){
			vertices[i].add(position);
		}
		center.add(position);
	}
	
	/** 
	 * 设置更新数据
	 * 
	 * @param 	position设置向量(this)
	 */
	public void setPosition(Vector3f position){
		for (int i=0;i<vertices.length;i++){
			// z is forced to 0; the rectangle lives in the XY plane.
			vertices[i].set(
					position.x+originalVertices[i].x,
					position.y+originalVertices[i].y,
					0.0f
					);
		}
		center.set(position.x+originalCenter.x,position.y+originalCenter.y,0.0f);
	}
	
	/** 
	 * AABB碰撞测试，检测是否相撞
	 * @param 	rect CollRectangle
	 * 
	 */
	public boolean checkAABB(CollRectangle rect){
		// Reads bounds from vertices 0,1,2, valid only while the rectangle is unrotated.
		return !(((vertices[2].x > rect.vertices[1].x) || (vertices[1].x < rect.vertices[2].x)) || ((vertices[0].y > rect.vertices[1].y) || (vertices[1].y < rect.vertices[0].y)));
	}
	
	/** 
	 * 返回上边界
	 * 
	 * @return float上边界 
	 */
	public float getTop(){
		return vertices[1].y;
	}
	
	/** 
	 * 返回下边界
	 * 
	 * @return float下边界 
	 */
	public float getBottom(){
		return vertices[0].y;
	}
}
