package com.melverio.game.racingengine.model.parser;

import static org.junit.Assert.*;

import com.melverio.game.racingengine.BaseGame;
import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.animation.SkeletonObject;
import com.melverio.game.racingengine.core.Object3dGroup;
import com.melverio.game.racingengine.core.system.Time;
import com.melverio.game.racingengine.core.texture.TextureManager;
import com.studio.game.roblox.global.Shared;
import com.studio.game.roblox.model.Car;
import com.studio.game.roblox.model.Man;
import com.studio.game.roblox.model.Moto;
import com.studio.game.roblox.model.MotoDatas;
import com.studio.game.roblox.model.MotoManager;
import com.studio.game.roblox.model.Road;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import standin.gl.GlStandIn;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {
	/**
	 * Game time starts at 0. The rider test moves it forward by hand to run the animation.
	 */
	private final Time now = new Time().setMilliSeconds(0);
	private final GlStandIn s = new GlStandIn();

	@Before
	public void setUp() {
		Racing.assetManager = RuntimeEnvironment.getApplication().getAssets();
		Racing.textureManager = new TextureManager();
		Racing.game = new BaseGame() {
			@Override
			public Time getGameTime() {
				return now;
			}
		};
	}

	private static Parser parse(String file) throws IOException {
		return new Parser(Racing.assetManager.open("Models/" + file + ".data"));
	}

	/** The game's own lookups find every group and name, and every texture a draw asks for exists. */
	@Test
	public void modelFilesHoldTheGroupsAndNamesTheGameUses() throws IOException {
		MotoManager motos = new MotoManager();
		motos.createModels();
		for (int i = 0; i < MotoDatas.MOTO_COUNT; i++) {
			motos.setCurrentMoto(i);
			new Moto(motos.getCurrentMoto(), i);
			motos.getCurrentMoto().getObject(MotoDatas.ALL_MOTOS[i].manLocateBoxName);
			Racing.textureManager.getTexture(MotoDatas.ALL_MOTOS[i].nameTexture);
			motos.getCurrentMoto().draw(s.gl);
		}
		Object3dGroup car = parse("car").getParsedObjectGroup("Group_car");
		// The car's body is taken to be the group's second object, which the next assertion checks
		// by name.
		new Car(car, car.Objects.get(1));
		assertEquals("car_body", car.Objects.get(1).Name);
		// from a stream that gives one byte a read, every float arrives whole
		float[] floats = { 1.5f, -2, 300 };
		// Three floats of four bytes each make 12, in native order.
		ByteBuffer bytes = ByteBuffer.allocate(12).order(ByteOrder.nativeOrder());
		bytes.asFloatBuffer().put(floats);
		assertEquals(FloatBuffer.wrap(floats), ReadCommon.getFloatBuffer(new FilterInputStream(new ByteArrayInputStream(bytes.array())) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				// Each read is capped at one byte, so getFloatBuffer must keep reading until every
				// float arrives whole.
				return super.read(b, off, Math.min(len, 1));
			}
		}, 3));
		car.draw(s.gl);

		Parser roads = parse("road");
		Road road = new Road();
		for (int i = 0; i < 7; i++)
			road.addRoadPiece(roads.getParsedObjectGroup("Group_road_" + i));
		road.setGuidepost(roads.getParsedObjectGroup("Group_guidepost").getObject("guidepost"));
		road.setLightBox(roads.getParsedObjectGroup("Group_lightbox"));
		road.setTunnelEntranceLower(roads.getParsedObjectGroup("Group_suidao_rukou_xia").getObject("suidao_rukou_xia"));
		road.turnScene(1); // three pieces of scene 0, the tunnel, scene 1: the entrance is in sight
		road.draw(s.gl);
		Shared.offset = 3 * 1968;
		for (int i = 0; i < 3; i++)
			road.update(); // into the tunnel: the exit is in sight
		int before = s.drawCalls;
		road.draw(s.gl);
		assertTrue(s.drawCalls > before);
		// out of the tunnel: only scene 1 is drawn, no piece of scene 0 past it
		Shared.offset = 5 * 1968;
		road.update();
		road.update();
		// With groups 1 to 6 hidden, only Group_road_0 is left visible. The draw count must
		// therefore not change.
		for (int i = 1; i < 7; i++)
			roads.getParsedObjectGroup("Group_road_" + i).visible = false;
		before = s.drawCalls;
		road.draw(s.gl);
		assertEquals(before, s.drawCalls);
		// offset is shared static state, so it is put back to 0 for later tests.
		Shared.offset = 0;

		Object3dGroup man = parse("man").getParsedObjectGroup("Group_man");
		assertTrue(((SkeletonObject) man.Objects.get(0)).getAnimation().AnimTracks.get(0).getKeyFrameCount() >= 20);
		man.draw(s.gl);
	}

	/** Linear skinning: the thrown rider's box moves, and reset() brings back the bind pose. */
	@Test
	public void riderMovesWhenItsAnimationPlaysAndResetRestoresIt() throws IOException {
		SkeletonObject body = (SkeletonObject) parse("man").getParsedObjectGroup("Group_man").Objects.get(0);
		FloatBuffer points = body.mesh().vertices().points().buffer();
		float[] bind = new float[points.capacity()];
		// The bulk get advances the buffer's position, so position(0) rewinds it for the next
		// read.
		points.get(bind).position(0);

		Man man = new Man(body);
		man.reset();
		man.crash();
		now.setMilliSeconds(300);
		body.update();
		float[] moved = new float[bind.length];
		points.get(moved).position(0);
		// Index 8 * 3 + 1 is the y of the ninth vertex, at three floats a vertex. After 300 ms of
		// the crash it must have moved by more than 10.
		assertTrue(Math.abs(moved[8 * 3 + 1] - bind[8 * 3 + 1]) > 10);
		assertTrue(body.getAnimation().AnimTracks.get(0).getCurrentKeyFrameIndex() > 0);

		// reset() is called after the animation has run and must put every vertex back within 0.01
		// of the bind pose.
		man.reset();
		float[] rest = new float[bind.length];
		points.get(rest).position(0);
		assertArrayEquals(bind, rest, 0.01f);

		// a new rider set to its first frame takes that pose
		body = (SkeletonObject) parse("man").getParsedObjectGroup("Group_man").Objects.get(0);
		body.setDefaultFrame(0);
		body.mesh().vertices().points().buffer().get(rest).position(0);
		assertArrayEquals(bind, rest, 0.01f);
	}
}
