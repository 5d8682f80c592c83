/*
 * Checks the flyers list reached from the side menu: its rows, the thumbnail of a reused row, and
 * where a tapped flyer opens. When another app can view the flyer, it is sent there as an
 * ACTION_VIEW intent on a server URL. With activity checking on, that start fails and the app
 * opens Volantino instead; the last two tests follow it into the WebView and into the saved PDF.
 */
package it.zallero.sisasicilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import it.zallero.R;

public class FlyersTest extends AppTestSupport {

    /**
     * The server root: an api URL ending in /v3_08/api/ loses that ending, so file paths can be
     * appended to it.
     */
    private String base() {
        return server.apiUrl().replace("/v3_08/api/", "");
    }

    private RecyclerView flyers(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_volantini);
        RecyclerView list = open(main, Volantini.class).findViewById(R.id.volantini_recycler);
        // Waits for the adapter, which the screen sets later than its view.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void flyersShowThumbnailNameValidityAndOpenInAnotherApp() {
        MainActivity main = logIn();
        RecyclerView list = flyers(main);

        // The server offers two flyers: a PDF at position 0, and an online catalogue at 1 that
        // shows no validity text.
        assertEquals(2, list.getAdapter().getItemCount());
        View pdf = row(list, 0);
        assertEquals("Offerte della settimana", text(pdf, R.id.volantino_nome));
        assertEquals("VALIDO DAL 01/01/2026 AL 31/12/2099", text(pdf, R.id.volantino_valido));
        // Thumbnails load in the background, so the image is awaited rather than checked at once.
        waitFor(() -> ((ImageView) pdf.findViewById(R.id.volantino_image)).getDrawable() != null);
        View online = row(list, 1);
        assertEquals("Catalogo online", text(online, R.id.volantino_nome));
        assertEquals("", text(online, R.id.volantino_valido));

        pdf.performClick();
        Intent viewer = started(main);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(base() + "/files/flyers/settimana.pdf", viewer.getDataString());
        assertEquals("application/pdf", viewer.getType());
        online.performClick();
        assertEquals(base() + "/files/flyers/catalogo.html", started(main).getDataString());
    }

    @Test
    public void aRowReusedForAnotherFlyerNeverShowsTheFirstFlyersThumbnail() {
        RecyclerView list = flyers(logIn());
        // One holder is bound first to item 0, then to item 1. The first load runs after the
        // second bind and must leave the image empty, while the second load fills it.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        ImageView thumbnail = holder.itemView.findViewById(R.id.volantino_image);
        List<Runnable> loads = loadsOfRebinding(list, holder);
        loads.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(thumbnail.getDrawable());

        loads.get(1).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(thumbnail.getDrawable());
    }

    /** Taps a flyer when no other app opens it, and starts the screen that the app opens then. */
    private Volantino openInApp(int position) {
        MainActivity main = logIn();
        // Home queues its flyer card's thumbnail, then gives the card its click: once it has it, the flyer's download is the last task.
        View home = open(main, Home.class);
        waitFor(() -> home.findViewById(R.id.homeCardVolantino).hasOnClickListeners());
        RecyclerView list = flyers(main);
        // With this on, Robolectric throws from startActivity when no activity resolves the
        // intent. The ACTION_VIEW start therefore fails, and the app starts Volantino instead.
        shadowOf(app).checkActivities(true);
        row(list, position).performClick();
        Intent intent = started(main);
        assertEquals(Volantino.class.getName(), intent.getComponent().getClassName());
        // Built with the started intent, so its volantino_data extra reaches onCreate.
        return Robolectric.buildActivity(Volantino.class, intent).setup().get();
    }

    @Test
    public void withoutAnotherAppAnOnlineFlyerShowsInTheAppsWebView() {
        Volantino viewer = openInApp(1);

        assertEquals("Catalogo online", viewer.getTitle().toString());
        WebView web = viewer.findViewById(R.id.volantino_web);
        // The online flyer's link type is E, so its link goes straight into the WebView.
        assertEquals(base() + "/files/flyers/catalogo.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void withoutAnotherAppAPdfFlyerIsSavedIntoTheAppsFile() throws Exception {
        // Background tasks are kept here instead of run, from before the login on, so the last one
        // collected is the flyer's download.
        List<Runnable> downloads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        Volantino viewer = openInApp(0);
        assertEquals("Offerte della settimana", viewer.getTitle().toString());

        // The download, run as its background thread would; the pages are then drawn by the
        // platform's PdfRenderer, which Robolectric can't run.
        downloads.get(downloads.size() - 1).run();

        // The saved file is read as ASCII and checked only at its start, at its end and for the
        // flyer's file name.
        String saved = new String(Files.readAllBytes(viewer.getFileStreamPath("1.pdf").toPath()), StandardCharsets.US_ASCII);
        assertTrue(saved.startsWith("%PDF-1.4") && saved.contains("settimana.pdf") && saved.endsWith("%%EOF\n"));
    }
}
