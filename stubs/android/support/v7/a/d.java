// Stand-in for the support library's activity base (not served by any registry), under the name
// the code uses: a(Toolbar) makes the toolbar the framework's action bar, f() gives that bar.
package android.support.v7.a;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class d extends Activity {

    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public a f() {
        return new a(getActionBar());
    }
}
