/*
 * Binds the list of downloaded videos to rows that each show a name, a cycling background and a
 * Glide-loaded thumbnail, with three actions per row. Tapping the thumbnail opens
 * VideoPlayActivity, the share icon sends the saved file to one app package, and the delete icon
 * asks for confirmation before removing the file. Share and delete both rebuild the file path from
 * the public Downloads folder, the app name string and the item's name, so they only find files
 * stored under that layout. Every row uses one layout, and getItemViewType only decides whether
 * the row's ad card is shown and filled through GlobalAds.
 */
package videostatus.teluguvideostatus.statuslover.Adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.NativeAdLayout;

import java.io.File;
import java.util.List;

import videostatus.teluguvideostatus.statuslover.Activity.VideoPlayActivity;
import videostatus.teluguvideostatus.statuslover.Fragment.DownloadFragment;
import videostatus.teluguvideostatus.statuslover.GlobalAds;
import videostatus.teluguvideostatus.statuslover.Model.VideoItem;
import videostatus.teluguvideostatus.statuslover.R;
import videostatus.teluguvideostatus.statuslover.Utils;

public class DownloadListAdapter extends RecyclerView.Adapter<DownloadListAdapter.MyViewHolder> {

    boolean delete=false;
    Activity activity;
    /**
     * Values returned by getItemViewType; they only toggle the ad card inside a row, since
     * onCreateViewHolder inflates the same layout whatever the type.
     */
    public int TYPE_AD=0;
    public int TYPE_DATA=1;
    /**
     * Ad spacing: with 5, rows 5, 10, 15 and so on carry an ad card.
     */
    public int flagPos=5;
    /**
     * Holds the views of one list_item_download row, including the ad card and its containers, so
     * binding does not search the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtName;
        public ImageView imgThumbnail,imgWhatsapp,imgDelete;
        public LinearLayout native_view;
        public CardView cvAd;
        NativeAdLayout native_ad_container;
        RelativeLayout itemBg;
        public MyViewHolder(View view) {
            super(view);
            itemBg = view.findViewById(R.id.itemBg);
            txtName=view.findViewById(R.id.txtName);
            imgThumbnail=view.findViewById(R.id.imgThumbnail);
            imgWhatsapp=view.findViewById(R.id.imgWhatsapp);
            imgDelete=view.findViewById(R.id.imgDelete);
            native_view=view.findViewById(R.id.native_view);
            cvAd=view.findViewById(R.id.cvAd);
            native_ad_container=view.findViewById(R.id.native_ad_container);
        }
    }

    /**
     * Kept by reference, not copied, so binding reads whatever the caller's list holds at that
     * moment.
     */
    private List<VideoItem> moviesList;
    public DownloadListAdapter(List<VideoItem> moviesList,Activity act) {
        this.moviesList = moviesList;
        activity=act;
    }

    @Override
    public DownloadListAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_download, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Backgrounds cycle through five drawables by position; for example row 7 gives 7 % 5 = 2
        // and gets vid_bg3.
        if (position % 5 == 0) {
            holder.itemBg.setBackground(activity.getResources().getDrawable(R.drawable.vid_bg1));
        }
        if (position % 5 == 1) {
            holder.itemBg.setBackground(activity.getResources().getDrawable(R.drawable.vid_bg2));
        }
        if (position % 5 == 2) {
            holder.itemBg.setBackground(activity.getResources().getDrawable(R.drawable.vid_bg3));
        }
        if (position % 5 == 3) {
            holder.itemBg.setBackground(activity.getResources().getDrawable(R.drawable.vid_bg4));
        }
        if (position % 5 == 4) {
            holder.itemBg.setBackground(activity.getResources().getDrawable(R.drawable.vid_bg5));
        }

        final VideoItem movie = moviesList.get(position);
        holder.txtName.setText(movie.getName());

        // Thumbnails are cached on disk as both source and transformed image and requested at top
        // priority; the placeholder shows while loading and again if the load fails.
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.IMMEDIATE);
        options.placeholder(R.drawable.placeholder);
        options.error(R.drawable.placeholder);

        Glide.with(activity)
                .load(movie.getThumbnailUrl())
                .apply(options)
                .into(holder.imgThumbnail);


        holder.imgThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the item's url, name and uri plus the isDonwload flag set to true, and
                // animates the thumbnail into the new screen under the shared element name
                // shareView, which the target view must also carry for the transition to match.
                Intent intent = new Intent(activity, VideoPlayActivity.class);
                intent.putExtra("url", moviesList.get(position).getUrl());
                intent.putExtra("name", moviesList.get(position).getName());
                intent.putExtra("uri", moviesList.get(position).getUri());
                intent.putExtra("isDonwload", true);
                activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity, holder.imgThumbnail, "shareView").toBundle());

            }
        });

        holder.imgWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set_Status_All("com.whatsapp",position);
            }
        });
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteFile(position);
            }
        });
        // The ad card belongs to every row's layout, so it is hidden explicitly for data rows;
        // otherwise a recycled ad row would keep showing it.
        if (getItemViewType(position)==TYPE_AD){
            holder.cvAd.setVisibility(View.VISIBLE);
            GlobalAds.getObject().loadFbNativeAd(activity,holder.native_ad_container,holder.native_view);
        }else {
            holder.cvAd.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Ads add no rows: the count is the number of videos, and an ad rides inside an existing
        // row.
        return moviesList.size();
    }
    /**
     * Shares the saved video with the app package pack; if the file is not on disk yet it only
     * shows a toast.
     */
    void set_Status_All(String pack, int pos) {
        String shareText = "Download and Share Unlimited Video Status from this url: https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + activity.getResources().getString(R.string.app_name) + "/" + moviesList.get(pos).getName());
        if (file.exists()) {
            Uri uri;
            // Above Lollipop the file is exposed through the FileProvider authority packageName +
            // ".fileprovider", which must match the provider the app declares; older versions use
            // a plain file Uri.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage(pack);
            // The caption turns underscores in the file name into spaces, so my_video.mp4 becomes
            // my video.mp4, followed by the store link.
            intent.putExtra(Intent.EXTRA_TEXT, moviesList.get(pos).getName().replace("_"," ") + "\n\n" + shareText);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("video/*");
            // Lets the receiving app read the content Uri without holding storage permission
            // itself.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // startActivity throws when no activity handles the intent, such as when that package
            // is not installed; the catch turns this into a toast.
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(activity, "Please make sure the shared app is installed or not?", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "Video Not Yet Downloaded", Toast.LENGTH_LONG).show();
        }
    }

    void DeleteFile(final int pos) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle("Delete Confirmation");
        alertDialogBuilder.setMessage("Are you sure want to delete this video ?");
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + activity.getResources().getString(R.string.app_name) + "/" +moviesList.get(pos).getName());
                // Only a successful delete calls DownloadFragment.fetchItems and shows the success
                // toast; a missing file or failed delete just closes the dialog with no message.
                if (file.exists() && file.delete()) {
                    DownloadFragment.fetchItems();
                    Utils.showToast(activity, "Video Deleted Successfully.");
                }
                dialog.cancel();
            }
        });

        alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }


    // Every flagPos-th row, except the first, also shows a native ad.
    @Override
    public int getItemViewType(int position) {
        // Row 0 is checked first because 0 % flagPos is also 0 and would otherwise get an ad; with
        // flagPos 5, rows 5 and 10 return TYPE_AD while rows 0 and 7 return TYPE_DATA.
        if (position == 0){
            return TYPE_DATA;
        } else
        if (position % flagPos==0){
            return TYPE_AD;
        }else {
            return TYPE_DATA;
        }
    }
}
