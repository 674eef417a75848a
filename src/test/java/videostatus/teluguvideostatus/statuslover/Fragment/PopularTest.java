/*
 * Robolectric tests of the popular-videos screen against a served data file: category filtering,
 * search, pull to refresh, loading more rows on scroll, quiz banners, ad rows and failed loads.
 * open writes 28 videos and starts the server and the app, and shown reads the fragment's list
 * directly.
 */
package videostatus.teluguvideostatus.statuslover.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

import videostatus.teluguvideostatus.statuslover.AppTest;
import videostatus.teluguvideostatus.statuslover.MainActivity;
import videostatus.teluguvideostatus.statuslover.Model.VideoDataPopular;
import videostatus.teluguvideostatus.statuslover.R;
import videostatus.teluguvideostatus.statuslover.Utils;

public class PopularTest extends AppTest {
    MainActivity activity;
    RecyclerView rows;

    // 25 videos of the requested category, "Maate Vinad" among the first 20, and 3 of another
    private void open() throws Exception {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < 28; i++) {
            // Index 3 is titled "Maate Vinadhu 3"; indexes 0 to 24 are telugu and 25 to 27 tamil.
            lines.add((i == 3 ? "Maate Vinadhu " : "Video ") + i + "\tt.png\tv.mp4\t" + (i < 25 ? "telugu" : "tamil"));
        }
        writeVideos(lines);
        startServer(DATA);
        activity = startMain();
        rows = activity.findViewById(R.id.rvList);
    }

    private List<VideoDataPopular> shown() {
        return ((PopularFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).arrayList;
    }

    @Test
    public void listsTheRequestedVideosWithoutMaateVinad() throws Exception {
        open();
        // 19 rows: the first 20 videos minus "Maate Vinadhu 3".
        waitForRows(rows, 19);
        waitForProgressHidden();
        for (VideoDataPopular video : shown()) {
            // substring(6) drops the "Video " prefix, so a title without it fails to parse and
            // fails the test.
            int number = Integer.parseInt(video.getVideoTitle().substring(6));
            // Neither video 3 nor any video beyond the first 20 may be listed.
            assertFalse(number == 3 || number >= 20);
        }
    }

    @Test
    public void searchFiltersByTitleInAnyCaseAndCloseBringsAllBack() throws Exception {
        open();
        waitForRows(rows, 19);
        EditText search = activity.findViewById(R.id.edtSearchCountryCode);
        ImageView close = activity.findViewById(R.id.ivCloseSearch);
        // Matching ignores case: "vIDEO 1" matches Video 1 and Video 10 to 19, so 11 rows.
        search.setText("vIDEO 1");
        waitForRows(rows, 11);
        assertEquals(View.VISIBLE, close.getVisibility());
        search.setText("no such title");
        waitForRows(rows, 0);
        // Close must empty the search field, hide itself and bring back all 19 rows.
        close.performClick();
        waitForRows(rows, 19);
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, close.getVisibility());
    }

    @Test
    public void pullToRefreshLoadsTheListAgain() throws Exception {
        open();
        waitForRows(rows, 19);
        writeVideos(Arrays.asList("New 1\tt.png\tv.mp4\ttelugu", "New 2\tt.png\tv.mp4\ttelugu"));
        // The listener is read by reflection because SwipeRefreshLayout offers no getter for it;
        // onRefresh is then called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipeToRefresh))).onRefresh();
        // The refreshed list holds exactly the two new videos, replacing the old ones.
        waitForRows(rows, 2);
    }

    @Test
    public void scrollingToTheEndLoadsOneMoreBatch() throws Exception {
        open();
        waitForRows(rows, 19);
        // Scrolling to the end, a little back, and to the end again must add only one batch.
        rows.scrollBy(0, 100000);
        rows.scrollBy(0, -10);
        rows.scrollBy(0, 100000);
        waitForRows(rows, 38);
        // Gives any second load time to arrive, so the count check below would catch it.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(38, rows.getAdapter().getItemCount());
    }

    @Test
    public void qurekaBannersShowAndOpenTheQurekaPage() throws Exception {
        // No server is started here; only the banners are checked on both tabs.
        activity = startMain();
        for (int button : new int[]{R.id.btnPopular, R.id.btnDownloads}) {
            activity.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            final ImageView banner = activity.findViewById(R.id.imgQureka);
            // Waits until the banner image has loaded.
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return banner.getDrawable() != null;
                }
            });
            banner.performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Utils.QUREKA_URL, intent.getDataString());
        }
    }

    @Test
    public void everySeventhRowButTheFirstShowsTheAdCard() throws Exception {
        open();
        waitForRows(rows, 19);
        // Positions 0, 6 and 7: only 7 shows the ad card, so row 0 is excluded although 0 is a
        // multiple of 7.
        for (int position : new int[]{0, 6, 7}) {
            rows.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            View row = rows.findViewHolderForAdapterPosition(position).itemView;
            assertEquals(position == 7 ? View.VISIBLE : View.GONE, row.findViewById(R.id.cvAd).getVisibility());
            // The native view stays hidden because it is only made visible once an ad has loaded.
            assertEquals(View.GONE, row.findViewById(R.id.native_view).getVisibility());
        }
    }

    @Test
    public void serverDownOrFailingLeavesAnEmptyList() throws Exception {
        // First with no server, then with a server whose data file is missing; both must end with
        // an empty list and no progress dialog.
        for (boolean up : new boolean[]{false, true}) {
            DATA.delete();
            if (up) {
                startServer(DATA);
            }
            activity = startMain();
            waitForProgressHidden();
            assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rvList)).getAdapter().getItemCount());
        }
    }
}
