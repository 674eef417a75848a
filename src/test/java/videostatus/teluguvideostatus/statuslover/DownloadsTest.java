/*
 * Robolectric tests of downloading from the player and of the downloads list: listing, playing,
 * sharing to WhatsApp and deleting. Setup makes both external-storage lookups resolve to one root.
 * openDownloads seeds files into the download folder, then opens the Downloads tab. play builds a
 * VideoPlayActivity from an intent and checks that it is playing; download clicks its button and
 * waits for a given toast.
 */
package videostatus.teluguvideostatus.statuslover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import videostatus.teluguvideostatus.statuslover.Activity.VideoPlayActivity;

public class DownloadsTest extends AppTest {
    File folder;
    MainActivity activity;

    @Before
    public void pointBothDownloadFoldersAtOne() {
        // Makes the public external directory the same as the external storage root, so a folder
        // built from either call lands in one place.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Must match the app_name string, since VideoPlayActivity builds its save path from it.
        folder = new File(Environment.getExternalStorageDirectory(), "Download/Telugu video status");
    }

    private RecyclerView openDownloads(String... files) throws Exception {
        for (String name : files) {
            folder.mkdirs();
            // Each seeded file holds 3 bytes.
            Files.write(new File(folder, name).toPath(), new byte[]{1, 2, 3});
        }
        activity = startMain();
        activity.findViewById(R.id.btnDownloads).performClick();
        // Idling lets the fragment transaction commit and the list bind its rows.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recyclerview);
    }

    private static View row(RecyclerView list, int position, int view) {
        // Returns null from findViewHolderForAdapterPosition if that row is not laid out; the few
        // rows used here all fit on screen.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(view);
    }

    private static VideoPlayActivity play(Intent intent) {
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        // The player must be given the intent's uri and be started.
        assertEquals(intent.getStringExtra("uri"), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        return player;
    }

    private static void download(VideoPlayActivity player, final String toast) throws Exception {
        player.findViewById(R.id.btnDownload).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until the latest toast has this text, which covers the download finishing
                // on its background thread.
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void openAVideoAndDownloadIt() throws Exception {
        // One row of title, thumbnail, video path and category.
        writeVideos(Arrays.asList("My Song\tt.png\tsong.mp4\ttelugu"));
        // Puts a 3-byte song.mp4 beside the data file for the server to send; the length check
        // below expects those 3 bytes.
        Files.write(new File(DATA.getParentFile(), "song.mp4").toPath(), new byte[]{7, 8, 9});
        startServer(DATA);
        activity = startMain();
        RecyclerView rows = activity.findViewById(R.id.rvList);
        waitForRows(rows, 1);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://localhost:8089/song.mp4", intent.getStringExtra("url"));
        assertEquals("My Song", intent.getStringExtra("name"));
        // Defaulting to true means the test passes only if the extra is present and false.
        assertFalse(intent.getBooleanExtra("isDonwload", true));

        download(play(intent), "Video Downloaded Successfully.");
        // The name "My Song" is saved as My_Song.mp4 and holds the 3 bytes served.
        assertEquals(3, new File(folder, "My_Song.mp4").length());
        // The Downloads list then shows the new file by its file name.
        assertEquals("My_Song.mp4", ((TextView) row(openDownloads(), 0, R.id.txtName)).getText().toString());
    }

    @Test
    public void failedDownloadLeavesNoFile() throws Exception {
        // Empty data, so no video is known to the server.
        writeVideos(Arrays.asList());
        // First with the server up, where unknown.mp4 cannot be served, then with it stopped,
        // where the connection fails.
        for (boolean up : new boolean[]{true, false}) {
            if (up) {
                startServer(DATA);
            } else {
                // Stops the server started in the first round.
                server.stop(0);
            }
            Intent intent = new Intent().putExtra("url", "http://localhost:8089/unknown.mp4")
                    .putExtra("name", "Gone").putExtra("uri", "http://localhost:8089/unknown.mp4");
            download(play(intent), "Download Failed.");
            // Both failures must leave no Gone.mp4 behind.
            assertFalse(new File(folder, "Gone.mp4").exists());
        }
    }

    @Test
    public void downloadsListShowsTheFilesOrNotFound() throws Exception {
        // With an empty folder the not-found text shows and the list is hidden.
        RecyclerView list = openDownloads();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtFound).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        list = openDownloads("A_one.mp4", "B_two.mp4");
        assertEquals(View.GONE, activity.findViewById(R.id.txtFound).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        String first = ((TextView) row(list, 0, R.id.txtName)).getText().toString();
        String second = ((TextView) row(list, 1, R.id.txtName)).getText().toString();
        // The listing order is not fixed, so both orders are accepted.
        assertTrue(Arrays.asList("A_one.mp4B_two.mp4", "B_two.mp4A_one.mp4").contains(first + second));
    }

    @Test
    public void thumbnailPlaysTheDownloadWithoutDownloadControl() throws Exception {
        RecyclerView list = openDownloads("Song.mp4");
        row(list, 0, R.id.imgThumbnail).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Opening from the Downloads list marks the item as downloaded, so the player hides its
        // download button.
        assertTrue(intent.getBooleanExtra("isDonwload", false));
        // The player is given the local file's URI.
        assertEquals(new File(folder, "Song.mp4").toURI().toString(), intent.getStringExtra("uri"));
        assertEquals(View.GONE, play(intent).findViewById(R.id.btnDownload).getVisibility());
    }

    @Test
    public void shareSendsTheFileToWhatsapp() throws Exception {
        RecyclerView list = openDownloads("My_Song.mp4");
        row(list, 0, R.id.imgWhatsapp).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("com.whatsapp", intent.getPackage());
        assertEquals("video/*", intent.getType());
        // The message starts with the file name with underscores turned back into spaces:
        // My_Song.mp4 becomes "My Song.mp4".
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).startsWith("My Song.mp4\n\n"));
        // The file is shared through a FileProvider content URI, with the folder's spaces escaped
        // as %20.
        assertEquals("content://videostatus.teluguvideostatus.statuslover.fileprovider/external_files/Download/Telugu%20video%20status/My_Song.mp4",
                ((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM)).toString());

        // From here startActivity fails for intents no installed app resolves, so the
        // not-installed toast path runs.
        shadowOf(activity.getApplication()).checkActivities(true);
        row(list, 0, R.id.imgWhatsapp).performClick();
        assertEquals("Please make sure the shared app is installed or not?", ShadowToast.getTextOfLatestToast());

        // With the file gone, sharing reports that it is not downloaded.
        new File(folder, "My_Song.mp4").delete();
        row(list, 0, R.id.imgWhatsapp).performClick();
        assertEquals("Video Not Yet Downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAsksFirstThenDeletesAndReloads() throws Exception {
        RecyclerView list = openDownloads("Song.mp4");
        // Cancel first, which must keep the file and the row, then OK, which must delete both.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            row(list, 0, R.id.imgDelete).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            boolean kept = button == DialogInterface.BUTTON_NEGATIVE;
            assertEquals(kept, new File(folder, "Song.mp4").exists());
            // The list reloads after deletion, so its count follows the folder.
            assertEquals(kept ? 1 : 0, list.getAdapter().getItemCount());
        }
        // The emptied list falls back to the not-found text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtFound).getVisibility());
        assertEquals("Video Deleted Successfully.", ShadowToast.getTextOfLatestToast());
    }
}
