// Small replacement for a dialog library, over android.app.AlertDialog: which button of a
// MaterialDialog was pressed.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
