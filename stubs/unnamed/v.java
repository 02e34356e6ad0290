// Small replacement for a dialog library, over android.app.AlertDialog: which button of a z
// dialog was pressed.
package unnamed;

public enum v {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
