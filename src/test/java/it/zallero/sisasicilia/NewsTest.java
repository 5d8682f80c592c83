/*
 * Tests for the news list. Posts come from the server, a featured image is downloaded for posts
 * that have one and a default drawable is used for the others, and tapping a post opens it in
 * another app. imageResource tells a downloaded image from the default one by the resource it was
 * created from.
 */
package it.zallero.sisasicilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import it.zallero.R;

public class NewsTest extends AppTestSupport {

    private static int imageResource(View row) {
        Drawable image = ((ImageView) row.findViewById(R.id.volantino_image)).getDrawable();
        // A drawable that was not built from a resource reports no resource id, so a downloaded
        // image never matches the default. A missing drawable gives 0.
        return image == null ? 0 : shadowOf(image).getCreatedFromResId();
    }

    private RecyclerView news(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_news);
        RecyclerView list = open(main, NewsWordPress.class).findViewById(R.id.newswordpress_recycler);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void newsListsPostsWithImageDateTitleAndOpensThePost() {
        MainActivity main = logIn();
        RecyclerView list = news(main);

        // The server has two posts. Only the first has a featured image.
        assertEquals(2, list.getAdapter().getItemCount());
        View featured = row(list, 0);
        assertEquals("Apre il nuovo punto vendita Mare", text(featured, R.id.volantino_nome));
        assertEquals("05/12/2026", text(featured, R.id.volantino_valido));
        waitFor(() -> ((ImageView) featured.findViewById(R.id.volantino_image)).getDrawable() != null);
        assertNotEquals(R.drawable.newswordpress_default_image, imageResource(featured));
        View plain = row(list, 1);
        assertEquals("Orari delle feste & aperture", text(plain, R.id.volantino_nome));
        assertEquals(R.drawable.newswordpress_default_image, imageResource(plain));

        // Tapping the post opens its page with ACTION_VIEW, at a path under the API address with
        // "/v3_08/api/" removed.
        featured.performClick();
        Intent post = started(main);
        assertEquals(Intent.ACTION_VIEW, post.getAction());
        assertEquals(server.apiUrl().replace("/v3_08/api/", "") + "/files/news/nuovo-punto-vendita.html", post.getDataString());
    }

    @Test
    public void aRowReusedForAPostWithoutImageKeepsTheDefaultImage() {
        RecyclerView list = news(logIn());
        // A hand-made holder lets the test rebind one row to different posts in a chosen order.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        // The featured image of the first post arrives after the row shows the second.
        loadsOfRebinding(list, holder).forEach(Runnable::run);
        // Idling the main looper delivers the late image. The row must ignore it and keep the
        // default, because it now shows the post without an image.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(R.drawable.newswordpress_default_image, imageResource(holder.itemView));
    }
}
