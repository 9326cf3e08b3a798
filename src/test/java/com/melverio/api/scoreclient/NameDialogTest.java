package com.melverio.api.scoreclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.studio.game.roblox.AdController;
import com.studio.game.roblox.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NameDialogTest {
    private GameActivity start() {
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @Test
    public void nameDialogSubmitsTheNameAndHidesTheField() {
        GameActivity activity = start();
        // Message 1 shows the name field first, as the game over page does.
        activity.getHandler().sendEmptyMessage(1);
        // 1111 is the dialog GameOver.submit opens when a name is refused.
        activity.showDialog(1111);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.username_edit)).setText("Ann");
        dialog.findViewById(R.id.dialog_submit_btn).performClick();
        assertFalse(dialog.isShowing());

        // GameOver.setSubmitted hides the name field (message 2)
        ShadowLooper.idleMainLooper();
        // Message 2 also clears userNameState.
        assertFalse(GameActivity.userNameState);
        assertEquals(View.INVISIBLE, activity.getUserNameEdit().getVisibility());
        // The name typed in the dialog ends up in the hidden field.
        assertEquals("Ann", activity.getUserNameEdit().getText().toString());
    }

    @Test
    public void showAdInScoreAddsBanner() {
        GameActivity activity = start();
        LinearLayout layout = new LinearLayout(activity);
        AdController.INSTANCE.showAdInScore(activity, layout);
        // The banner is added as the layout's first child and is visible.
        assertTrue(layout.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, layout.getChildAt(0).getVisibility());
    }
}
