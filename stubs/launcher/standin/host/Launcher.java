// Stand-in for the Android device that hosts the game: the start command. Under Robolectric it
// starts the activity that the manifest's launcher intent names, hands the renderer a GL
// stand-in at 480 x 800 and plays a plain-text script, one step a line (see README.md). After
// each step it prints: game state, top page, score, speed, dialog shown, textures bound in the
// last frame. Not part of the test suite: run it with -Dtest=Launcher [-Dscript=FILE].
package standin.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melverio.game.racingengine.BaseGraphics;
import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.core.texture.Texture;
import com.melverio.game.racingengine.core.texture.TextureManager;
import com.studio.game.roblox.global.Shared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.gl.GlStandIn;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
	private static final List<String> DEFAULT_SCRIPT = Arrays.asList("frames 10", "frames 10", "frames 10");

	private ActivityController<? extends Activity> controller;
	private Activity activity;
	private GlStandIn glStandIn;
	private BaseGraphics renderer;

	@Test
	public void play() throws Exception {
		String script = System.getProperty("script");
		List<String> steps = script == null || script.isEmpty() ? DEFAULT_SCRIPT
				: Files.readAllLines(Paths.get(script));
		Context app = RuntimeEnvironment.getApplication();
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		// Robolectric's sensor manager starts with no sensors, unlike a device with an
		// accelerometer, which lists one.
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		start();
		report("start");
		for (String line : steps) {
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty() || w[0].startsWith("#")) continue;
			switch (w[0]) {
			case "frames":
				for (int i = Integer.parseInt(w[1]); i > 0; i--) frame();
				break;
			case "wait":
				Thread.sleep(Long.parseLong(w[1]));
				ShadowLooper.idleMainLooper();
				break;
			case "touch":
				int action = w[1].equals("down") ? MotionEvent.ACTION_DOWN
						: w[1].equals("move") ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
				// Down time equals event time for every action, unlike a device, where a move or
				// up keeps the time of its down.
				long now = SystemClock.uptimeMillis();
				activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
						Float.parseFloat(w[2]), Float.parseFloat(w[3]), 0));
				ShadowLooper.idleMainLooper();
				break;
			case "key":
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				ShadowLooper.idleMainLooper();
				break;
			case "tilt":
				SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
				sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
						.setSensor(manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
						.setValues(new float[] { Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]) })
						.setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
				break;
			case "type":
				((EditText) find("username_edit")).setText(line.trim().substring(4).trim());
				break;
			case "click":
				find(w[1]).performClick();
				ShadowLooper.idleMainLooper();
				break;
			case "restart":
				controller.pause().stop().destroy();
				start();
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + line);
			}
			report(line.trim());
		}
	}

	private void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		controller = Robolectric.buildActivity(cls, launch).setup();
		activity = controller.get();
		glStandIn = new GlStandIn();
		renderer = (BaseGraphics) Racing.graphics;
		// These renderer calls run on the test thread with a null EGLConfig, where GLSurfaceView
		// calls them on its own GL thread with the chosen config.
		renderer.onSurfaceCreated(glStandIn.gl, null);
		renderer.onSurfaceChanged(glStandIn.gl, 480, 800);
		ShadowLooper.idleMainLooper();
	}

	private void frame() {
		glStandIn.newFrame();
		renderer.onDrawFrame(glStandIn.gl);
		ShadowLooper.idleMainLooper();
	}

	/** The dialogs of this activity showing, the latest first. */
	private List<Dialog> shownDialogs() {
		List<Dialog> shown = new ArrayList<Dialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			Context c = d.getContext();
			while (c != activity && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
			if (d.isShowing() && c == activity && !shown.contains(d)) shown.add(0, d);
		}
		return shown;
	}

	/** The view with that id name in a dialog shown, else in the activity. */
	private View find(String name) {
		int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		for (Dialog d : shownDialogs()) {
			View v = d.findViewById(id);
			if (v != null) return v;
		}
		View v = activity.findViewById(id);
		if (v == null) throw new IllegalArgumentException("no view " + name);
		return v;
	}

	/** A dialog by the id name of the first view in it that has one of the app's. */
	private String label(View v) {
		if (v.getId() >>> 24 == 0x7f) return v.getResources().getResourceEntryName(v.getId());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String name = label(((ViewGroup) v).getChildAt(i));
				if (name != null) return name;
			}
		}
		return null;
	}

	/** The registered texture that has this GL id. */
	@SuppressWarnings("unchecked")
	private static String textureName(int id) {
		try {
			Field f = TextureManager.class.getDeclaredField("textures");
			f.setAccessible(true);
			for (Texture t : ((Map<String, Texture>) f.get(Racing.textureManager)).values()) {
				if (t.textureID == id) return t.name;
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return String.valueOf(id);
	}

	private void report(String step) {
		StringBuilder dialogs = new StringBuilder();
		for (Dialog d : shownDialogs()) {
			dialogs.append(dialogs.length() == 0 ? "" : "+").append(label(d.findViewById(android.R.id.content)));
		}
		StringBuilder textures = new StringBuilder();
		for (int id : glStandIn.frameTextures) {
			textures.append(textures.length() == 0 ? "" : ",").append(textureName(id));
		}
		System.out.println(String.format("%-24s state=%s page=%s score=%d speed=%d dialog=%s textures=[%s]", step,
				Shared.gameManager().getGameState(), Shared.menuManager().getTopPageName(), (int) Shared.score,
				Shared.speed, dialogs.length() == 0 ? "-" : dialogs, textures));
	}
}
