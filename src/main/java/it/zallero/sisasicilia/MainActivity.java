package it.zallero.sisasicilia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import apputility.AppContext;
import apputility.Preferences;

import it.zallero.R;

/**
 * Main screen after login: hosts Home and the other screens in flContent, with the shared spinner
 * spin_kit_home. Its menu opens the screens that nothing else opens; the Messages entry shows the
 * unread count that Home and Messaggi_DataAdapter broadcast as "badgenumber".
 */
public class MainActivity extends AppCompatActivity implements Home.OnFragmentInteractionListener,
        Volantini.OnFragmentInteractionListener, NewsWordPress.OnFragmentInteractionListener,
        Contatti.OnFragmentInteractionListener {

    private String badgenumber = "";

    private final BroadcastReceiver badgeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String conteggio = intent.getStringExtra("badgenumber");
            badgenumber = conteggio == null ? "" : conteggio;
            invalidateOptionsMenu();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.setContext(getApplicationContext());
        // Alerts and stored values of every screen go through this activity from now on.
        Preferences.setContextOfApplication(this);
        setContentView(R.layout.activity_main);

        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(badgeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(badgeReceiver, filter);
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, new Home()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(badgeReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        if (!badgenumber.equals("") && !badgenumber.equals("0")) {
            menu.findItem(R.id.menu_messaggi).setTitle(getString(R.string.title_messaggi) + " (" + badgenumber + ")");
        }
        return true;
    }

    /**
     * Each entry replaces flContent and goes on the back stack, so Back returns to Home.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        int id = item.getItemId();
        if (id == R.id.menu_volantini) fragment = new Volantini();
        else if (id == R.id.menu_news) fragment = new NewsWordPress();
        else if (id == R.id.menu_messaggi) fragment = new Messaggi();
        else if (id == R.id.menu_contatti) fragment = new Contatti();
        else return super.onOptionsItemSelected(item);

        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).addToBackStack("").commit();
        return true;
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
