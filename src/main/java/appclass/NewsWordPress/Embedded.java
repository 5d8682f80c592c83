/*
 * Holds a post's embedded block, of which Gson maps only the featured media list.
 */
package appclass.NewsWordPress;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Embedded {

    @SerializedName("wp:featuredmedia")
    private List<WpFeaturedmediaItem> wpFeaturedmedia;

    public List<WpFeaturedmediaItem> getWpFeaturedmedia() {
        return wpFeaturedmedia;
    }
}
