/*
 * Hosts one fragment at a time in R.id.container, switched by three buttons, with PopularFragment
 * shown when the activity is first created. The more-apps button builds a three-column grid from
 * two parallel string arrays and shows it in a dialog.
 */
package videostatus.teluguvideostatus.statuslover;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import videostatus.teluguvideostatus.statuslover.Adapter.MoreAppAdapter;
import videostatus.teluguvideostatus.statuslover.Fragment.DownloadFragment;
import videostatus.teluguvideostatus.statuslover.Fragment.PopularFragment;
import videostatus.teluguvideostatus.statuslover.Model.ModelMoreApp;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager restores the last fragment, so a new one is only
        // added on a fresh start.
        if (savedInstanceState == null) {
            show(new PopularFragment());
        }
        findViewById(R.id.btnPopular).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new fragment instance, which replaces whatever the container
                // holds.
                show(new PopularFragment());
            }
        });
        findViewById(R.id.btnDownloads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new DownloadFragment());
            }
        });
        findViewById(R.id.btnMoreApps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreApps();
            }
        });
    }

    private void show(Fragment fragment) {
        // commit schedules the change rather than running it at once; the tests idle the main
        // looper before reading the new views.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    private void showMoreApps() {
        String[] names = getResources().getStringArray(R.array.more_app_names);
        String[] logos = getResources().getStringArray(R.array.more_app_logos);
        ArrayList<ModelMoreApp> apps = new ArrayList<>();
        // logos must have at least as many entries as names, or indexing it throws.
        for (int i = 0; i < names.length; i++) {
            apps.add(new ModelMoreApp(names[i], logos[i]));
        }
        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        gridView.setAdapter(new MoreAppAdapter(this, apps));
        // The dialog has no buttons; it closes by back or outside touch, as AlertDialog is
        // cancelable by default.
        new AlertDialog.Builder(this).setTitle(R.string.more_apps).setView(gridView).show();
    }
}
