package es.lorroto.allergiepass.presentation.viewmodel;

/**
 * An entry of the offers and credits lists: a web page, an allergy page, or an image that links
 * to a web page.
 */
public class OfferViewModel {

    public enum OfferType {
        WEB,
        ALLERGIE,
        IMAGE_WEB
    }

    private final String title;
    private final OfferType type;
    private String url;
    private String imageUrl;

    /**
     * A web page entry.
     */
    public OfferViewModel(String title, String url) {
        this(title, OfferType.WEB);
        this.url = url;
    }

    public OfferViewModel(String title, OfferType type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public OfferType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
