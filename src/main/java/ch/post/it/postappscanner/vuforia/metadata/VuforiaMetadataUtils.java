/*
 * Picks the language variant of an action's URL or title, falling back to German for any language
 * code other than en, fr or it.
 */
package ch.post.it.postappscanner.vuforia.metadata;

public class VuforiaMetadataUtils {



    /**
     * Requires a non-null lang and URL; for example, lang "es" returns getDe() and lang "fr"
     * returns getFr().
     */
    public static String extractUrl(VuforiaAction action, String lang) {
        String url = action.getUrl().getDe();
        switch (lang) {
            case "en":
                url = action.getUrl().getEn();
                break;
            case "fr":
                url = action.getUrl().getFr();
                break;
            case "it":
                url = action.getUrl().getIt();
                break;
        }
        return url;
    }

    /**
     * Unlike extractUrl, a missing title yields null instead of throwing, but lang must still be
     * non-null when a title exists.
     */
    public static String extractTitle(VuforiaAction action, String lang) {
        String title = null;
        if (action.getTitle() != null) {
            title = action.getTitle().getDe();
            switch (lang) {
                case "en":
                    title = action.getTitle().getEn();
                    break;
                case "fr":
                    title = action.getTitle().getFr();
                    break;
                case "it":
                    title = action.getTitle().getIt();
                    break;
            }
        }
        return title;
    }
}
