/*
 * One featured media entry; Gson maps only its media_details, which leads on to the image sizes.
 */
package appclass.NewsWordPress;

import com.google.gson.annotations.SerializedName;

public class WpFeaturedmediaItem {

    @SerializedName("media_details")
    private MediaDetails mediaDetails;

    public MediaDetails getMediaDetails() {
        return mediaDetails;
    }
}
