// Stand-in for the support library's action bar (not served by any registry), under the name the
// code uses: a(boolean) shows the up arrow, b(boolean) the home display, on the framework's bar.
package android.support.v7.a;

import android.app.ActionBar;

public class a {

    private final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    public void a(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void b(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }
}
