/*
 * Two podcast page states whose id is set once by the constructor and read only through getId,
 * which Kotlin also exposes as id.
 */
package fr.telrobex.kids.tracker.api.model.tracking;

/**
 * Java enum: its callers read the id both as the property {@code id} and as {@code getId()}.
 */
public enum PodcastPageState {
    Empty("vide"),
    WithContent("avec_contenu");

    private final String id;

    PodcastPageState(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
