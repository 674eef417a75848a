/*
 * Immutable video entry holding name, download url, playback uri and thumbnail address. The
 * constructor's category and duration arguments are accepted but not stored, so no getter returns
 * them.
 */
package videostatus.teluguvideostatus.statuslover.Model;

public class VideoItem {
    private String name;
    private String url;
    private String uri;
    private String thumbnailUrl;

    public VideoItem(String name, String url, String uri, String category, String duration, String thumbnailUrl) {
        this.name = name;
        this.url = url;
        this.uri = uri;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getUri() {
        return uri;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
