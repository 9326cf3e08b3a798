package com.melverio.game.racingengine.physics.collision;

import com.melverio.game.racingengine.math.Ray;

import java.util.ArrayList;

/**
 * collision manager
 */
public class CollManager {
	public CollObject root;
	/** road left */
	public float left=0;
	/** road right */
	public float right=0;
	
	public Ray roadLeft;
	public Ray roadRight;
	
	private boolean callbackState = true;
	
	/**其他碰撞点 */
	CollObject other=null;
	/** other */
	private ArrayList<CollObject> others=new ArrayList<CollObject>();
	/** the id the next added object takes */
	private int nextId=0;
	
	/** update all objects that bind to that manager */
	public void update(){
		root.update();
		for(int i=0;i<others.size();i++){
			other=others.get(i);
			other.update();
		}
	}
	
	/** check root object with others'
	 * 检测碰撞主函数
	 * **/
	public boolean checkColl(){
		// Root centre outside the road bounds counts as a collision at once, with a null partner.
		if((root.OBB.center.x>right || root.OBB.center.x<left)){
			root.callbackOBB(root,null);
			return true;
		}
		
		// Cheap test first with the AABB projection; the OBB test runs only if that straddles a
		// road edge.
		if(CollDetector.checkOBBWithX(root.AABB,left) || CollDetector.checkOBBWithX(root.AABB,right)){//simple AABB
			root.callbackAABB(root,null);
			//below are additional checking
			if(CollDetector.checkOBBWithX(root.OBB,left) || CollDetector.checkOBBWithX(root.OBB,right)){
				root.callbackOBB(root,null);
				return true;
			}
		}
		// Each result only triggers callbacks; the return value ignores car-to-car hits.
		for(int i=0;i<others.size();i++){
			CollObject other=others.get(i);			
			root.check(other);
		}
		//check others
		for(int i=0;i<others.size();i++){
			CollObject other=others.get(i);
			// j starts at i+1 so every pair of others is checked once.
			for(int j=i+1;j<others.size();j++){
				CollObject other2=others.get(j);
				other.check(other2);
			}
		}
		return false;
	}
	
	/** check object with others'
	 * 检测其他的车
	 * @param object 
	 * **/
	public boolean checkColl(CollObject object){
		for(int i=0;i<others.size();i++){
			// Each added object has its own id, so only the object itself is skipped.
			if(object.id !=others.get(i).id){
				boolean state = object.check(others.get(i));
				if(state){
					return true;
				}
			}
		}
		return false;
	}

	public void setRoot(CollObject root){
		this.root=root;
	}

	/** 
	 * 设置碰撞回调函数是否开启
	 * @param state (false,true)
	 */
	public void setCallbackState(boolean state){
		// root must be set before calling, otherwise this throws.
		root.setCallbackEnabled(state);
		for(int i=0;i<others.size();i++){
			CollObject other=others.get(i);
			other.setCallbackEnabled(state);
		}
		callbackState = state;
	}
	/** 
	 * @return 回调函数 开／关 状态
	 */
	public boolean getCallbackState(){
		return callbackState;
	}
	public void addCollObject(CollObject object){
		others.add(object);
		object.id = nextId++;
	}
	public void removeCollObject(CollObject object){
		others.remove(object);
	}
}
