package ch.post.it.postappscanner.vuforia.metadata;

/**
 * One text in each language, filled by Gson from the metadata JSON.
 */
public class VuforiaMultilanguageString {
    private String de;
    private String en;
    private String fr;
    private String it;

    public String getDe() {
        return de;
    }

    public String getEn() {
        return en;
    }

    public String getFr() {
        return fr;
    }

    public String getIt() {
        return it;
    }
}
