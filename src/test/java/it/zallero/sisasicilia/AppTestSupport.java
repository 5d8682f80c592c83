package it.zallero.sisasicilia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import apputility.AppContext;
import apputility.ComplexPreferences;
import apputility.Preferences;

import java.io.IOException;
import java.lang.reflect.Type;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import loyaltystub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import it.zallero.R;

/**
 * What the tests share: the stand-in server of stubs/ started for each test, with the app's
 * api.baseurl setting pointed at it, and ways to wait for its answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.DeviceTabHost.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public abstract class AppTestSupport {

    protected static final String CARD = "2000000000015";
    protected static final String PASSWORD = "segreta";
    protected static final String FREE_CARD = "2000000000022";
    protected static final String FREE_PASSWORD = "123456";

    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws IOException {
        server = StubServer.start(0);
        System.setProperty("api.baseurl", server.apiUrl());
        app = RuntimeEnvironment.getApplication();
        // A fresh process: only what the app itself sets gives the preferences their context.
        Preferences.setContextOfApplication(null);
        AppContext.setContext(null);
    }

    @After
    public void stopServer() throws InterruptedException {
        // Calls still under way end before the server and this test do, so that none answers into the
        // next test's start.
        waitForCallsToEnd();
        server.stop();
        System.clearProperty("api.baseurl");
    }

    /** Waits until no call is under way; OkHttp names a thread after the call it runs. */
    private static void waitForCallsToEnd() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end
                && Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread.getName().startsWith("OkHttp http"))) {
            Thread.sleep(10);
        }
    }

    /** The server answers the next request of that call with the error status given. */
    protected void failNext(String call, int status) {
        synchronized (server) {
            server.data().getAsJsonObject("fail_next").addProperty(call, status);
        }
    }

    /** Waits until the server has answered that call with its error and the app has handled the answer. */
    protected void awaitFailure(String call) throws InterruptedException {
        waitFor(() -> {
            synchronized (server) {
                return !server.data().getAsJsonObject("fail_next").has(call);
            }
        });
        waitForCallsToEnd();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, where Retrofit and AsyncTask deliver, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException notYet) {
            return false;
        }
    }

    protected String pref(String key) {
        return app.getSharedPreferences("preferenze", Context.MODE_PRIVATE).getString(key, "");
    }

    /** Saves a preference as an earlier run of the app left it. */
    protected void savePreference(String key, String value) {
        app.getSharedPreferences("preferenze", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    protected Object stored(String key, Type type) {
        return ComplexPreferences.getComplexPreferences(app, "globalvalue", Context.MODE_PRIVATE).getObject(key, type);
    }

    protected static String alertText() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == null ? null : shadowOf(alert).getMessage().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /** The screen shown in the main screen's flContent. */
    protected static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    /** Waits for that screen in flContent and gives its view. */
    protected static View open(MainActivity main, Class<? extends Fragment> screen) {
        waitFor(() -> screen.isInstance(content(main)) && content(main).getView() != null);
        return content(main).getView();
    }

    /** The row a list shows at that position, bound by its adapter. */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Binds that row to the list's first item, then to its second; gives the image loads of both binds, not yet run. */
    protected static List<Runnable> loadsOfRebinding(RecyclerView list, RecyclerView.ViewHolder holder) {
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        list.getAdapter().bindViewHolder(holder, 0);
        list.getAdapter().bindViewHolder(holder, 1);
        return loads;
    }

    /** The next activity started from that one, once it has been started. */
    protected static Intent started(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The launcher screen, once the start-up configuration and towns are stored. */
    protected LoginActivity launch() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> stored("lista_comuni", Object.class) != null && stored("lista_configurazione", Object.class) != null);
        return login;
    }

    /** Types the card and password on the launched login screen and presses its login button. */
    protected LoginActivity submitLogin(String card, String password) {
        LoginActivity login = launch();
        type(login.getWindow().getDecorView(), R.id.user_card, card);
        type(login.getWindow().getDecorView(), R.id.user_password, password);
        login.findViewById(R.id.cmdlogin).performClick();
        return login;
    }

    /** Logs in with the free card, which opens the first registration step. */
    protected LoginActivity openRegistration() {
        LoginActivity login = submitLogin(FREE_CARD, FREE_PASSWORD);
        waitFor(() -> login.getSupportFragmentManager().findFragmentById(R.id.flContentregistrazione) instanceof Register_one);
        return login;
    }

    /** Logs in on the login screen with that card and opens the main screen it starts. */
    protected MainActivity logIn() {
        return mainScreen().get();
    }

    /** As logIn, giving the controller of the main screen, which can re-create it. */
    protected ActivityController<MainActivity> mainScreen() {
        Intent main = started(submitLogin(CARD, PASSWORD));
        waitFor(() -> stored("lista_aziende", Object.class) != null);
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    /**
     * Robolectric's TabHost looks its TabWidget up in the activity, where a fragment's tabs are not
     * yet while the fragment makes its view; on a device the TabHost answers its own TabWidget.
     */
    @Implements(TabHost.class)
    public static class DeviceTabHost extends ShadowTabHost {
        @RealObject
        private TabHost tabHost;

        @Implementation
        @Override
        protected TabWidget getTabWidget() {
            return ReflectionHelpers.getField(tabHost, "mTabWidget");
        }
    }
}
