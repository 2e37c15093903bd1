/*
 * Holds the list of actions for one metadata entry, stored and returned as given.
 */
package ch.post.it.postappscanner.vuforia.metadata;

import java.util.List;

public class VuforiaMetadata {
    List<VuforiaAction> actions;

    public List<VuforiaAction> getActions() {
        return actions;
    }

    public void setActions(List<VuforiaAction> actions) {
        this.actions = actions;
    }
}
