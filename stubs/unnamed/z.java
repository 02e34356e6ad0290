// Small replacement for a dialog library, over android.app.AlertDialog: a builder for a dialog
// with a title, a message and one positive button that runs a callback.
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class z {

    private AlertDialog dialog;

    private z() {
    }

    public interface j {
        void onClick(z dialog, v which);
    }

    public static class a {

        private final Context context;
        private String title;
        private String content;
        private String positiveText;
        private j onPositive;

        public a(Context context) {
            this.context = context;
        }

        public a a(String title) {
            this.title = title;
            return this;
        }

        public a b(String content) {
            this.content = content;
            return this;
        }

        public a c(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public a a(j callback) {
            this.onPositive = callback;
            return this;
        }

        /** Builds the dialog and shows it. */
        public z c() {
            final z result = new z();
            result.dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            onPositive.onClick(result, v.POSITIVE);
                        }
                    })
                    .create();
            result.dialog.show();
            return result;
        }
    }
}
