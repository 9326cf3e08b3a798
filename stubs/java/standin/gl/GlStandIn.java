// Stand-in for the device's OpenGL ES renderer (no GL exists under Robolectric): a GL10/GL11
// proxy that gives out increasing texture ids, keeps the bound texture, remembers which
// textures the last frame bound and counts draw calls. Every other call does nothing.
package standin.gl;

import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class GlStandIn {
	public int nextTextureId = 1;
	public int boundTexture;
	public int drawCalls;
	/** Texture ids bound since the last {@link #newFrame()}. */
	public final Set<Integer> frameTextures = new LinkedHashSet<Integer>();
	public final GL10 gl;

	public GlStandIn() {
		gl = (GL10) Proxy.newProxyInstance(GlStandIn.class.getClassLoader(),
				new Class<?>[] { GL10.class, GL11.class, GL11Ext.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "glGenTextures":
						int[] ids = (int[]) args[1];
						for (int i = 0; i < (Integer) args[0]; i++) ids[(Integer) args[2] + i] = nextTextureId++;
						break;
					case "glBindTexture":
						// The target and texture unit are ignored, so there is one binding in all,
						// where GL keeps one per target and unit.
						boundTexture = (Integer) args[1];
						frameTextures.add(boundTexture);
						break;
					case "glDrawArrays":
					case "glDrawElements":
						drawCalls++;
						break;
					case "hashCode":
						return System.identityHashCode(proxy);
					case "equals":
						return proxy == args[0];
					case "toString":
						return "GlStandIn";
					}
					Class<?> r = method.getReturnType();
					if (r == boolean.class) return false;
					if (r == int.class) return 0;
					// glGetString gives an empty string here, where a real GL names its vendor,
					// renderer or version.
					if (r == String.class) return "";
					return null;
				});
	}

	public static GL10 create() {
		return new GlStandIn().gl;
	}

	/** Starts a new frame's record of bound textures. */
	public void newFrame() {
		frameTextures.clear();
	}
}
