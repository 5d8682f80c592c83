/*
 * A post as Gson maps it: the date and link as raw strings, the title object, and the _embedded
 * block that leads to the featured media; other JSON fields are dropped.
 */
package appclass.NewsWordPress;

import com.google.gson.annotations.SerializedName;

public class NewsWordPress {

    @SerializedName("date")
    private String date;

    @SerializedName("link")
    private String link;

    @SerializedName("title")
    private Title title;

    @SerializedName("_embedded")
    private Embedded embedded;

    public String getDate() {
        return date;
    }

    public String getLink() {
        return link;
    }

    public Title getTitle() {
        return title;
    }

    public Embedded getEmbedded() {
        return embedded;
    }
}
