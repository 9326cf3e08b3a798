/*
 * Holds one piece of geometry: vertex, texture-list and index buffers supplied at construction,
 * plus render settings (primitive type, shading, point and line styling, enable flags) that
 * Object3d.draw reads on every frame. The owning Object3d combines the local translation,
 * rotation, scaling and pre/post rotation vectors into its offset matrix, and applies GeometricM
 * separately. controlPoints and vertexToControl must be set before cacheVertices builds the
 * reverse map from control points to vertices.
 */
package com.melverio.game.racingengine.core;

import com.melverio.game.racingengine.core.texture.TextureList;
import com.melverio.game.racingengine.math.Matrix4f;
import com.melverio.game.racingengine.math.Vector3f;
import com.melverio.game.racingengine.model.parser.FBXCluster;
import com.melverio.game.racingengine.vos.Color4;
import com.melverio.game.racingengine.vos.RenderType;
import com.melverio.game.racingengine.vos.ShadeModel;

import java.util.ArrayList;

public class Mesh {

	public String Name;
	public long UniqueID;
	public Vector3f[] controlPoints;
	/**
	 * Indexed by vertex; each entry is the index of the control point that vertex came from.
	 */
	public int[] vertexToControl;

	private RenderType _renderType = RenderType.TRIANGLES;
	public boolean shadowEnabled = false;
	public boolean normalsEnabled = true;
	public boolean lightingEnabled = true;
	public boolean vertexColorsEnabled = false;

	/**
	 * Object3d.draw reads this directly and skips the mesh when it is false, even if the object
	 * itself is visible.
	 */
	protected boolean isVisible = true;
	public boolean texturesEnabled = true;
	private Color4 _defaultColor = new Color4();
	private ShadeModel _shadeModel = ShadeModel.SMOOTH;
	private float _pointSize = 3;
	private boolean _pointSmoothing = true;
	private float _lineWidth = 1;
	private boolean _lineSmoothing = false;
	public ArrayList<FBXCluster> clusterList = new ArrayList<FBXCluster>();

	/**
	 * Stays null until cacheVertices runs; after that, entry i lists every vertex whose control
	 * point is i.
	 */
	public ArrayList<int[]> ControlToVertices = null;
	public Vector3f localTranslation = new Vector3f();

	public Vector3f localRotation = new Vector3f();
	public Vector3f localScaling = new Vector3f();
	public Vector3f preRotation = new Vector3f();
	public Vector3f postRotation = new Vector3f();
	public Matrix4f GeometricM = new Matrix4f();

	protected Vertices _vertices;

	protected TextureList _textures;

	protected FacesBufferedList _faces;

	public Mesh(Vertices vertices, TextureList textures, FacesBufferedList faces) {
		_vertices = vertices;
		_textures = textures;
		_faces = faces;
	}

	public Vertices vertices() {
		return _vertices;
	}

	public TextureList textures() {
		return _textures;
	}

	public FacesBufferedList faces() {
		return _faces;
	}

	public RenderType renderType() {
		return _renderType;
	}

	public void renderType(RenderType type) {
		_renderType = type;
	}

	public ShadeModel shadeModel() {
		return _shadeModel;
	}

	public void shadeModel(ShadeModel shadeModel) {
		_shadeModel = shadeModel;
	}

	public Color4 defaultColor() {
		return _defaultColor;
	}

	public void defaultColor(Color4 color) {
		_defaultColor = color;
	}

	public float pointSize() {
		return _pointSize;
	}

	public void pointSize(float n) {
		_pointSize = n;
	}

	public boolean pointSmoothing() {
		return _pointSmoothing;
	}

	public void pointSmoothing(boolean b) {
		_pointSmoothing = b;
	}

	public float lineWidth() {
		return _lineWidth;
	}

	public void lineWidth(float n) {
		_lineWidth = n;
	}

	public boolean lineSmoothing() {
		return _lineSmoothing;
	}

	public void lineSmoothing(boolean b) {
		_lineSmoothing = b;

	}

	public boolean hasUvs() {
		return _vertices.hasUvs();
	}

	public boolean hasNormals() {
		return _vertices.hasNormals();
	}

	public boolean hasVertexColors() {
		return _vertices.hasColors();
	}

	/**
	 * Rebuilds the reverse map with one full scan of vertexToControl per control point, so cost
	 * grows with control points times vertices. For vertexToControl {0,1,0,2} and three control
	 * points, the result is {0,2}, {1}, {3}. A control point that no vertex refers to gets an
	 * empty array. Both arrays must be non-null.
	 */
	public void cacheVertices() {
		ControlToVertices = new ArrayList<int[]>();
		// One scratch list serves every control point: it is cleared at the top of each pass and
		// copied into a fresh int array, so the arrays in ControlToVertices share no storage.
		ArrayList<Integer> cp = new ArrayList<Integer>();
		for (int i = 0; i < controlPoints.length; i++) {
			cp.clear();
			for (int j = 0; j < vertexToControl.length; j++) {
				if (vertexToControl[j] == i) {
					cp.add(j);
				}
			}
			int[] tmp = new int[cp.size()];
			for (int s = 0; s < cp.size(); s++) {
				tmp[s] = cp.get(s);
			}
			ControlToVertices.add(tmp);
		}
	}
}
