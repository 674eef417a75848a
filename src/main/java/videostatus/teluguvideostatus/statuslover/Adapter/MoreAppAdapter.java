/*
 * Feeds a list of other apps to an AdapterView, one cell per ModelMoreApp showing its name and a
 * Glide-loaded logo over a background chosen by position. getCount and getItem read straight from
 * the list passed in, and getView reuses the recycled cell when one is given. A progress bar in
 * each cell is hidden once the logo load ends, whether it succeeded or failed.
 */
package videostatus.teluguvideostatus.statuslover.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import videostatus.teluguvideostatus.statuslover.Model.ModelMoreApp;
import videostatus.teluguvideostatus.statuslover.R;
import videostatus.teluguvideostatus.statuslover.SquareImageView;

public class MoreAppAdapter extends BaseAdapter implements ListAdapter
{
    /**
     * Kept by reference from the constructor; getView indexes it directly, so position must stay
     * below its size.
     */
    private ArrayList<ModelMoreApp> appList;
    private Context context;

    public MoreAppAdapter(Context context, ArrayList<ModelMoreApp> list)
    {
        this.appList = list;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return appList.size();
    }

    @Override
    public Object getItem(int pos)
    {
        return appList.get(pos);
    }

    @Override
    public long getItemId(int pos)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        // Inflates only when no recycled view is passed, so the views found below may still hold
        // an earlier position's content; background, name and logo are set again on each call.
        if (view == null) {
            LayoutInflater inflater  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.cell_moreapp_list, null);
        }
        CardView lytAppCard = view.findViewById(R.id.divMain);

        SquareImageView logo = view.findViewById(R.id.img);
        TextView tvAppName = view.findViewById(R.id.tvAppName);
        ProgressBar progressBar = view.findViewById(R.id.progress);

        RelativeLayout itembg = view.findViewById(R.id.itemBg);

        // Same five-step background cycle as the download list: position 12 gives 12 % 5 = 2 and
        // uses vid_bg3.
        if(position%5==0){
            itembg.setBackground(context.getResources().getDrawable(R.drawable.vid_bg1));
        }
        if(position%5==1){
            itembg.setBackground(context.getResources().getDrawable(R.drawable.vid_bg2));
        }
        if(position%5==2){
            itembg.setBackground(context.getResources().getDrawable(R.drawable.vid_bg3));
        }
        if(position%5==3){
            itembg.setBackground(context.getResources().getDrawable(R.drawable.vid_bg4));
        }
        if(position%5==4){
            itembg.setBackground(context.getResources().getDrawable(R.drawable.vid_bg5));
        }

        tvAppName.setText(appList.get(position).name);
        // Marks the name selected, the state a TextView needs before marquee scrolling of a long
        // name can run.
        tvAppName.setSelected(true);

        // Both callbacks return false so Glide still delivers the image or the failure to the
        // target as usual; they only hide the progress bar.
        Glide.with(context).load(appList.get(position).logo).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(logo);
        return view;
    }
}
