/*
 * Bean for one metadata action: a type string plus a title and a URL, each held per language,
 * which VuforiaMetadataUtils reads.
 */
package ch.post.it.postappscanner.vuforia.metadata;

public class VuforiaAction {
    private String type;
    private VuforiaMultilanguageString title;
    private VuforiaMultilanguageString url;

    /**
     * Type of the action
     */
    public String getType() {
        return type;
    }
    /**
     * Type of the action
     */
    public void setType(String type) {
        this.type = type;
    }

    public VuforiaMultilanguageString getTitle() {
        return title;
    }

    public void setTitle(VuforiaMultilanguageString title) {
        this.title = title;
    }

    /**
     * Nothing guards against null here, and extractUrl dereferences this value directly, so an
     * action without a URL fails there.
     */
    public VuforiaMultilanguageString getUrl() {
        return url;
    }

    public void setUrl(VuforiaMultilanguageString url) {
        this.url = url;
    }
}
