/*
 * Plays the video named by the "uri" extra and, for items not yet downloaded, offers a button that
 * copies the "url" extra to external storage. onCreate reads four intent extras, starts playback
 * with a media controller, and wires the download button only when isDonwload is false.
 * downloadVideo shows the shared progress dialog from Utils, streams the file on an IO thread,
 * then hides the dialog and shows a toast on the main thread on both success and failure.
 */
package videostatus.teluguvideostatus.statuslover.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import videostatus.teluguvideostatus.statuslover.R;
import videostatus.teluguvideostatus.statuslover.Utils;

public class VideoPlayActivity extends AppCompatActivity {
    /**
     * url is the address downloaded from, while uri is what gets played; they can differ, e.g. a
     * file URI for an item already saved.
     */
    String url;
    String name;
    String uri;
    boolean isDonwload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        url = getIntent().getStringExtra("url");
        name = getIntent().getStringExtra("name");
        uri = getIntent().getStringExtra("uri");
        // A missing extra defaults to false, so the item counts as not downloaded and the button
        // is offered.
        isDonwload = getIntent().getBooleanExtra("isDonwload", false);

        VideoView videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        // Playback uses uri, never url, so a saved item plays from its local file.
        videoView.setVideoURI(Uri.parse(uri));
        videoView.start();

        View btnDownload = findViewById(R.id.btnDownload);
        // The button is only made visible here; when the flag is true its visibility stays as the
        // layout sets it.
        if (!isDonwload) {
            btnDownload.setVisibility(View.VISIBLE);
            btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadVideo();
                }
            });
        }
    }

    // Saves url into Download/<app_name>/ as the name with spaces as '_' plus ".mp4"
    private void downloadVideo() {
        Utils.showProgressDialog(this);
        // Only spaces are replaced in the name; any other character goes into the file name as is,
        // and FileOutputStream overwrites an existing file of that name.
        final File file = new File(Environment.getExternalStorageDirectory() + "/Download/" + getString(R.string.app_name),
                name.replace(" ", "_") + ".mp4");
        Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                // The mkdirs result is not checked; if the folder cannot be made, opening the
                // output stream throws and the failure path runs.
                file.getParentFile().mkdirs();
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    // Removes the partly written file so a failed download leaves nothing behind.
                    file.delete();
                    // Rethrowing makes the error consumer below run instead of the success one.
                    throw e;
                }
                return file;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        Utils.hideProgressDialog();
                        Utils.showToast(VideoPlayActivity.this, "Video Downloaded Successfully.");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The dialog is hidden on the failure path too, so it never stays up after
                        // an error.
                        Utils.hideProgressDialog();
                        Utils.showToast(VideoPlayActivity.this, "Download Failed.");
                    }
                });
    }
}
