/*
 * Carries one image size's source URL, which Gson reads from source_url.
 */
package appclass.NewsWordPress;

import com.google.gson.annotations.SerializedName;

public class Full {

    @SerializedName("source_url")
    private String sourceUrl;

    public String getSourceUrl() {
        return sourceUrl;
    }
}
