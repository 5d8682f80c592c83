/*
 * Turns the JSON of the "volantino_data" extra into a flyer, titles the screen with its label,
 * then takes one of two paths. A link type of "E" only loads the link into the layout's WebView.
 * Any other type builds a download address from the stored configuration and hands it to
 * Downloader. Only when that task posts its result does mostraPagine read the saved 1.pdf, so the
 * pages are never drawn before the file exists.
 */
package it.zallero.sisasicilia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import appclass.Configuration;

import apputility.ComplexPreferences;
import apputility.Downloader;
import apputility.Preferences;
import apputility.ShowAlert;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.zallero.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one flyer inside the app, when no other app opens it. The flyer comes as JSON in
 * "volantino_data": an "E" flyer's link is shown in a WebView; a PDF flyer is saved with Downloader
 * into the app file 1.pdf and its pages are drawn one under the other.
 */
public class Volantino extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volantino);

        appclass.Volantini volantino = new Gson().fromJson(getIntent().getStringExtra("volantino_data"), appclass.Volantini.class);
        setTitle(volantino.getLabel());

        // Only the exact text "E" chooses the WebView; every other link type is treated as a file
        // to download.
        if (volantino.getLink_tipo().equals("E")) {
            WebView web = findViewById(R.id.volantino_web);
            web.setVisibility(View.VISIBLE);
            web.loadUrl(volantino.getLink());
        } else {
            ComplexPreferences globalData = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", Context.MODE_PRIVATE);
            // The VOLANTINI_PERCORSO value is joined to the link as it is, with no separator
            // added, so the link must fit straight after it.
            String percorso = Configuration.getParameterValue((List) globalData.getObject("lista_configurazione", new TypeToken<ArrayList<Configuration>>(){}.getType()), "VOLANTINI_PERCORSO");
            new Downloader(this) {
                // Runs on the main thread once the download ends. The Bitmap it gets is not used,
                // since the pages come from the saved file.
                @Override
                protected void onPostExecute(Bitmap nessuna) {
                    mostraPagine();
                }
            }.execute(percorso + volantino.getLink());
        }
    }

    /**
     * Draws every page of the saved 1.pdf with the platform's PdfRenderer.
     */
    private void mostraPagine() {
        LinearLayout pagine = findViewById(R.id.volantino_pagine);
        try (ParcelFileDescriptor pdf = ParcelFileDescriptor.open(getFileStreamPath("1.pdf"), ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(pdf)) {
            // PdfRenderer keeps only one page open at a time, so each page is closed by its own
            // try block before the next is opened.
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page pagina = renderer.openPage(i)) {
                    // Pages are measured in points, so the bitmap is twice that size: an A4 page
                    // of 595 by 842 gives 1190 by 1684 pixels, about 8 MB at four bytes each.
                    Bitmap bitmap = Bitmap.createBitmap(pagina.getWidth() * 2, pagina.getHeight() * 2, Bitmap.Config.ARGB_8888);
                    // render draws only what the page paints, so a page without a background would
                    // otherwise stay transparent.
                    bitmap.eraseColor(Color.WHITE);
                    pagina.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView immagine = new ImageView(this);
                    immagine.setAdjustViewBounds(true);
                    immagine.setImageBitmap(bitmap);
                    pagine.addView(immagine);
                }
            }
        } catch (IOException e) {
            // A missing 1.pdf, or a file PdfRenderer can't read, ends in this alert instead of a
            // list of pages.
            ShowAlert.error(this, "Non è stato possibile aprire il volantino.");
        }
    }
}
