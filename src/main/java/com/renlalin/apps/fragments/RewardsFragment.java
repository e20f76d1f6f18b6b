/*
 * Shows a two-column grid of nine identical video-reward rows, where tapping a row's image removes
 * that row and plays a rewarded ad if one has been preloaded. When the ad closes after a fully
 * watched video, a Retrofit request credits the task to the user whose id and token are read from
 * stored preferences, while a blocking progress dialog is shown. A body status of 200 stores the
 * returned video count and opens a dialog whose OK button saves the user amount and refreshes the
 * grid. The ad object is created and preloaded in onStart, and mActivity from onAttach is used by
 * every later step, so taps rely on both having run.
 */
package com.renlalin.apps.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.bumptech.glide.Glide;
import com.renlalin.apps.R;

import java.util.ArrayList;
import java.util.UUID;

import app.client.api.ApiService;
import app.api.model.ItemKey;
import app.api.model.TaskInfo;
import app.util.AppHelper;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class RewardsFragment extends Fragment {
    /**
     * Created in getListItem; showRewardDialog calls notifyDataSetChanged on it after the user
     * confirms a reward.
     */
    public RewardsDataAdapter rewardsDataAdapter;
    public RecyclerView recylerview_rewards;
    /**
     * The same list instance is handed to the adapter, so rows removed in removeAt are removed
     * from this field too.
     */
    public ArrayList<ItemKey> rewardsDataModelArrayList;
    public FragmentActivity mActivity;
    public ProgressDialog progressDialog;

    /**
     * Recreated and preloaded in every onStart, and preloaded again each time an ad closes so the
     * next tap can show one.
     */
    public AppLovinIncentivizedInterstitial myIncent;
    /**
     * Task id sent with each credit request. It starts at 0 for every new fragment instance and
     * rises by one per closed ad, so with no video skipped the first credit sends 0 and the second
     * sends 1.
     */
    public int taskId = 0;
    public String taskName = "Video Rewards";
    /**
     * Written by the playback-ended callback and read in adHidden; it holds the fullyWatched flag
     * of the most recent playback that reported an end.
     */
    private boolean videoWatched;


    /**
     * Builds nine rows, each with a fresh random UUID key and the same label and thumbnail, then
     * binds the grid. It needs recylerview_rewards already found, which is why onCreateView calls
     * it right after findViewById.
     */
    private void getListItem() {
        rewardsDataModelArrayList = new ArrayList<>();

        ItemKey itemKey = new ItemKey(UUID.randomUUID().toString(), "Watch Video to get Rs 0.10 SP cash", R.drawable.videothumb);
        rewardsDataModelArrayList.add(itemKey);
        itemKey = new ItemKey(UUID.randomUUID().toString(), "Watch Video to get Rs 0.10 SP cash", R.drawable.videothumb);
        rewardsDataModelArrayList.add(itemKey);
        itemKey = new ItemKey(UUID.randomUUID().toString(), "Watch Video to get Rs 0.10 SP cash", R.drawable.videothumb);
        rewardsDataModelArrayList.add(itemKey);
        itemKey = new ItemKey(UUID.randomUUID().toString(), "Watch Video to get Rs 0.10 SP cash", R.drawable.videothumb);
        rewardsDataModelArrayList.add(itemKey);
        itemKey = new ItemKey(UUID.randomUUID().toString(), "Watch Video to get Rs 0.10 SP cash", R.drawable.videothumb);
        rewardsDataModelArrayList.add(itemKey);
        itemKey = new ItemKey(UUID.randomUUID().toString(), "Watch Video to get Rs 0.10 SP cash", R.drawable.videothumb);
        rewardsDataModelArrayList.add(itemKey);
        itemKey = new ItemKey(UUID.randomUUID().toString(), "Watch Video to get Rs 0.10 SP cash", R.drawable.videothumb);
        rewardsDataModelArrayList.add(itemKey);
        itemKey = new ItemKey(UUID.randomUUID().toString(), "Watch Video to get Rs 0.10 SP cash", R.drawable.videothumb);
        rewardsDataModelArrayList.add(itemKey);
        itemKey = new ItemKey(UUID.randomUUID().toString(), "Watch Video to get Rs 0.10 SP cash", R.drawable.videothumb);
        rewardsDataModelArrayList.add(itemKey);

        // Two spans with vertical scrolling, so the nine rows fill four full lines and one half
        // line.
        recylerview_rewards.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rewardsDataAdapter = new RewardsDataAdapter(rewardsDataModelArrayList, mActivity);
        recylerview_rewards.setAdapter(rewardsDataAdapter);
    }














    /**
     * Binds ItemKey rows to label and image views. An image tap removes the row and starts the ad
     * flow through the enclosing fragment's getApplovingads.
     */
    public class RewardsDataAdapter extends RecyclerView.Adapter<RewardsDataAdapter.ViewHolder> {

        public Context context;
        public ArrayList<ItemKey> items;

        /**
         * Removes the item, tells the view about the removal and then about the rows from that
         * index on, and passes the removed index on as the reward. For example, tapping the third
         * row calls getApplovingads(2), and that 2 later reaches addCoinsOfTask and
         * showRewardDialog.
         */
        public void removeAt(int position) {
            // a second tap on a row already removed (its view still animating out) has no position
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            items.remove(position);
            notifyItemRemoved(position);
            // Rows after the removed one shift down by one index, so they are asked to rebind; the
            // count passed is the new list size.
            notifyItemRangeChanged(position, items.size());
            getApplovingads(position);

        }

        /**
         * Keeps the caller's list by reference, which is what ties removals here to the fragment's
         * field.
         */
        public RewardsDataAdapter(ArrayList<ItemKey> items, FragmentActivity context) {
            this.context = context;
            this.items=items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rewards_row_data_item,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            ItemKey item = items.get(position);

            holder.productName.setText(items.get(position).label);

            holder.itemView.setTag(item);

            // Glide loads the drawable resource id only when a context is present; otherwise the
            // image view keeps whatever it showed before.
            if (context!=null) {
                Integer resourceId = items.get(position).imageResId;
                Glide.with(context).load(resourceId).into(holder.productimageView);
            }


        }

        @Override
        public int getItemCount() {
            // A null list is reported as zero rows instead of failing.
            if (items!=null){
                return items.size();
            }
            return 0;
        }

        /**
         * Only the image view gets this click listener; taps on the label do nothing.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView productName;
            public ImageView productimageView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                productName=itemView.findViewById(R.id.productName);

                productimageView = itemView.findViewById(R.id.productimageView);
                productimageView.setOnClickListener(this);
            }


            @Override
            public void onClick(View v) {

                if (v.equals(productimageView)) {

                    // getAdapterPosition gives the row's current index after earlier removals, not
                    // the index it was bound at.
                    removeAt(getAdapterPosition());

                }
            }
        }
    }











    /**
     * Shows the preloaded ad only if it is ready; if not, the method returns without anything
     * shown or credited, and the row has already been removed by removeAt. The reward argument is
     * the removed row's index.
     */
    public void getApplovingads(final int reward){

        if (myIncent.isAdReadyToDisplay()){

            myIncent.show(mActivity, null, new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                }

                @Override
                public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                    // percentViewed is ignored; only the full-watch flag decides whether the close
                    // triggers a credit.
                    videoWatched = fullyWatched;
                }
            }, new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {


                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {

                    // Starts loading the next ad as soon as this one closes.
                    myIncent.preload(null);

                    // Credit is requested when the ad closes, if its video was watched to the end;
                    // adDisplayed does nothing.
                    if (videoWatched) {
                        addCoinsOfTask(taskId, taskName, reward);
                    }
                    // taskId advances on every close, whether or not credit was requested.
                    taskId++;

                }
            });

        }

    }


    /**
     * Builds the credit call from stored userId (default 0), securityToken, versionName and
     * versionCode plus a fixed 0, the task id and the task name. A progress dialog is shown only
     * while the activity is not finishing, and both callbacks dismiss it before doing anything
     * else.
     */
    private void addCoinsOfTask(int taskId, String taskName, final int reward){

        Call<TaskInfo> addCoinsModelCall = AppHelper.getClient().create(ApiService.class).addTaskCoins(AppHelper.getIntPref(mActivity,
                "userId",0),
                AppHelper.getStringPref(mActivity, "securityToken",""),
                AppHelper.getStringPref(mActivity,"versionName",""),
                AppHelper.getIntPref(mActivity,"versionCode",0),0,taskId,taskName);

        if (!mActivity.isFinishing()) {
            progressDialog = new ProgressDialog(mActivity);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        addCoinsModelCall.enqueue(new Callback<TaskInfo>() {
            @Override
            public void onResponse(Call<TaskInfo> call, Response<TaskInfo> response) {

                dismissProgressDialog();

                if (response!=null) {

                    // A non-2xx HTTP response shows a toast ending in the HTTP status code and
                    // stops there.
                    if (!response.isSuccessful()) {
                        Toast.makeText(mActivity, mActivity.getString(R.string.something_missing) + response.code(), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Success is decided by the status field inside the body, separate from the
                    // HTTP code already checked.
                    if (response.body().getStatus() == 200) {
                        // The new video count is stored before the dialog appears, so it is saved
                        // even if OK is never pressed.
                        AppHelper.setIntPref(mActivity, "videoCount",response.body().getVideoCount());
                        showRewardDialog(response.body(),taskName,reward);

                    } else {
                        Toast.makeText(mActivity, mActivity.getString(R.string.something_missing)+response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mActivity, getString(R.string.something_missing)+response.errorBody(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TaskInfo> call, Throwable t) {
                dismissProgressDialog();
                // A transport failure is only logged; the user sees the dialog close with no
                // message.
                Log.e("response", t.toString());
            }
        });

    }

    /**
     * The null check covers the case where the activity was finishing and no dialog was ever
     * created; the isShowing check lets pause, stop and destroy all call this in turn.
     */
    private void dismissProgressDialog() {
        // Dismiss Progress Dialog
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Shows the server's message under the task name in a dialog that cannot be cancelled, so OK
     * is the only way out. The user amount is written to preferences only when OK is pressed.
     */
    public void showRewardDialog(final TaskInfo taskInfo, String taskName, final int reward) {
        if (!mActivity.isFinishing()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    AppHelper.setStringPref(mActivity,"totalUserAmount", taskInfo.getUserAmount());
                    dialogInterface.dismiss();
                    rewardsDataAdapter.notifyDataSetChanged();
                }
            });

            builder.setTitle(taskName);
            builder.setMessage(taskInfo.getShowMsg());
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // mActivity is set only for a FragmentActivity host; every later step uses it directly.
        if (context instanceof FragmentActivity) {
            mActivity = (FragmentActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.home_rewards_layout, container, false);

        // The screen title is set as bold white text parsed from HTML.
        getActivity().setTitle(Html.fromHtml("<font color='#ffffff'><b>Video Rewards</b></font>"));


        recylerview_rewards = rootView.findViewById(R.id.recylerview_rewards);
        getListItem();


        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new ad object is made on each start, replacing any from an earlier start.
        myIncent = AppLovinIncentivizedInterstitial.create(mActivity);
        myIncent.preload(null);


    }

    @Override
    public void onPause() {
        // Closing the progress dialog here keeps it from staying up while the fragment is not in
        // front.
        dismissProgressDialog();

        super.onPause();
    }

    @Override
    public void onStop() {
        dismissProgressDialog();

        super.onStop();

    }

    @Override
    public void onDestroy() {


        dismissProgressDialog();
        super.onDestroy();
    }
}
