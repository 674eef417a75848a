/*
 * Robolectric tests of app start-up and navigation. One runs the app on the shipped sample data,
 * saves a screenshot, and switches between the two tabs. The other opens the more-apps dialog and
 * checks each grid cell's name, background colour and loaded logo.
 */
package videostatus.teluguvideostatus.statuslover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import videostatus.teluguvideostatus.statuslover.Fragment.DownloadFragment;
import videostatus.teluguvideostatus.statuslover.Fragment.PopularFragment;

public class StartTest extends AppTest {

    // The README's start: the app on the shipped sample data, leaving target/screenshot.png
    @Test
    public void opensOnPopularAndReachesDownloadsAndBack() throws Exception {
        // Serves the sample data file shipped with the project.
        startServer(new File("stubs/data/videos.tsv"));
        MainActivity activity = startMain();
        RecyclerView rows = activity.findViewById(R.id.rvList);
        // the 11 telugu videos but "Maate Vinad"
        waitForRows(rows, 10);
        View screen = activity.getWindow().getDecorView();
        // Draws the whole window into a bitmap and saves it as a PNG at full quality.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        activity.findViewById(R.id.btnDownloads).performClick();
        // The fragment switch commits later, so the test polls until the container holds the new
        // type.
        waitFor(isShown(activity, DownloadFragment.class));
        activity.findViewById(R.id.btnPopular).performClick();
        waitFor(isShown(activity, PopularFragment.class));
    }

    @Test
    public void moreAppsGridShowsEveryApp() throws Exception {
        MainActivity activity = startMain();
        activity.findViewById(R.id.btnMoreApps).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // AlertDialog places the view given to setView inside its R.id.custom frame, so the grid
        // is that frame's first child.
        final GridView grid = (GridView) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
        String[] names = activity.getResources().getStringArray(R.array.more_app_names);
        // Backgrounds cycle through five drawables by position: cell 7 uses vid_bg3, since 7 % 5 =
        // 2.
        int[] backgrounds = {R.drawable.vid_bg1, R.drawable.vid_bg2, R.drawable.vid_bg3, R.drawable.vid_bg4, R.drawable.vid_bg5};
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until every cell is laid out, so getChildAt(i) matches position i.
                return grid.getChildCount() == grid.getCount();
            }
        });
        assertEquals(names.length, grid.getCount());
        for (int i = 0; i < names.length; i++) {
            final View cell = grid.getChildAt(i);
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.tvAppName)).getText().toString());
            assertEquals(((ColorDrawable) activity.getDrawable(backgrounds[i % 5])).getColor(),
                    ((ColorDrawable) cell.findViewById(R.id.itemBg).getBackground()).getColor());
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Each cell's progress indicator is hidden once its logo has finished loading.
                    return cell.findViewById(R.id.progress).getVisibility() == View.GONE;
                }
            });
            assertTrue(((SquareImageView) cell.findViewById(R.id.img)).getDrawable() != null);
        }
    }

    private static Callable<Boolean> isShown(final MainActivity activity, final Class<?> type) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Passes when the container's current fragment is of the given type.
                return type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.container));
            }
        };
    }
}
