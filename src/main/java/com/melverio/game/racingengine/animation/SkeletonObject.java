/*
 * Deforms a mesh's vertices from its skeleton's bone matrices and per-control-point weights.
 * update copies the game clock into the animation's current time and, while isPlaying is set, runs
 * computeLinearDeformation. That method lets the skeleton fill one matrix and one total weight per
 * control point, blends each weighted control point, and writes the result to every vertex mapped
 * to it. reset and setDefaultFrame compute a single pose with the animation stack state turned off
 * and cache the vertex floats, so later calls can restore the mesh without recomputing.
 */
package com.melverio.game.racingengine.animation;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.core.Mesh;
import com.melverio.game.racingengine.core.Object3d;
import com.melverio.game.racingengine.math.Matrix4f;
import com.melverio.game.racingengine.math.Vector3f;

/**
 * Mesh object deformed by a skeleton through a linear deformation.
 */

public class SkeletonObject extends Object3d{

    public Skeleton mSkeleton;
    public Animation mAnimation;
    
    public boolean isPlaying = false;

    /**
     * Create a SkeletonObject
     *
     * @param mesh the mesh for this SkeletonObject
     * @param skeleton The skeleton for this mesh.
     * @param animation The animation that this SkeletonObject will animate with.
     */
    public SkeletonObject(final Mesh mesh, Skeleton skeleton, Animation animation) {
        super(mesh);
        mSkeleton = skeleton;
        mAnimation = animation;
    }

    public SkeletonObject(final Mesh mesh) {
        super(mesh);
        mSkeleton = new Skeleton();
        mAnimation = new Animation();
    }
  
    public Skeleton getSkeleton()	{	return mSkeleton;	  }
    
   
    
    public Animation getAnimation()	{	return mAnimation; }
    

    
    @Override
    public void update()
    {
    	// The clock is updated even when not playing, so the animation time keeps following game
    	// time while stopped.
    	setCurrentTime(Racing.game.getGameTime().getMilliSeconds());
    	if (isPlaying) computeLinearDeformation();
    }
    
    /**
     * Sets the current time of the animation.
     * @param time time in milliseconds.
     */
    

    synchronized private void setCurrentTime(long time)
    {
        mAnimation.CurrentTime = time;
    }

    public void setInitTime(long time) {
        mAnimation.BeginTime = time;
    }

    private Vector3f srcVertex = new Vector3f();
    private Vector3f dstVertex = new Vector3f();
    
    private  Matrix4f[] boneDeformations = null;
    private  float[] boneWeights = null;
    private  int numCP = 0;


    
    /**
     * While true, the next deformation allocates the arrays sized to the control point count;
     * after that they are only cleared.
     */
    private boolean dirty = true;

    /**
     * Method to initialize matrices and vectors
     */
    private void initMatrixVector(boolean initialize) {
        if (initialize) {
            numCP = mMesh.controlPoints.length;
            boneDeformations = new Matrix4f[numCP];
            for (int i = 0; i < numCP; i++){
                boneDeformations[i] = new Matrix4f();
                boneDeformations[i].clear();
            }

            boneWeights = new float[numCP];

            // The global offset matrix is computed once and then reused for as long as it stays
            // non-null.
            if (FbxGlobalOffPosition == null) {
                computeFBXGlobalOffPositionMatrix();
            }

        } else {

            for (int i = 0; i < numCP; i++) {
                boneDeformations[i].clear();
            }

            // Weights are zeroed each pass, so a control point that no bone reaches this frame
            // keeps weight 0 and is skipped below.
            java.util.Arrays.fill(boneWeights, 0f);
        }
    }



    synchronized private void computeLinearDeformation()
    {

    	if (dirty) {
            initMatrixVector(true);
            dirty = false;
         }else{
            initMatrixVector(false);
         }

    	// Fills boneDeformations[i] and boneWeights[i] for each control point i, using the mesh's
    	// geometric matrix and the global offset.
    	mSkeleton.compute(boneDeformations,boneWeights,mMesh.GeometricM, FbxGlobalOffPosition);

    	float weight;
		int i,j;
		for ( i = 0 ; i < numCP ; i++)
		{
			// Both vectors start from the rest position; srcVertex is kept untransformed for the
			// TOTAL1 blend.
			srcVertex.set(mMesh.controlPoints[i]) ;
            dstVertex.set(mMesh.controlPoints[i]) ;
			weight = boneWeights[i];
			// Control points with weight 0 are not written, so their vertices keep whatever the
			// buffer already held.
			if (weight != 0) {
				boneDeformations[i].MultT(srcVertex,dstVertex);
				if (mSkeleton.mLinkMode == LinkMode.NORMALIZE) {
                    // The accumulated result is divided by the total weight; for example, a total
                    // weight of 0.5 scales the result by 2.
                    dstVertex.scale( 1.0f/weight );
                }
				else if (mSkeleton.mLinkMode == LinkMode.TOTAL1) {
					// The rest position fills the missing weight; for example, a total weight of
					// 0.75 adds 0.25 of the untransformed point.
					srcVertex.scale(1.0f - weight);
					dstVertex.add(srcVertex);
				}
				//now apply dstVert to the vertex-list where appropriate
				if (mMesh.ControlToVertices != null)
				{
					// Holds the vertex indices that share control point i.
					int[] v = mMesh.ControlToVertices.get(i);
					for ( j=0; j<v.length ;j++)
						mMesh.vertices().points().set(v[j],dstVertex);
				}
				else
				{
					// Without the map, the whole vertex array is scanned for each control point,
					// which costs vertices times control points.
					for (j=0; j<mMesh.vertexToControl.length;j++)
					{
						if (mMesh.vertexToControl[j] == i)
						{
							mMesh.vertices().points().set(j,dstVertex);
						}
					}   
				}
			}
		}
		// Rewinds the buffer so the next reader starts at the first float.
		mMesh.vertices().points().buffer().position(0);
    }

    private boolean verticesCacheInited = false;
    /**
     * Holds three floats (x, y, z) per vertex and stores the cached pose.
     */
    private float vertices[] = new float[mMesh.vertexToControl.length * 3];
    int defaultFrame = 0;
    public void reset()
    {
    	// The first call computes the pose at time 0 and caches it; later calls only restore that
    	// cache.
    	if (!verticesCacheInited)
    	{
    		mAnimation.setAnimationStackState(false);
            setInitTime(0);
            setCurrentTime(0);
        	computeLinearDeformation();
        	mMesh.vertices().points().buffer().position(0);
    		// Copying into the cache reads from the current position, so the buffer is rewound
    		// before and after.
    		mMesh.vertices().points().buffer().get(vertices);
    		mMesh.vertices().points().buffer().position(0);
        	defaultFrame = 0;
        	verticesCacheInited = true;
    	}


    	//reset position to origin
        position.clear();
        angle.clear();
        scale.set(1,1,1);
        StateM.identity();
        //restore the cached vertices
        mMesh.vertices().points().overwrite(vertices);
		mMesh.vertices().points().buffer().position(0);
    }
    
    public void setDefaultFrame(int frame)
    {
    	
    	// The same frame is already cached, so the stored vertices are restored without deforming
    	// again.
    	if (verticesCacheInited && defaultFrame == frame)
    	{
    		mMesh.vertices().points().overwrite(vertices);
    		mMesh.vertices().points().buffer().position(0);
    		return;
    	}
    		
    	
        mAnimation.setAnimationStackState(false);
        mAnimation.setAnimationPower(1.0f);
    	setInitTime(0);
    	// Uses the time of keyframe `frame` on the first track, so at least one track and a valid
    	// frame index are required.
    	setCurrentTime(mAnimation.AnimTracks.get(0).getKeyFrame(frame).getTime());
    	computeLinearDeformation();
    	mMesh.vertices().points().buffer().position(0);
		// A fresh array is allocated, and it replaces the cache used by reset.
		vertices = new float[mMesh.vertexToControl.length * 3];
		mMesh.vertices().points().buffer().get(vertices);
		mMesh.vertices().points().buffer().position(0);
		verticesCacheInited = true;
		mMesh.vertices().points().overwrite(vertices);
		mMesh.vertices().points().buffer().position(0);
    	defaultFrame = frame;
    } 
}
