// Stand-in for the support AlertDialog (its shortened name b) and its Builder (b.a), on the platform
// android.app.AlertDialog: b(CharSequence) message, a(boolean) cancelable, a(text, listener) positive
// button, b(text, listener) negative button, b() create.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class b extends AlertDialog {
    protected b(Context context) {
        super(context);
    }

    public static class a {
        private final Context context;
        private CharSequence message;
        private boolean cancelable = true;
        private CharSequence positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public a(Context context) {
            this.context = context;
        }

        /**
         * setMessage.
         */
        public a b(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * setCancelable.
         */
        public a a(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * setPositiveButton.
         */
        public a a(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /**
         * setNegativeButton.
         */
        public a b(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * create: the dialog, not yet shown.
         */
        public b b() {
            b dialog = new b(context);
            if (message != null) {
                dialog.setMessage(message);
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }
    }
}
