package com.melverio.game.racingengine.core.texture;

import static org.junit.Assert.*;

import android.media.SoundPool;
import android.os.Bundle;

import com.melverio.game.racingengine.BaseActivity;
import com.melverio.game.racingengine.BaseGame;
import com.melverio.game.racingengine.BaseGraphics;
import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.sound.SoundFactory;
import com.melverio.game.racingengine.widget.Page;
import com.melverio.game.racingengine.widget.frames.TileFrames;
import com.studio.game.roblox.GameActivity;
import com.studio.game.roblox.global.Shared;
import com.studio.game.roblox.global.Sounds;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import standin.gl.GlStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineTextureSoundTest.RecordingSoundPool.class)
public class EngineTextureSoundTest {

	/** Records the loop flag of each play (stream id = play number) and the stopped streams. */
	@Implements(SoundPool.class)
	public static class RecordingSoundPool extends ShadowSoundPool {
		/**
		 * The lists are static and shared by every pool, so each test that reads them clears them
		 * first.
		 */
		static final List<Integer> loops = new ArrayList<Integer>(), stopped = new ArrayList<Integer>();

		@Implementation
		protected int _play(int soundId, float left, float right, int priority, int loop, float rate, int iid) {
			loops.add(loop);
			return loops.size();
		}

		@Implementation
		protected void stop(int streamId) {
			stopped.add(streamId);
		}
	}

	/**
	 * Robolectric builds the activity with no arguments, so the game to start is handed over in a
	 * static field.
	 */
	public static class Host extends BaseActivity {
		static BaseGame startGame;

		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			initialize(startGame);
		}
	}

	private final GlStandIn gl = new GlStandIn();
	private Page page;

	private BaseGraphics start() {
		// startGame must be set before buildActivity, because onCreate reads it.
		Host.startGame = new BaseGame() {
			@Override
			public void renderImpl(GL10 g) {
				if (page != null) {
					page.update();
					page.draw(g);
				}
			}
		};
		Robolectric.buildActivity(Host.class).setup();
		BaseGraphics graphics = (BaseGraphics) Racing.graphics;
		graphics.onSurfaceCreated(gl.gl, null);
		graphics.onSurfaceChanged(gl.gl, 480, 800);
		return graphics;
	}

	@Test
	public void tiledTextureGivesTileFramesItsTileCoordinates() {
		start();
		Texture kedu = Racing.textureManager.registerTexture("kedu", 1, 4);
		var strip = new TileFrames(kedu, 0, 4) {
			float[] uv() {
				float[] a = new float[8];
				textureBuffer.get(a);
				return a;
			}
		};
		strip.update(new int[] { 2 }, 0, 1);
		// A 1x4 tiling gives quarter-wide tiles, so tile 2 spans u 0.5 to 0.75 across the full
		// height.
		assertArrayEquals(new float[] { 0.5f, 0, 0.5f, 1, 0.75f, 1, 0.75f, 0 }, strip.uv(), 1e-6f);
	}

	@Test
	public void pageTexturesAreOnGlOnlyWhileThePageIsShown() throws InterruptedException {
		BaseGraphics graphics = start();
		Texture bg = Racing.textureManager.registerTexture("boost_bg");
		TextureGroup group = new TextureGroup();
		group.add(bg);
		page = new Page("p", 0.5f, 0.5f, 140, 70, bg);
		page.addBindTexture(group);
		page.visible = false;
		graphics.onDrawFrame(gl.gl);
		assertEquals(0, bg.textureID);
		page.show();
		gl.newFrame();
		graphics.onDrawFrame(gl.gl);
		assertTrue(bg.textureID != 0 && gl.frameTextures.contains(bg.textureID));
		page.hide();
		// Hiding is not immediate, so the loop draws frames for up to about a second until the
		// page reports invisible.
		for (int i = 0; i < 100 && page.visible; i++) {
			Thread.sleep(10);
			graphics.onDrawFrame(gl.gl);
		}
		// The check comes one frame after the page has turned invisible.
		graphics.onDrawFrame(gl.gl);
		assertEquals(0, bg.textureID);
	}

	@Test
	public void newSurfaceUploadsTexturesAgain() {
		BaseGraphics graphics = start();
		Texture x1 = Racing.textureManager.registerTexture("x1");
		graphics.onDrawFrame(gl.gl);
		int first = x1.textureID;
		graphics.onDrawFrame(gl.gl);
		assertEquals(first, x1.textureID);
		// A repeated onSurfaceCreated stands for a new GL context. Textures must be uploaded again
		// and get an id larger than the first.
		graphics.onSurfaceCreated(gl.gl, null);
		graphics.onDrawFrame(gl.gl);
		assertTrue(first != 0 && x1.textureID > first);
	}

	@Test
	public void gearLoopReplacesLoopEffectPlaysBesideNothingWhenOff() throws Exception {
		RecordingSoundPool.loops.clear();
		RecordingSoundPool.stopped.clear();
		Field field = GameActivity.class.getDeclaredField("_soundManager");
		field.setAccessible(true);
		// The private static sound manager is replaced through reflection and set back to null at
		// the end, so other tests never see it.
		field.set(null, SoundFactory.getInstance(RuntimeEnvironment.getApplication(), Sounds.ALL_SOUNDS));
		Shared.IsSoundEnabled = true;
		GameActivity.playSound(Sounds.GearNormalLoop);
		GameActivity.playSound(Sounds.GearUpLoop);
		GameActivity.playSound(Sounds.Overtake);
		// The two gear loops play with loop -1 and the one-shot with 0.
		assertEquals(Arrays.asList(-1, -1, 0), RecordingSoundPool.loops);
		// Starting GearUpLoop stops stream 1, the GearNormalLoop play, so only one gear loop runs
		// at a time.
		assertEquals(Arrays.asList(1), RecordingSoundPool.stopped);
		GameActivity.stopAllSound();
		assertTrue(RecordingSoundPool.stopped.containsAll(Arrays.asList(2, 3)));
		Shared.IsSoundEnabled = false;
		GameActivity.playSound(Sounds.Click);
		GameActivity.playSound(Sounds.GearNormalLoop);
		// The flag is restored before the assertion so that a failure does not leave sound off for
		// later tests.
		Shared.IsSoundEnabled = true;
		assertEquals(3, RecordingSoundPool.loops.size());
		field.set(null, null);
	}
}
