/*
 * Wraps the list of videos; getVideoData returns the stored list as is, null until something fills
 * it.
 */
package videostatus.teluguvideostatus.statuslover.Model;

import java.util.List;

// The server's JSON answer: {"videoData":[...]}
public class VideoResponsePopular {
    private List<VideoDataPopular> videoData;

    public List<VideoDataPopular> getVideoData() {
        return videoData;
    }
}
