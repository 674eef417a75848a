/*
 * Read-only video record of title, thumbnail and video address; with no setters or constructor,
 * its fields are filled from outside.
 */
package videostatus.teluguvideostatus.statuslover.Model;

// One video of the server's JSON answer
public class VideoDataPopular {
    private String videoTitle;
    private String thumbUrl;
    private String videoUrl;

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
