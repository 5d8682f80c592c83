/*
 * Wraps a media item's sizes object, the only field Gson maps.
 */
package appclass.NewsWordPress;

import com.google.gson.annotations.SerializedName;

public class MediaDetails {

    @SerializedName("sizes")
    private Sizes sizes;

    public Sizes getSizes() {
        return sizes;
    }
}
