/*
 * Tests flat rectangles for overlap by projecting their four vertices onto an axis and comparing
 * the resulting intervals. The ray and X-coordinate tests check one projected point against a
 * single rectangle's interval, while checkOBB runs a separating-axis test on two rectangles. The
 * ray test writes the shared static axis, so it locks on it.
 */
package com.melverio.game.racingengine.physics.collision;

import com.melverio.game.racingengine.math.Ray;
import com.melverio.game.racingengine.math.Vector3f;

/**
 * 碰撞测试器的实现
 */
public class CollDetector {
	
	/*** SAT 轴向量 */
	static Vector3f axis = new Vector3f();
	
	static Vector3f axisOBB = new Vector3f(1.0f,0.0f,0.0f);
	/**
	 * 与speed Object的碰撞检测
	 * @param A			参与碰撞测试的矩形（road）
	 * @param r			speedObject的射线
	 */
	public boolean checkCollWithRay(CollRectangle A,Ray r){
		// 射线检测
		synchronized(axis){
			float max=0,min=0;
			float tmp=0;
			// Z crossed with the ray direction is perpendicular to the ray within the XY plane, so
			// projections onto it measure sideways offset from the ray.
			Vector3f.Z.cross(r.direction,axis);
			for (int i=0;i<4;i++){
				tmp=A.vertices[i].dot(axis);
				if(i==0){
					min=max=tmp;
				}else{
					if (tmp<min) min = tmp;
					if (tmp>max) max = tmp;
				}
			}
			tmp=r.origin.dot(axis);
			// The bounds are strict: an origin that projects exactly onto a rectangle edge counts
			// as outside.
			return (tmp>min && tmp<max);
		}
		
	}
	/**
	 * 简单的AABB测试
	 * 只对AABB进行测试，OBB不做计算
	 * @param A 一般为road的AABB
	 * @param b 一般为car的某一个点
	 */
	public boolean checkAABBWithX(CollRectangle A,float b){
		return (A.left<b &&A.right>b);
	}
	/**
	 * 简单的OBB测试
	 * 把矩形投影到X轴上，检测b是否在投影范围内
	 */
	public static boolean checkOBBWithX(CollRectangle A,float b){
			float max=0,min=0;
			float tmp=0;
			for (int i=0;i<4;i++){
				tmp=A.vertices[i].dot(axisOBB);
				if(i==0){
					min=max=tmp;
				}else{
					if (tmp<min) min = tmp;
					if (tmp>max) max = tmp;
				}
			}
			return (b>min && b<max);
	}
	/**
	 * 检测两个AABB矩形或者正方形是否相交
	 */
	public static boolean checkAABB(CollRectangle A,CollRectangle B){
		return A.checkAABB(B);
	}
	
	public static boolean checkOBB(CollRectangle A,CollRectangle B){
		boolean test=true;
		Vector3f tempV=Vector3f.getTemp();
		// Edges 0→1 and 1→2 give the rectangle's two edge directions, and opposite edges are
		// parallel, so two axes per rectangle are enough; the loop stops at the first axis that
		// separates the rectangles.
		for (int i=0;test && i<=1;i++){
			test = checkOBB(A,B,A.vertices[i+1].subtract(A.vertices[i], tempV).normalize());
		}
		for (int i=0;test && i<=1;i++){
			test = checkOBB(A,B,B.vertices[i+1].subtract(B.vertices[i], tempV).normalize());
		}
		Vector3f.releaseTemp(tempV);
		return test;
	}	
	private static boolean checkOBB(CollRectangle A,CollRectangle B,Vector3f axis){
		float maxA=0,minA=0;
		float maxB=0,minB=0;
		{
			float tmp=0;
			for(int i=0;i<4;i++){
				tmp=A.vertices[i].dot(axis);
				if(i==0){
					minA=maxA=tmp;
				}else{
					if (tmp<minA) minA = tmp;
					if (tmp>maxA) maxA = tmp;
				}
			}
		}
		{
			float tmp=0;
			for(int i=0;i<4;i++){
				tmp=B.vertices[i].dot(axis);
				if(i==0){
					minB=maxB=tmp;
				}else{
					if (tmp<minB) minB = tmp;
					if (tmp>maxB) maxB = tmp;
				}
			}
		}
		// Touching intervals count as overlap: A spanning [0,2] and B spanning [2,3] return true.
		return !(maxA<minB || minA>maxB);
	}
}
