package com.game.featured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dornelio.util.DeviceInformation;
import com.melverio.game.racingengine.BaseGraphics;
import com.melverio.game.racingengine.Racing;
import com.studio.game.roblox.GameActivity;
import com.studio.game.roblox.global.GameState;
import com.studio.game.roblox.global.Shared;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import standin.gl.GlStandIn;

/**
 * FeaturedHelper is one per process: each test's activity replaces the one before, and each test
 * drops a dialog an earlier test (of any class) left open; tests run in name order (featured data
 * from c on).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FeaturedTest {
    @Before
    public void forgetEarlierDialog() throws Exception {
        // FeaturedHelper is a process-wide singleton; its dialog field is cleared by reflection so
        // an earlier test's dialog does not count.
        Field field = FeaturedHelper.class.getDeclaredField("_featuredDialog");
        field.setAccessible(true);
        field.set(FeaturedHelper.getInstance(), null);
    }

    private GameActivity start() {
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private static void back(GameActivity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static Dialog shownDialog() {
        // Shows posted to the main looper run only once it is idled.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    private static int resOf(Dialog dialog, int viewId) {
        return shadowOf(((ImageView) dialog.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    /** The old dialog's dismiss message must run before the helper opens another one. */
    private static void click(Dialog dialog, int viewId) {
        dialog.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls up to 100 times, 50 ms apart, so it waits about five seconds for work on other
     * threads.
     */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 100 && !ok; i++) {
            Thread.sleep(50);
            ok = done.getAsBoolean();
        }
        assertTrue(what, ok);
    }

    @Test
    public void a_backOnMenuShowsRateViewWhoseButtonsWork() {
        start();
        GameActivity activity = start(); // as when the activity is recreated: the dialog is its own
        GlStandIn gl = new GlStandIn();
        BaseGraphics graphics = (BaseGraphics) Racing.graphics;
        graphics.onSurfaceCreated(gl.gl, null);
        graphics.onSurfaceChanged(gl.gl, 480, 800);
        // Frames are drawn until the game reaches the menu, for at most 300 frames.
        for (int i = 0; i < 300 && Shared.gameManager().getGameState() != GameState.GAME_MENU; i++) {
            graphics.onDrawFrame(gl.gl);
            ShadowLooper.idleMainLooper();
        }
        back(activity);
        Dialog dialog = shownDialog();
        // The dialog belongs to the second activity, not the one it replaced.
        assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertEquals(R.drawable.featured_frame_rate, resOf(dialog, R.id.r_dlg_title));
        assertEquals(com.studio.game.roblox.R.drawable.self, resOf(dialog, R.id.r_dlg_content));
        click(dialog, R.id.r_dlg_closebutton);
        assertFalse(dialog.isShowing());

        // A second back after closing must show the dialog again.
        back(activity);
        dialog = shownDialog();
        click(dialog, R.id.r_dlg_urlbutton);
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The rate button opens a view intent whose data is the package name.
        assertEquals(activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void b_retrieveOnStartWithEmptyServerUrlFailsCleanly() throws Exception {
        start(); // onCreate: retrieveFeaturedInfo -> no advertising id -> post to the empty SERVER_URL
        // The advertising id is logged empty.
        waitFor("adid asked", () -> ShadowLog.getLogsForTag(FeaturedHelper.LOG_TAG).stream()
                .anyMatch(l -> l.msg.equals("adid: ")));
        waitFor("post failed", () -> ShadowLog.getLogsForTag("SimpleHttpThread").stream()
                .anyMatch(l -> l.msg.equals("post to '' failed")));
    }

    @Test
    public void c_serverReplyFillsFeaturedView() throws Exception {
        GameActivity activity = start();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] image = png.toByteArray();
        // The MD5 is written as 32 hex digits with leading zeros, so the served path matches the
        // image name in the reply.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(image)));
        // Port 0 lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/" + md5 + ".png", exchange -> {
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        try {
            String reply = "{\"url\":\"http://127.0.0.1/game\",\"image\":\"http://127.0.0.1:"
                    + server.getAddress().getPort() + "/" + md5 + ".png\",\"package\":\"com.example.game\","
                    + "\"type\":\"game\",\"interval\":1,\"sequence\":[\"admob\",\"mm\"]}";
            // The reply is handed over directly, with no request made.
            FeaturedHelper.getInstance().onAsyncHttpComplete(true, reply.getBytes("UTF-8"));
            // the image arrives on the download thread: reopen until the featured view shows
            waitFor("featured view", () -> {
                FeaturedHelper.getInstance().showFeaturedDialogAtUIThread(FeaturedHelper.FEATURED_DIALOG);
                Dialog shown = shownDialog();
                if (resOf(shown, R.id.r_dlg_title) == R.drawable.featured_frame_game) return true;
                click(shown, R.id.r_dlg_closebutton);
                return false;
            });
        } finally {
            // The server stops even when the wait fails.
            server.stop(0);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.r_dlg_content)).getDrawable()).getBitmap());
        click(dialog, R.id.r_dlg_closebutton);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void d_showInterstitialWithNoAdShowsPauseDialog() {
        GameActivity activity = start();
        final List<String> told = new ArrayList<String>();
        // The observer records the order of pause and resume.
        FeaturedHelper.getInstance().setPauseDialogObserver(new FeaturedNotificationObserver() {
            public void onPause() { told.add("pause"); }
            public void onResume() { told.add("resume"); }
        });
        activity.showInterstitial();
        Dialog dialog = shownDialog();
        // Only pause has been told while the dialog shows.
        assertEquals("[pause]", told.toString());
        click(dialog, R.id.r_dlg_exitbutton);
        assertFalse(dialog.isShowing());
        assertEquals("resume", told.get(told.size() - 1));
    }

    @Test
    public void e_bannerMessagesShowAndHideBanner_startRegistersDorneLio() throws Exception {
        Field deviceId = DeviceInformation.class.getDeclaredField("deviceId");
        deviceId.setAccessible(true);
        // The cached device id is cleared so this start has to read it again.
        deviceId.set(null, null);
        // no right to read the phone state: the start goes on without a device id
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                .setReadPhoneStatePermission(false);
        GameActivity activity = start();
        assertNotNull(DeviceInformation.getDeviceType());
        // Message 4 shows the banner and message 5 hides it.
        activity.getHandler().sendEmptyMessage(4);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.getAdView().getVisibility());
        activity.getHandler().sendEmptyMessage(5);
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, activity.getAdView().getVisibility());
    }
}
