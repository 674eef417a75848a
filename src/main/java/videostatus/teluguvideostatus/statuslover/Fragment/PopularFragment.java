/*
 * Shows a searchable, pull-to-refresh list of remote videos; tapping a row opens the player, and
 * every seventh row also carries a native ad card. getVideoList reads the endpoint and body
 * parameters from a JSON string returned by a native method and posts the request on an IO thread.
 * On the main thread it appends the shuffled, filtered batch to arrayList. After each change the
 * inner adapter reruns its filter with the search box text, so mFilteredList, the list on screen,
 * follows both the loaded items and the query. A load is triggered by view creation, by scrolling
 * to the end and by pulling to refresh.
 */
package videostatus.teluguvideostatus.statuslover.Fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.NativeAdLayout;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import videostatus.teluguvideostatus.statuslover.Activity.VideoPlayActivity;
import videostatus.teluguvideostatus.statuslover.GlobalAds;
import videostatus.teluguvideostatus.statuslover.Model.VideoDataPopular;
import videostatus.teluguvideostatus.statuslover.Model.VideoResponsePopular;
import videostatus.teluguvideostatus.statuslover.Pagination.OnLoadMoreListener;
import videostatus.teluguvideostatus.statuslover.Pagination.RecyclerViewLoadMoreScroll;
import videostatus.teluguvideostatus.statuslover.R;
import videostatus.teluguvideostatus.statuslover.Utils;

public class PopularFragment extends Fragment {
    /**
     * Master list of every loaded video; the adapter filters from it, loads append to it and the
     * refresh handler empties it.
     */
    List<VideoDataPopular> arrayList = new ArrayList<>();
    RecyclerView recyclerView;
    RecyclerViewAdapter adapter;
    LinearLayoutManager layoutManager;
    Activity activity;
    int pageCount = 0;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private EditText edtSearchCountryCode;
    private ImageView ivCloseSearch;
    private RecyclerViewLoadMoreScroll scrollListener;
    private ImageView imgQureka;
    /**
     * Collects each request's subscription so that onDestroyView can cancel all pending requests
     * at once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    // Provides VideoListPrmList()
    static {
        // Runs once when the class is first loaded, so the native method is bound before any
        // onCreateView can call getVideoList.
        System.loadLibrary("native-lib");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_list_popular, container, false);
        activity = getActivity();
        recyclerView = view.findViewById(R.id.rvList);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        edtSearchCountryCode = view.findViewById(R.id.edtSearchCountryCode);
        ivCloseSearch = view.findViewById(R.id.ivCloseSearch);
        initQureka(view);
        // Must be replaced before the adapter is built, because the adapter's constructor reads
        // this field as well as its argument.
        arrayList = new ArrayList<>();
        adapter = new RecyclerViewAdapter(arrayList);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Must come before getVideoList, since the request callbacks call methods on
        // scrollListener.
        initEndlessList();
        CallFunEditedChangeListener();
        // The first load shows the progress dialog; the refresh handler passes false because the
        // swipe indicator is already visible.
        getVideoList(true);
        ivCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the TextWatcher, which hides this button and resets the
                // filter to the full list.
                edtSearchCountryCode.setText("");
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the master list and refilters before refetching, so the screen stays
                // blank until the new batch is appended to the emptied list.
                arrayList.clear();
                adapter.notifyDataSetChanged();
                adapter.getFilter().filter(edtSearchCountryCode.getText());
                getVideoList(false);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes every pending request, so no callback touches views after they are gone;
        // the dialog is hidden in case a load was still running.
        disposables.clear();
        Utils.hideProgressDialog();
    }

    /**
     * Same banner setup as in the download screen, except that gif1 is loaded as the image as well
     * as the placeholder.
     */
    private void initQureka(View view) {
        imgQureka = view.findViewById(R.id.imgQureka);
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.IMMEDIATE);
        options.placeholder(R.drawable.gif1);
        options.error(R.drawable.gif1);
        Glide.with(getContext()).load(R.drawable.gif1).apply(options).into(imgQureka);
        imgQureka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.onClickQureka(getContext());
            }
        });

    }

    /**
     * Each keystroke toggles the close button and reruns the adapter filter; an empty query makes
     * the filter show the whole master list.
     */
    private void CallFunEditedChangeListener() {
        edtSearchCountryCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("SearchVal", s.toString().trim());
                if (TextUtils.isEmpty(s)) {
                    ivCloseSearch.setVisibility(View.GONE);
                } else {
                    ivCloseSearch.setVisibility(View.VISIBLE);
                }
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Binds mFilteredList, the current search result, rather than the master list; AdapterList
     * keeps a reference to the master list to filter from.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> implements Filterable {

        public int TYPE_AD = 0;
        public int TYPE_DATA = 1;
        /**
         * Rows at non-zero positions that are multiples of this value get the ad view type.
         */
        public int flagPos = 7;
        private List<VideoDataPopular> mFilteredList;
        private List<VideoDataPopular> AdapterList;

        public RecyclerViewAdapter(List<VideoDataPopular> list) {
            AdapterList = list;
            // Here both lists refer to the same arrayList object until the first filter result
            // replaces mFilteredList.
            mFilteredList = arrayList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_view_list_item, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {


            // The background cycles through five drawables by position; for example, row 7 gives 7
            // % 5 = 2 and so gets vid_bg3.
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

            // Reads from the filtered list, so positions agree with what getItemCount reports.
            final VideoDataPopular movie = mFilteredList.get(position);
            holder.txtName.setText(movie.getVideoTitle());

            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.IMMEDIATE);
            options.placeholder(R.drawable.placeholder);
            options.error(R.drawable.placeholder);
            Glide.with(activity).load(movie.getThumbUrl()).apply(options).into(holder.imgThumbnail);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(activity, VideoPlayActivity.class);
                    // The video URL is sent under both the url and uri extras, and isDonwload is
                    // false for every item in this list.
                    it.putExtra("url", movie.getVideoUrl());
                    it.putExtra("name", movie.getVideoTitle());
                    it.putExtra("uri", movie.getVideoUrl());
                    it.putExtra("isDonwload", false);
                    // The thumbnail is shared under the name shareView for the scene transition
                    // into the player.
                    activity.startActivity(it,
                            ActivityOptions.makeSceneTransitionAnimation(activity,
                                    holder.imgThumbnail, "shareView").toBundle());


                }
            });

            // An ad row still shows its video; the ad card inside the same item layout is shown
            // and filled, and it is hidden again when the holder is reused for a data row.
            if (getItemViewType(position) == TYPE_AD) {
                holder.cvAd.setVisibility(View.VISIBLE);
                GlobalAds.getObject().loadFbNativeAd(activity, holder.native_ad_container, holder.native_view);
            } else {
                holder.cvAd.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mFilteredList.size();
        }

        @Override
        public Filter getFilter() {
            // Copies the master list when getFilter is called, so a filter works on the items
            // present at that moment even if a load appends more while it runs.
            final List<VideoDataPopular> snapshot = new ArrayList<>(AdapterList);
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    List<VideoDataPopular> result;
                    // An empty query returns the master list itself rather than a copy, so later
                    // appends appear directly in mFilteredList.
                    if (charString.isEmpty()) {
                        result = AdapterList;
                    } else {
                        ArrayList<VideoDataPopular> filteredList = new ArrayList<>();

                        for (VideoDataPopular video : snapshot) {
                            // Case-insensitive substring match on the title; for example, the
                            // query love matches Love Song.
                            if (video.getVideoTitle().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(video);
                            }
                        }
                        result = filteredList;
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = result;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Filter delivers results on the main thread; the new list replaces
                    // mFilteredList whole and is followed by a full refresh.
                    mFilteredList = (ArrayList<VideoDataPopular>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is forced to data because 0 % flagPos is also 0; with flagPos 7,
            // positions 7, 14 and 21 become ads.
            if (position == 0) {
                return TYPE_DATA;
            } else if (position % flagPos == 0) {
                return TYPE_AD;
            }
            return TYPE_DATA;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txtName;
            public ImageView imgThumbnail;
            RelativeLayout itemBg;
            public LinearLayout native_view;
            NativeAdLayout native_ad_container;
            public CardView cvAd;

            public MyViewHolder(View view) {
                super(view);
                itemBg = view.findViewById(R.id.itemBg);
                txtName = view.findViewById(R.id.txtName);
                imgThumbnail = view.findViewById(R.id.imgThumbnail);
                native_view = view.findViewById(R.id.native_view);
                cvAd = view.findViewById(R.id.cvAd);
                native_ad_container = view.findViewById(R.id.native_ad_container);


            }
        }
    }

    /**
     * Requests another batch whenever RecyclerViewLoadMoreScroll reports the end of the list,
     * showing the progress dialog each time.
     */
    private void initEndlessList() {
        scrollListener = new RecyclerViewLoadMoreScroll(layoutManager);
        scrollListener.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getVideoList(true);
            }
        });
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Every call sends the same parameters taken from the native method; isShow controls only
     * whether the progress dialog appears.
     */
    public void getVideoList(boolean isShow) {
        if (isShow) {
            Utils.showProgressDialog(activity);
        }
        String url = "";
        String catParam = "";
        String cat = "";
        String limitParam = "";
        String limit = "";


        // Request URL and body parameters come from the native library as JSON
        try {
            // On a JSON error the stack trace is printed and the request still goes out with
            // whatever values were read before the failure.
            JSONObject obj = new JSONObject(VideoListPrmList());
            JSONArray arr = obj.getJSONArray("MyPrm");
            url = arr.getString(0);
            catParam = arr.getString(1);
            cat = arr.getString(2);
            limitParam = arr.getString(3);
            limit = arr.getString(4);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The POST runs on an IO thread; map and the observer callbacks run on the main thread
        // because observeOn comes before them.
        Rx2AndroidNetworking.post(url).addBodyParameter(catParam, cat).addBodyParameter(limitParam, limit).build()
                .getObjectObservable(VideoResponsePopular.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<VideoResponsePopular, List<VideoDataPopular>>() {
                    @Override
                    public List<VideoDataPopular> apply(VideoResponsePopular videoDataModal) {
                        return videoDataModal.getVideoData();
                    }
                })
                .subscribe(new Observer<List<VideoDataPopular>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<VideoDataPopular> videoDataModal) {
                        // setLoaded is called here only when getLoaded returns true, whereas
                        // onError calls it unconditionally.
                        if (scrollListener.getLoaded()) {
                            scrollListener.setLoaded();
                        }
                        // The batch is shuffled in place, so each load or refresh appends its
                        // items in a new random order.
                        Collections.shuffle(videoDataModal);

                        List<VideoDataPopular> list = new ArrayList<>();
                        for (VideoDataPopular item : videoDataModal) {
                            // Titles containing the exact text Maate Vinad are dropped before the
                            // batch joins the master list; the match is case-sensitive.
                            if (!item.getVideoTitle().contains("Maate Vinad")) {
                                list.add(item);
                            }

                        }
                        arrayList.addAll(list);
                        adapter.notifyDataSetChanged();
                        // Refiltering with the current search text means a load during a search
                        // adds only the new items that match.
                        adapter.getFilter().filter(edtSearchCountryCode.getText());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure hides the dialog, re-enables loading through setLoaded and
                        // stops the swipe indicator, leaving the list as it was.
                        Utils.hideProgressDialog();
                        scrollListener.setLoaded();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        // Normal completion hides the dialog and stops the swipe indicator, after
                        // onNext has already appended the batch.
                        Utils.hideProgressDialog();
                        mSwipeRefreshLayout.setRefreshing(false);

                    }
                });
    }

    /**
     * Implemented in native-lib; it returns a JSON object whose MyPrm array holds the POST URL at
     * index 0, followed by two name/value pairs used as body parameters.
     */
    public native static String VideoListPrmList();
}
