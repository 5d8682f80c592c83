/*
 * Keeps a single static Context, set by setContext and returned by getcontext; it is null until
 * setContext has run.
 */
package apputility;

import android.content.Context;

public class AppContext {

    private static Context ctx;

    public static Context getcontext() {
        return ctx;
    }

    public static void setContext(Context context) {
        ctx = context;
    }
}
