package com.melverio.api.scoreclient.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The player's name field; starts with the name kept from an earlier submit.
 */
public class UsernameEdit extends EditText {
    private static final String PREFS_NAME = "scoreclient";
    private static final String USERNAME_KEY = "username";

    public UsernameEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        // Empty when no name has been kept yet.
        setText(prefs().getString(USERNAME_KEY, ""));
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void showHint(boolean show) {
        // null removes the hint.
        setHint(show ? "Your name" : null);
    }

    /**
     * Keeps a non-blank name (trimmed) for the next start and shows it; a blank one is refused.
     */
    public boolean changeUserName(String userName) {
        // A null userName throws.
        String name = userName.trim();
        if (name.length() == 0) {
            return false;
        }
        // commit writes synchronously on the calling thread.
        prefs().edit().putString(USERNAME_KEY, name).commit();
        setText(name);
        return true;
    }
}
