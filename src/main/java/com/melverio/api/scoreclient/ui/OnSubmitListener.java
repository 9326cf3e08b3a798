package com.melverio.api.scoreclient.ui;

/**
 * Implemented by the activity that receives the name typed into the name dialog.
 */
public interface OnSubmitListener {
    /**
     * userName is the raw field text, untrimmed and possibly empty.
     */
    void OnSubmit(String userName);
}
