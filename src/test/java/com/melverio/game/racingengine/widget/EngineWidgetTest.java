package com.melverio.game.racingengine.widget;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.melverio.game.racingengine.BaseActivity;
import com.melverio.game.racingengine.BaseGame;
import com.melverio.game.racingengine.BaseGraphics;
import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.core.texture.Texture;
import com.melverio.game.racingengine.model.Quad;
import com.melverio.game.racingengine.util.BufferUtils;
import com.melverio.game.racingengine.vos.Color4;
import com.melverio.game.racingengine.vos.RenderType;
import com.melverio.game.racingengine.widget.frames.NumberFrames;
import com.melverio.game.racingengine.widget.frames.TextureSplit;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.gl.GlStandIn;

@RunWith(RobolectricTestRunner.class)
public class EngineWidgetTest {

	public static class Host extends BaseActivity {
		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			initialize(new BaseGame() {});
		}
	}

	private final GlStandIn s = new GlStandIn();
	/** Each GL call as {name, args}, passed on to the stand-in. */
	private final List<Object[]> calls = new ArrayList<Object[]>();
	private final GL10 gl = (GL10) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { GL10.class }, (p, m, a) -> {
				calls.add(new Object[] { m.getName(), a });
				return m.invoke(s.gl, a);
			});

	/**
	 * This returns the arguments of the first logged call with that name, or null if there was
	 * none.
	 */
	private Object[] first(String name) {
		for (Object[] c : calls)
			if (c[0].equals(name))
				return (Object[]) c[1];
		return null;
	}

	private static Texture texture(int id, float w, float h) {
		Texture t = new Texture("t" + id);
		t.textureID = id;
		t.u2Coord = w;
		t.v2Coord = h;
		return t;
	}

	@Test
	public void quadDrawsWithItsTextureColourAndRenderType() {
		Quad quad = new Quad(10, 20);
		quad.texture = texture(7, 1, 1);
		Color4 c = new Color4();
		c.g = 51;
		c.b = 0;
		quad.defaultColor(c);
		quad.setRenderType(RenderType.LINE_LOOP);
		quad.draw(gl);
		// Colour parts are bytes over 255: the unset red and alpha give 1, and g = 51 gives 51 /
		// 255 = 0.2.
		assertArrayEquals(new Object[] { 1f, 0.2f, 0f, 1f }, first("glColor4f"));
		assertEquals(7, s.boundTexture);
		assertEquals(GL10.GL_LINE_LOOP, first("glDrawElements")[0]);
		// The quad is drawn as 6 indices, two triangles.
		assertEquals(6, first("glDrawElements")[1]);
		FloatBuffer v = (FloatBuffer) first("glVertexPointer")[3];
		// Quad(10, 20) is centred: -5 is half its width and 10 half its height.
		assertEquals(-5, v.get(0), 0);
		assertEquals(10, v.get(7), 0);
		// v flipped, u kept: the bottom right corner shows the image's bottom right
		FloatBuffer uv = (FloatBuffer) first("glTexCoordPointer")[3];
		assertArrayEquals(new float[] { 1, 1 }, new float[] { uv.get(2), uv.get(3) }, 0);
		// vertex colours are read as the floats the buffer holds
		quad.colorBuffer = BufferUtils.makeFloatBuffer(new float[16]);
		quad.vertexColorsEnabled = true;
		calls.clear();
		quad.draw(gl);
		assertEquals(GL10.GL_FLOAT, first("glColorPointer")[1]);
		quad.setVisible(false);
		quad.draw(gl);
		// The hidden third draw adds no call, so the count stays at the 2 visible draws.
		assertEquals(2, s.drawCalls);
	}

	@Test
	public void framesKeepTheirPictureWhenSelectedOrResized() {
		Button button = new Button(0, 0, AlignType.LEFTTOP, texture(5, 1, 1));
		button.onSelected();
		button.draw(gl);
		assertEquals(5, s.boundTexture);

		// Building an activity sets up Racing.graphics, and resize() reads the screen size from
		// it.
		Robolectric.buildActivity(Host.class).setup();
		((BaseGraphics) Racing.graphics).onSurfaceChanged(s.gl, 480, 800);
		// A 100-wide texture with 10 columns gives 10-pixel digit tiles, each taking 8 floats in
		// tileBytes.
		Texture digits = texture(6, 100, 10);
		digits.width = 100;
		digits.height = 10;
		digits.col = 10;
		digits.tileBytes = TextureSplit.split(digits);
		NumberFrames score = new NumberFrames(digits, 0, 7);
		score.setNumber(5);
		score.resize();
		// the resized strip still shows 5, one tile
		float[] tile = new float[8];
		score.textureBuffer.get(tile).position(0);
		// Floats 40 to 48 are the tile for digit 5.
		assertArrayEquals(java.util.Arrays.copyOfRange(digits.tileBytes, 5 * 8, 6 * 8), tile, 0);
		assertEquals(6, score.indexNumber);
	}

	@Test
	public void bubbleRisesFadesAndHidesAfter600ms() throws InterruptedException {
		Bubble bubble = new Bubble(texture(3, 64, 32));
		bubble.origin.y = 10;
		bubble.show();
		Thread.sleep(160); // fading in
		bubble.draw(gl);
		float alpha1 = (Float) first("glColor4f")[3], y1 = (Float) first("glTranslatef")[1];
		assertTrue(alpha1 > 0 && alpha1 < 1 && y1 > 10);
		assertEquals(3, s.boundTexture);
		calls.clear();
		Thread.sleep(290); // fading out, below the alpha it had
		bubble.draw(gl);
		assertTrue((Float) first("glColor4f")[3] < alpha1 && (Float) first("glTranslatef")[1] > y1);
		// After about 650 ms in all, the bubble is past its 600 ms life.
		Thread.sleep(200);
		bubble.draw(gl);
		assertFalse(bubble.visible);
		int drawn = s.drawCalls;
		bubble.draw(gl);
		// A hidden bubble issues no draw calls.
		assertEquals(drawn, s.drawCalls);
	}

	@Test
	public void pageStackHidesTheCoveredPageAndPopsBackToTheKeptOne() throws InterruptedException {
		Robolectric.buildActivity(Host.class).setup();
		((BaseGraphics) Racing.graphics).onSurfaceChanged(s.gl, 480, 800);
		// The stack is a shared instance, so it is emptied first of pages left by other tests.
		PageStack stack = PageStack.getScreenManager();
		stack.popAllPageExceptOne(null);
		Page first = new Page("first", 0.5f, 0.5f, 100, 100, new Texture("a"));
		Page second = new Page("second", 0.5f, 0.5f, 100, 100, new Texture("b")) {};
		stack.pushPage(first);
		stack.pushPage(second);
		assertSame(second, stack.currentPage());
		// Covering the first page hides it over several updates, so the loop waits up to about a
		// second.
		for (int i = 0; i < 100 && first.visible; i++) {
			Thread.sleep(10);
			first.update();
		}
		assertFalse(first.visible);
		assertTrue(second.visible);
		stack.popAllPageExceptOne(first);
		assertSame(first, stack.currentPage());
		stack.popAllPageExceptOne(null);
		assertNull(stack.currentPage());
	}
}
