package com.melverio.game.racingengine.widget;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.math.FastMath;
import com.melverio.game.racingengine.math.Matrix4f;
import com.melverio.game.racingengine.math.Vector2f;
import com.melverio.game.racingengine.math.Vector3f;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 *  目前Align的使用方法和基于OpenGL坐标系的Origin有点冲突。
 *  主要是坐标翻转的问题。
 *  还有计算Align过程中Origin的变化应该在2D的情况下操作。
 *  
 */
public abstract class AbstractCoordTransAbleWidget extends AbstractWidget {

	/**
	 * The matrix for transfer to screen from opengl 
	 * width   The width of the screen
	 * height  The height of the screen	 	     
	 *  
	 */
	public class MatrixWrap{
		/**
		 * Inverse pairs are kept in sync by computeMatrix; width and height record the screen size
		 * the matrix was built for.
		 */
		public Matrix4f matrix = null;
		public float width = 0.0f;
		public float height = 0.0f;
		public MatrixWrap(){
			matrix = new Matrix4f();
		}		
	}
	
	/**
	 *  store every kind of alignment types
	 */
	public static final Map<AlignType, Vector2f> AlignTypeToVector;
	static{
		// Unmodifiable map, so every AlignType without an entry yields null and the setPosition
		// overloads then throw.
		AlignTypeToVector = createHashMap();
	}
	
	/**
	 * The matrix for switch the screen coordinates to opengl.
	 */ 
	protected static MatrixWrap ScreenToOpenglMatrix = null;
	/**
	 * The matrix for switch the opengl coordinates to screen.
	 */ 
	protected static MatrixWrap OpenglToScreenMatrix = null;
	

	/**
	 * Scratch vector reused by setPosition to hold the screen-space origin before it is
	 * transformed.
	 */
	private Vector3f originOfScreen = new Vector3f();

	public AbstractCoordTransAbleWidget() {
		super();
	}

	/**
	 * The screen coordinates of the position and the align type.
	 * 
	 * @param x
	 *            The x coordinate of screen
	 * @param y
	 *            The y coordinate of screen
	 * @param type
	 *            The align type
	 */
	public void setPosition(float x, float y, AlignType type) {

		if (parent != null) {
			// Aligns relative to the parent's size when there is a parent, otherwise to the
			// designed screen size.
			setPosition(x, y, type, parent.width, parent.height);
		} else {
			setPosition(x, y, type, mDesignedScreenWidth, mDesignedScreenHeight);
		}
	}

	/**
	 * The screen coordinates of the position and the align type and reference
	 * screen.
	 * 
	 * @param x
	 *            The x coordinate of screen
	 * @param y
	 *            The y coordinate of screen
	 * @param type
	 *            The align type
	 * @param widget
	 *            The reference widget.
	 */
	public void setPosition(float x, float y, AlignType type, AbstractCoordTransAbleWidget widget) {
		// The reference widget's size is used when one is given; without one the designed screen
		// size is used instead.
		if (widget != null) {
			setPosition(x, y, type, widget.width, widget.height);
		} else {
			setPosition(x, y, type, mDesignedScreenWidth, mDesignedScreenHeight);
		}
	}	

	/**
	 * The screen coordinates of the position and the align type and switch to
	 * the opengl coordinates.
	 * 
	 * @param x
	 *            The x coordinate of screen
	 * @param y
	 *            The y coordinate of screen
	 * @param type
	 *            The align type
	 * @param width
	 *            The width of the screen which needed to switch
	 * @param height
	 *            The height of the screen which needed to switch
	 */
	public void setPosition(float x, float y, AlignType type, float width, float height) {
		// Both type and originType must have map entries, or align or originAlign is null here.
		Vector2f align = AlignTypeToVector.get(type);
		Vector2f originAlign = AlignTypeToVector.get(originType);
		setPosition(x, y, align.x, align.y, width, height, originAlign.x, originAlign.y);
	}
	
	
	public void setPosition(float x, float y, AlignType type, float width, float height, AlignType originT) {
		Vector2f align = AlignTypeToVector.get(type);
		Vector2f originAlign = AlignTypeToVector.get(originT);
		setPosition(x, y, align.x, align.y, width, height, originAlign.x, originAlign.y);
	}

	/**
	 * The screen coordinates of the position and the align type and switch to
	 * the opengl coordinates.
	 * 
	 * @param x
	 *            The x coordinate of screen
	 * @param y
	 *            The y coordinate of screen
	 * @param x1
	 *            The x of align position
	 * @param y1
	 *            The y of align position
	 * @param width
	 *            The width of the screen which needed to switch
	 * @param height
	 *            The height of the screen which needed to switch
	 * @param x2
	 *            The x of origin position
	 * @param y2
	 *            The y of origin position
	 */
	public void setPosition(float x, float y, float x1, float y1, float width, float height, float x2, float y2) {
		// Must run first so ScreenToOpenglMatrix exists and matches this width and height.
		computeMatrix(width, height);
		//计算带加上Origin后的位置
		originOfScreen.set(x + (x2 - x1) * this.width, y + (y2 - y1) * this.height, 0.0f);
		//再将新的Origin转化至OpenGl的坐标系
		ScreenToOpenglMatrix.matrix.MultT(originOfScreen, this.origin);
	}

	@Override
	public void resize() {
		// Ratios compare the real surface to the size this widget was last laid out for; both are
		// floats, so no integer truncation.
		float widthRatio = Racing.graphics.getWidth() / mDesignedScreenWidth;
		float heightRatio = Racing.graphics.getHeight() / mDesignedScreenHeight;
		
		if (scaleType == ScaleType.FitScreen) {
			width *= widthRatio;
			height *= heightRatio;
			origin.x = origin.x * widthRatio;
			origin.y = origin.y * heightRatio;
		}else if (scaleType == ScaleType.KeepRatio) {
			float ratio = Math.min(widthRatio, heightRatio);
			width *= ratio;
			height *= ratio;
			// KeepRatio scales size uniformly but positions per axis, so placement still stretches
			// with the screen.
			origin.x = origin.x * widthRatio;
			origin.y = origin.y * heightRatio;
		}else if(scaleType == ScaleType.KeepRatioX){
			widthRatio = Racing.graphics.getWidth() / mDesignedScreenWidth;
			width *= widthRatio;
			height *= widthRatio;
			origin.x = origin.x * widthRatio;
			origin.y = origin.y * widthRatio;
		}else if(scaleType == ScaleType.KeepRatioY){
			heightRatio = Racing.graphics.getHeight() / mDesignedScreenHeight;
			width *= heightRatio;
			height *= heightRatio;
			origin.x = origin.x * heightRatio;
			origin.y = origin.y * heightRatio;
		}else if(scaleType == ScaleType.KeepRatioAll){
			float ratio = Math.min(widthRatio, heightRatio);
			width *= ratio;
			height *= ratio;
			origin.x = origin.x * ratio;
			origin.y = origin.y * ratio;
		}

		// Records the current size so the next resize scales only by the further change, not from
		// the design size again.
		mDesignedScreenHeight = Racing.graphics.getHeight();
		mDesignedScreenWidth = Racing.graphics.getWidth();
	}

	/**
	 * Need call before using the matrix ScreenToOpenglMatrix.
	 */
	public void computeMatrix(){		
		computeMatrix(this.mDesignedScreenWidth, this.mDesignedScreenHeight);
	}
	
	/**
	 * Compute the matrix for transfer .
	 * It only be called when the width of screen changed or the height has changed.
	 */
	public void computeMatrix(float width, float height) {		
		//判断，只有在两个矩阵不初始或者屏幕的宽高发生了变化才进行矩阵的计算
		if (OpenglToScreenMatrix == null || ScreenToOpenglMatrix == null ) {
			// The two matrices are static and shared by every widget, so all widgets see the last
			// computed size.
			OpenglToScreenMatrix = new MatrixWrap();
			ScreenToOpenglMatrix = new MatrixWrap();
		}
		// Rebuilds only when the size differs by more than 0.1, avoiding recomputation on float
		// noise.
		if (FastMath.abs(OpenglToScreenMatrix.width - width) > 0.1f
				|| FastMath.abs(OpenglToScreenMatrix.height - height) > 0.1f) {
			
			Matrix4f mat_trans = Matrix4f.getTemp();
			Matrix4f mat_rot = Matrix4f.getTemp();
			
			//计算旋转和平移的矩阵
			Vector3f tempV = Vector3f.getTemp();
	        // Translates to the screen center and rotates 180 degrees about X, flipping Y between
	        // screen (down) and OpenGL (up).
	        tempV.set(width / 2.0f, height / 2.0f,
	                0.0f);
	        mat_trans.setT(tempV);
	        
	        tempV.set(180f, 0f, 0f);
	        mat_rot.setR(tempV);

			Vector3f.releaseTemp(tempV);
	        
	        //两者相乘
	        Matrix4f.multiply(mat_trans, mat_rot, OpenglToScreenMatrix.matrix);
			// The screen-to-OpenGL matrix is the exact inverse, so both directions agree.
			OpenglToScreenMatrix.matrix.invert(ScreenToOpenglMatrix.matrix);
			OpenglToScreenMatrix.width = width;
			OpenglToScreenMatrix.height = height;
			ScreenToOpenglMatrix.width = width;
			ScreenToOpenglMatrix.height = height; 
			
			// Temps are released in reverse order of acquisition.
			Matrix4f.releaseTemp(mat_rot);
			Matrix4f.releaseTemp(mat_trans);
		}
	}

	private static Map<AlignType, Vector2f> createHashMap() {
		Map<AlignType, Vector2f> results = new HashMap<AlignType, Vector2f>();
		results.put(AlignType.CENTER, new Vector2f(0.5f, 0.5f));
		// Fractions are in screen orientation: y 0 is top and 1 is bottom.
		results.put(AlignType.CENTERBOTTOM, new Vector2f(0.5f, 1.0f));
		results.put(AlignType.CENTERTOP, new Vector2f(0.5f, 0.0f));
		results.put(AlignType.LEFTBOTTOM, new Vector2f(0.0f, 1.0f));
		results.put(AlignType.LEFTTOP, new Vector2f(0.0f, 0.0f));
		results.put(AlignType.RIGHTBOTTOM, new Vector2f(1.0f, 1.0f));
		results.put(AlignType.RIGHTTOP, new Vector2f(1.0f, 0.0f));
		return Collections.unmodifiableMap(results);

	}

}
