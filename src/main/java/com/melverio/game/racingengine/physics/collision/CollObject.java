/*
 * Pairs an axis-aligned box (AABB) with an oriented rectangle (OBB) for one collidable object,
 * which can be bound to a PhysicsNode. check runs the cheap AABB test first and runs the OBB
 * separating-axis test only when the boxes overlap. It reports through overridable callbacks and
 * records the result in collState. The callbacks and update do nothing here and are meant to be
 * supplied by subclasses.
 */
package com.melverio.game.racingengine.physics.collision;

import com.melverio.game.racingengine.core.Object3d;
import com.melverio.game.racingengine.math.FastMath;
import com.melverio.game.racingengine.math.Vector3f;
import com.melverio.game.racingengine.physics.PhysicsNode;

/** 
 * collision class
 */
public class CollObject<T extends PhysicsNode> {
	/** 每辆车独有的Id,方便collManager用添加 删除*/
	public int id;
	/** 绑定的物理实现类型的对象 */
	public T node = null;
	/** 控制回调函数是否调用 */
	private boolean callbackEnabled = true;
	/** 控制碰撞检测是否起作用 */
	private boolean collEnabled = true;
	/** 检测状态 */
	private boolean collState;
	/** 碰撞方向*/
	public CollType collType;
	/** AABB*/
	public CollRectangle AABB;
	/** OBB */
	public CollRectangle OBB;

	/** 
	 * Constructor 
	 * @param	widthAABB, heightAABB	AABB对象
	 * @param 	widthOBB, heightOBB		OBB对象
	 * */
	public CollObject(float widthAABB,float heightAABB,float widthOBB,float heightOBB){
		AABB = new CollRectangle(widthAABB,heightAABB);
		OBB = new CollRectangle(widthOBB,heightOBB);
	}
	/** Constructor 
	 * 用Object3d生成CollObject */
	public CollObject(Object3d object){
		int num = object.mesh().vertices().points().size();
		Vector3f max = new Vector3f();
		Vector3f min = new Vector3f();
		for(int i = 0;i<num;i++){
			Vector3f point = object.mesh().vertices().points().getAsNumber3d(i);
			if(point.x > max.x){
				max.x = point.x;
			}
			if(point.y > max.y){
				max.y = point.y;
			}
			if(point.z > max.z){
				max.z = point.z;
			}
			if(point.x < min.x){
				min.x = point.x;
			}
			if(point.y < min.y){
				min.y = point.y;
			}
			if(point.y < min.y){
				min.y = point.y;
			}
		}
		// The AABB side equals the diagonal of width and height, so the square contains the OBB at
		// any rotation about their shared centre: width 3 and height 4 give a 5 by 5 square.
		float width = max.x - min.x;
		float height = max.y - min.y;
		float aabb = FastMath.sqrt(width*width+height*height);
		AABB = new CollRectangle(aabb,aabb);
		
		OBB = new CollRectangle(width,height);
	}
	
	/** AABB collision callback function 回调函数 */
	public void callbackAABB(CollObject<T> A, CollObject<T> B) {};
	/** OBB collision callback function 回调函数 */
	public void callbackOBB(CollObject<T> A, CollObject<T> B) {};
	/** 数据更新函数 */
	public void update(){};
	/** 
	 * 绑定物理记录变换的对象
	 * @param node  
	 */
	public void bindNode(T node){
		this.node = node;
	}
	
	/** 
	 * check AABB beteewn this and CollObject B
	 * 和其他车碰撞检测
	 * @param 	B OBB
	 */
	public boolean check(CollObject<T> B){
		// With collision disabled the method returns false and leaves collState as it was.
		if(collEnabled){
			if(AABB.checkAABB(B.AABB)){
				// An OBB hit triggers only callbackOBB; an AABB overlap without an OBB hit
				// triggers callbackAABB instead.
				if(CollDetector.checkOBB(OBB,B.OBB)){
					if(callbackEnabled){
						callbackOBB(this, B);
					}
					collState = true;
					return true;
				}else{
					if(callbackEnabled){
						callbackAABB(this, B);
					}
					collState = false;
				}
			}
			// Reached after either an AABB miss or an OBB miss, so collState ends false in both
			// cases.
			collState = false;
		}
		return false;
	}
	
	/** 获取碰撞检测状态 */
	public boolean getCollState(){
		// Holds the result of the last check call made while collision was enabled.
		return collState;
	}
	
	/** 
	 * 设置回调调用状态
	 * @param enabled
	 */
	public void setCallbackEnabled(boolean enabled){
		callbackEnabled = enabled;
	}
	
	/** 设置碰撞检测状态 */
	public void setCollEnabled(boolean enabled){
		collEnabled = enabled;
	}
	
	/** 返回回调调用状态 */
	public boolean getCallbackEnabled(){
		return callbackEnabled;
	}
	
	/** 返回碰撞检测状态 */
	public boolean getCollEnabled(){
		return collEnabled;
	}
	@Override
	public CollObject<T> clone(){
		CollObject<T> clone = null;
		try {
			clone = (CollObject<T>)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return clone;
	}
}
