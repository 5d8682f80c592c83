/*
 * The post title, of which only the rendered text is mapped.
 */
package appclass.NewsWordPress;

import com.google.gson.annotations.SerializedName;

public class Title {

    @SerializedName("rendered")
    private String rendered;

    public String getRendered() {
        return rendered;
    }
}
