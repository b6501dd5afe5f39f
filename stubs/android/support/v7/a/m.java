// Stand-in for the support library's themed dialog (not served by any registry), under the name the
// code uses: the framework's Dialog with a theme.
package android.support.v7.a;

import android.app.Dialog;
import android.content.Context;

public class m extends Dialog {

    public m(Context context, int theme) {
        super(context, theme);
    }
}
