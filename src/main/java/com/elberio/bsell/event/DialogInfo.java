/*
 * Holds a dialog type string and an int event code, both returned by the getters as given.
 */
package com.elberio.bsell.event;

public class DialogInfo {

    String dialogType;
    int eventType;

    public DialogInfo(String type, int event) {
        dialogType = type;
        eventType = event;
    }

    public String getDialogType() {
        return dialogType;
    }

    public int getEventType() {
        return eventType;
    }
}
