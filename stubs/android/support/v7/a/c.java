// Stand-in for the support library's alert dialog (not served by any registry), under the names the
// code uses: its builder c.a hands on to the framework's AlertDialog.Builder.
package android.support.v7.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class c {

    public static class a {

        private final AlertDialog.Builder builder;

        public a(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        /** The title. */
        public a a(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** The content view. */
        public a b(View view) {
            builder.setView(view);
            return this;
        }

        /** The positive button. */
        public a a(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** Creates the dialog. */
        public AlertDialog b() {
            return builder.create();
        }

        /** Creates the dialog and shows it. */
        public AlertDialog c() {
            return builder.show();
        }
    }
}
