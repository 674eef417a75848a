/*
 * Lists the files in the app's download folder on external storage as a vertical list, and shows a
 * banner image whose taps go to Utils. onCreateView builds the views and the adapter and stores
 * them in static fields, then calls fetchItems. fetchItems rebuilds the shared item list from the
 * folder contents and switches between the list and the not-found text. Because this state is
 * static, fetchItems works on whichever instance last created its view, and it needs onCreateView
 * to have run first.
 */
package videostatus.teluguvideostatus.statuslover.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

import videostatus.teluguvideostatus.statuslover.Adapter.DownloadListAdapter;
import videostatus.teluguvideostatus.statuslover.Model.VideoItem;
import videostatus.teluguvideostatus.statuslover.R;
import videostatus.teluguvideostatus.statuslover.Utils;

public class DownloadFragment extends Fragment {
    /**
     * Static so that the static fetchItems can reach them; each onCreateView call overwrites these
     * fields with the newest instance's views, list and activity.
     */
    static RecyclerView recyclerView;
    static DownloadListAdapter videoListAdapter;
    static ArrayList<VideoItem> videoItems;
    static Activity activity;
    static TextView txtFound;
    static String CATEGORY = "new";
    String name = "";
    private ImageView imgQureka;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_list_download, container, false);
        activity = getActivity();
        setHasOptionsMenu(false);
        // A fresh list is created on every view creation; fetchItems fills it and then notifies
        // the adapter built from it below.
        videoItems = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recyclerview);
        txtFound = view.findViewById(R.id.txtFound);
        videoListAdapter = new DownloadListAdapter(videoItems, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        // Passing true removes and recycles any item views already attached instead of keeping
        // them for the new adapter.
        recyclerView.swapAdapter(videoListAdapter, true);
        initQureka(view);
        fetchItems();
        return view;
    }

    /**
     * Loads the gif2 drawable into the banner, using gif1 as the placeholder and the error image,
     * and sends taps to Utils.onClickQureka with the current context.
     */
    private void initQureka(View view) {
        imgQureka = view.findViewById(R.id.imgQureka);
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.IMMEDIATE);
        options.placeholder(R.drawable.gif1);
        options.error(R.drawable.gif1);
        Glide.with(getContext()).load(R.drawable.gif2).apply(options).into(imgQureka);
        imgQureka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.onClickQureka(getContext());
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Rebuilds videoItems from the download folder; any exception is caught and printed, and the
     * list keeps whatever was added before the failure.
     */
    public static void fetchItems() {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("Loading...");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        videoItems.clear();
        progressDialog.dismiss();
        try {

            // The folder is <external storage>/Download/<app_name string>, so changing the
            // app_name resource changes which folder is listed.
            String path = Environment.getExternalStorageDirectory().toString() + "/Download/" + activity.getString(R.string.app_name);
            Log.d("Files", "Path: " + path);
            File directory = new File(path);
            // listFiles returns null when the path is missing or is not a directory; that case and
            // an empty folder both show txtFound and hide the list.
            File[] files = directory.listFiles();
            if (files != null && files.length > 0) {
                txtFound.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                Log.d("Files", "Size: " + files.length);
                for (int i = 0; i < files.length; i++) {
                    Log.d("Files", "FileName:" + files[i].getName());
                    URI uri = files[i].toURI();
                    String fileName = files[i].getName();
                    String vidTitle = fileName;
                    if (fileName.indexOf(".") > 0) {
                        vidTitle = fileName.split("\\.")[0];
                    }
                    // Each entry takes the full file name, extension included, and puts the file's
                    // URI string in three fields; for example, clip.mp4 gives a file: URI ending
                    // in /clip.mp4.
                    VideoItem item = new VideoItem(fileName, uri.toString(), uri.toString(), "", "", uri.toString());
                    videoItems.add(item);
                }
                // One full refresh after the loop, because items were appended without per-item
                // notifications.
                videoListAdapter.notifyDataSetChanged();
            } else {
                txtFound.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
