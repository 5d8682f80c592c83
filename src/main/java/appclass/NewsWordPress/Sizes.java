/*
 * Maps a JSON object with a fixed set of keys onto typed fields for Gson. Gson fills each field
 * from the key named in its SerializedName annotation and ignores any key that has no matching
 * field. Every field holds an object of its own class, so a caller first reads one with a getter
 * and then reads that object. Gson sets the fields directly by reflection, so the setters are used
 * only by code that builds or edits an instance by hand.
 */
package appclass.NewsWordPress;

import com.google.gson.annotations.SerializedName;

/**
 * There is no explicit constructor, so Gson uses the implicit no-argument one. Any key absent from
 * the JSON leaves its field null, which means every getter result may be null.
 */
public class Sizes {

    /**
     * Gson matches the annotation string exactly and case-sensitively, not the field name.
     * Renaming a field is harmless, but changing the string stops that key from being read.
     */
    @SerializedName("thumbnail")
    private Thumbnail thumbnail;
    /**
     * Underscored keys such as shop_thumbnail are mapped explicitly so that the field name can
     * stay in camel case.
     */
    @SerializedName("shop_thumbnail")
    private ShopThumbnail shopThumbnail;
    /**
     * A hyphen cannot appear in a Java identifier, so blog-medium and the other hyphenated keys
     * can reach a field only through this annotation.
     */
    @SerializedName("blog-medium")
    private BlogMedium blogMedium;
    @SerializedName("woocommerce_gallery_thumbnail")
    private WoocommerceGalleryThumbnail woocommerceGalleryThumbnail;
    @SerializedName("woocommerce_thumbnail")
    private WoocommerceThumbnail woocommerceThumbnail;
    @SerializedName("medium")
    private Medium medium;
    @SerializedName("sportspress-crop-medium")
    private SportspressCropMedium sportspressCropMedium;
    @SerializedName("sportspress-fit-medium")
    private SportspressFitMedium sportspressFitMedium;
    /**
     * Numeric keys "0", "1" and "2" are not legal Java identifiers either, so they are bound to
     * jsonMember0, jsonMember1 and jsonMember2.
     */
    @SerializedName("1")
    private JsonMember1 jsonMember1;
    @SerializedName("portfolio-full")
    private PortfolioFull portfolioFull;
    /**
     * Gson ignores field order, so placing key 0 between keys 1 and 2 changes nothing; each
     * numeric key is matched by name like the others.
     */
    @SerializedName("0")
    private JsonMember0 jsonMember0;
    @SerializedName("portfolio-five")
    private PortfolioFive portfolioFive;
    @SerializedName("2")
    private JsonMember2 jsonMember2;
    @SerializedName("sportspress-fit-icon")
    private SportspressFitIcon sportspressFitIcon;
    @SerializedName("sportspress-fit-mini")
    private SportspressFitMini sportspressFitMini;
    @SerializedName("portfolio-two")
    private PortfolioTwo portfolioTwo;
    @SerializedName("portfolio-three")
    private PortfolioThree portfolioThree;
    @SerializedName("blog-large")
    private BlogLarge blogLarge;
    @SerializedName("recent-works-thumbnail")
    private RecentWorksThumbnail recentWorksThumbnail;
    @SerializedName("shop_catalog")
    private ShopCatalog shopCatalog;
    @SerializedName("portfolio-one")
    private PortfolioOne portfolioOne;
    @SerializedName("full")
    private Full full;

    /**
     * 
     * @param thumbnail
     *     The thumbnail
     */
    public void setThumbnail(Thumbnail thumbnail) {
        // Stores the caller's reference as given, so later changes to that object are seen through
        // this instance.
        this.thumbnail = thumbnail;
    }

    /**
     * 
     * @return
     *     The thumbnail
     */
    public Thumbnail getThumbnail() {
        // Null when the thumbnail key was absent from the JSON and no setter has run since.
        return thumbnail;
    }

    /**
     * 
     * @param shopThumbnail
     *     The shop_thumbnail
     */
    public void setShopThumbnail(ShopThumbnail shopThumbnail) {
        this.shopThumbnail = shopThumbnail;
    }

    /**
     * 
     * @return
     *     The shopThumbnail
     */
    public ShopThumbnail getShopThumbnail() {
        return shopThumbnail;
    }

    /**
     * 
     * @param blogMedium
     *     The blog-medium
     */
    public void setBlogMedium(BlogMedium blogMedium) {
        this.blogMedium = blogMedium;
    }

    /**
     * 
     * @return
     *     The blogMedium
     */
    public BlogMedium getBlogMedium() {
        return blogMedium;
    }

    /**
     * 
     * @param woocommerceGalleryThumbnail
     *     The woocommerce_gallery_thumbnail
     */
    public void setWoocommerceGalleryThumbnail(WoocommerceGalleryThumbnail woocommerceGalleryThumbnail) {
        this.woocommerceGalleryThumbnail = woocommerceGalleryThumbnail;
    }

    /**
     * 
     * @return
     *     The woocommerceGalleryThumbnail
     */
    public WoocommerceGalleryThumbnail getWoocommerceGalleryThumbnail() {
        return woocommerceGalleryThumbnail;
    }

    /**
     * 
     * @param woocommerceThumbnail
     *     The woocommerce_thumbnail
     */
    public void setWoocommerceThumbnail(WoocommerceThumbnail woocommerceThumbnail) {
        this.woocommerceThumbnail = woocommerceThumbnail;
    }

    /**
     * 
     * @return
     *     The woocommerceThumbnail
     */
    public WoocommerceThumbnail getWoocommerceThumbnail() {
        return woocommerceThumbnail;
    }

    /**
     * 
     * @param medium
     *     The medium
     */
    public void setMedium(Medium medium) {
        this.medium = medium;
    }

    /**
     * 
     * @return
     *     The medium
     */
    public Medium getMedium() {
        return medium;
    }

    /**
     * 
     * @param sportspressCropMedium
     *     The sportspress-crop-medium
     */
    public void setSportspressCropMedium(SportspressCropMedium sportspressCropMedium) {
        this.sportspressCropMedium = sportspressCropMedium;
    }

    /**
     * 
     * @return
     *     The sportspressCropMedium
     */
    public SportspressCropMedium getSportspressCropMedium() {
        return sportspressCropMedium;
    }

    /**
     * 
     * @param sportspressFitMedium
     *     The sportspress-fit-medium
     */
    public void setSportspressFitMedium(SportspressFitMedium sportspressFitMedium) {
        this.sportspressFitMedium = sportspressFitMedium;
    }

    /**
     * 
     * @return
     *     The sportspressFitMedium
     */
    public SportspressFitMedium getSportspressFitMedium() {
        return sportspressFitMedium;
    }

    /**
     * 
     * @param jsonMember0
     *     The 0
     */
    public void setJsonMember0(JsonMember0 jsonMember0) {
        // Writes the field that Gson fills from the key 0. Accessor order here differs from field
        // order, which affects nothing.
        this.jsonMember0 = jsonMember0;
    }

    /**
     * 
     * @return
     *     The jsonMember0
     */
    public JsonMember0 getJsonMember0() {
        // Null unless the JSON had a key 0 or setJsonMember0 was called.
        return jsonMember0;
    }

    /**
     * 
     * @param portfolioFull
     *     The portfolio-full
     */
    public void setPortfolioFull(PortfolioFull portfolioFull) {
        this.portfolioFull = portfolioFull;
    }

    /**
     * 
     * @return
     *     The portfolioFull
     */
    public PortfolioFull getPortfolioFull() {
        return portfolioFull;
    }

    /**
     * 
     * @param jsonMember1
     *     The 1
     */
    public void setJsonMember1(JsonMember1 jsonMember1) {
        // Writes the field bound to the key 1. Gson does not call this setter when parsing.
        this.jsonMember1 = jsonMember1;
    }

    /**
     * 
     * @return
     *     The jsonMember1
     */
    public JsonMember1 getJsonMember1() {
        return jsonMember1;
    }

    /**
     * 
     * @param portfolioFive
     *     The portfolio-five
     */
    public void setPortfolioFive(PortfolioFive portfolioFive) {
        this.portfolioFive = portfolioFive;
    }

    /**
     * 
     * @return
     *     The portfolioFive
     */
    public PortfolioFive getPortfolioFive() {
        return portfolioFive;
    }

    /**
     * 
     * @param jsonMember2
     *     The 2
     */
    public void setJsonMember2(JsonMember2 jsonMember2) {
        // Writes the field bound to the key 2, the last of the three numeric keys.
        this.jsonMember2 = jsonMember2;
    }

    /**
     * 
     * @return
     *     The jsonMember2
     */
    public JsonMember2 getJsonMember2() {
        return jsonMember2;
    }

    /**
     * 
     * @param sportspressFitIcon
     *     The sportspress-fit-icon
     */
    public void setSportspressFitIcon(SportspressFitIcon sportspressFitIcon) {
        this.sportspressFitIcon = sportspressFitIcon;
    }

    /**
     * 
     * @return
     *     The sportspressFitIcon
     */
    public SportspressFitIcon getSportspressFitIcon() {
        return sportspressFitIcon;
    }

    /**
     * 
     * @param sportspressFitMini
     *     The sportspress-fit-mini
     */
    public void setSportspressFitMini(SportspressFitMini sportspressFitMini) {
        this.sportspressFitMini = sportspressFitMini;
    }

    /**
     * 
     * @return
     *     The sportspressFitMini
     */
    public SportspressFitMini getSportspressFitMini() {
        return sportspressFitMini;
    }

    /**
     * 
     * @param portfolioTwo
     *     The portfolio-two
     */
    public void setPortfolioTwo(PortfolioTwo portfolioTwo) {
        this.portfolioTwo = portfolioTwo;
    }

    /**
     * 
     * @return
     *     The portfolioTwo
     */
    public PortfolioTwo getPortfolioTwo() {
        return portfolioTwo;
    }

    /**
     * 
     * @param portfolioThree
     *     The portfolio-three
     */
    public void setPortfolioThree(PortfolioThree portfolioThree) {
        this.portfolioThree = portfolioThree;
    }

    /**
     * 
     * @return
     *     The portfolioThree
     */
    public PortfolioThree getPortfolioThree() {
        return portfolioThree;
    }

    /**
     * 
     * @param blogLarge
     *     The blog-large
     */
    public void setBlogLarge(BlogLarge blogLarge) {
        this.blogLarge = blogLarge;
    }

    /**
     * 
     * @return
     *     The blogLarge
     */
    public BlogLarge getBlogLarge() {
        return blogLarge;
    }

    /**
     * 
     * @param recentWorksThumbnail
     *     The recent-works-thumbnail
     */
    public void setRecentWorksThumbnail(RecentWorksThumbnail recentWorksThumbnail) {
        this.recentWorksThumbnail = recentWorksThumbnail;
    }

    /**
     * 
     * @return
     *     The recentWorksThumbnail
     */
    public RecentWorksThumbnail getRecentWorksThumbnail() {
        return recentWorksThumbnail;
    }

    /**
     * 
     * @param shopCatalog
     *     The shop_catalog
     */
    public void setShopCatalog(ShopCatalog shopCatalog) {
        this.shopCatalog = shopCatalog;
    }

    /**
     * 
     * @return
     *     The shopCatalog
     */
    public ShopCatalog getShopCatalog() {
        return shopCatalog;
    }

    /**
     * 
     * @param portfolioOne
     *     The portfolio-one
     */
    public void setPortfolioOne(PortfolioOne portfolioOne) {
        this.portfolioOne = portfolioOne;
    }

    /**
     * 
     * @return
     *     The portfolioOne
     */
    public PortfolioOne getPortfolioOne() {
        return portfolioOne;
    }

    /**
     * 
     * @param full
     *     The full
     */
    public void setFull(Full full) {
        this.full = full;
    }

    /**
     * 
     * @return
     *     The full
     */
    public Full getFull() {
        // Read like every other key; null if full was missing.
        return full;
    }

}
