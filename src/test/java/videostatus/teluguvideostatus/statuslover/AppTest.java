/*
 * Base for the Robolectric tests: starts an in-process HTTP server that serves a tab-separated
 * data file on the port of the app's own list address, and offers polling helpers. waitFor pumps
 * the main looper between checks so results posted from background threads get delivered. After
 * each test it waits for progress dialogs to close and then stops the server.
 */
package videostatus.teluguvideostatus.statuslover;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import videostatus.teluguvideostatus.statuslover.Fragment.PopularFragment;
import videoserver.VideoServer;

// Runs the app against the stand-in video server, at the address native-lib names.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final File DATA = new File("target/testdata/videos.tsv");
    protected HttpServer server;

    protected void startServer(File data) throws Exception {
        // Takes the first entry of the MyPrm array that PopularFragment returns and uses its port,
        // so the server listens where the app will call; the download tests expect port 8089.
        URL url = new URL(new JSONObject(PopularFragment.VideoListPrmList()).getJSONArray("MyPrm").getString(0));
        server = VideoServer.start(data, url.getPort());
    }

    // Writes the server's data file: lines of title, thumbnail, video, category
    protected static void writeVideos(List<String> lines) throws Exception {
        // Creates the target/testdata folder before the first write.
        DATA.getParentFile().mkdirs();
        Files.write(DATA.toPath(), lines);
    }

    // Lets the loads under way end in this test, not in the next one
    @After
    public void stopServer() throws Exception {
        // Waiting first keeps a request still under way from hitting a stopped server or spilling
        // into the next test.
        waitForProgressHidden();
        if (server != null) {
            server.stop(0);
        }
    }

    protected static void waitForProgressHidden() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any ProgressDialog still showing means the wait is not over.
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    protected static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 400 rounds of idling the main looper and sleeping 10 ms, about four seconds plus
        // idle time.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The final check asserts, so a condition never met fails the test instead of passing
        // silently.
        assertTrue(condition.call());
    }

    protected static void waitForRows(final RecyclerView list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares for exact equality, so a list that overshoots the count also keeps the
                // wait going until it times out.
                return list.getAdapter().getItemCount() == rows;
            }
        });
    }
}
