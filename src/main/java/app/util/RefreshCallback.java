package app.util;

/**
 * Told by a list adapter that its rows changed, so that the screen can reload them.
 */
public interface RefreshCallback {

    void refresh();
}
