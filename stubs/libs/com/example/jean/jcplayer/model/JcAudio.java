// Stand-in for JcPlayer's JcAudio (not served by any registry): one entry of a JcPlayerView
// playlist.
package com.example.jean.jcplayer.model;

public class JcAudio {

    private final String path;

    private JcAudio(String path) {
        this.path = path;
    }

    /** The title is dropped: nothing here reads it. */
    public static JcAudio createFromFilePath(String title, String filePath) {
        return new JcAudio(filePath);
    }

    public String getPath() {
        return path;
    }
}
