package it.zallero.sisasicilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import appclass.Comuni;
import appclass.Configuration;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import it.zallero.R;

public class LoginActivityTest extends AppTestSupport {

    @Test
    public void launcherFromManifestShowsCardAndPasswordFields() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> screen = Class.forName(launcher.getComponent().getClassName());
        assertEquals(LoginActivity.class, screen);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();

        assertEquals(View.VISIBLE, login.findViewById(R.id.user_card).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.user_password).getVisibility());
    }

    @Test
    public void startStoresConfigurationAndTownsAndShowsVirtualCard() {
        LoginActivity login = launch();

        assertEquals("LOYALTY", pref("circuito"));
        assertEquals("loyaltyapp", pref("appname"));
        List<Configuration> conf = (List<Configuration>) stored("lista_configurazione", new TypeToken<List<Configuration>>(){}.getType());
        assertEquals("1", Configuration.getParameterValue(conf, "VIRTUALKIT"));
        assertEquals("", Configuration.getParameterValue(conf, "ROOT_AZIENDA"));
        List<Comuni> towns = (List<Comuni>) stored("lista_comuni", new TypeToken<List<Comuni>>(){}.getType());
        assertEquals("Palermo", towns.get(0).comune);
        waitFor(() -> login.findViewById(R.id.cmdvirtualcard).getVisibility() == View.VISIBLE);
    }

    @Test
    public void unreachableServerShowsConnectionAlert() {
        server.stop();
        Robolectric.buildActivity(LoginActivity.class).setup();

        waitFor(() -> alertText() != null);
        assertTrue(alertText().startsWith("Errore di connessione"));
    }
}
