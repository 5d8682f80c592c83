package appclass.NewsWordPress;

/**
 * An image size of Sizes that the app does not read.
 */
public class WoocommerceGalleryThumbnail {
}
