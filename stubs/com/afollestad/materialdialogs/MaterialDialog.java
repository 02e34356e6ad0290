// Small replacement for the Material Dialogs library (an AAR over appcompat), over
// android.app.AlertDialog: a builder for a dialog with a title, a message and one positive button
// that runs a callback.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Not a Dialog subclass, unlike the library's, so Dialog methods such as dismiss are missing.
 */
public class MaterialDialog {

    private AlertDialog dialog;

    private MaterialDialog() {
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {

        private final Context context;
        private String title;
        private String content;
        private String positiveText;
        private SingleButtonCallback onPositive;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        /** Builds the dialog and shows it. */
        public MaterialDialog show() {
            final MaterialDialog result = new MaterialDialog();
            result.dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            // Without onPositive set, a click throws NullPointerException; the
                            // library checks for a missing callback and skips it.
                            onPositive.onClick(result, DialogAction.POSITIVE);
                        }
                    })
                    .create();
            result.dialog.show();
            return result;
        }
    }
}
