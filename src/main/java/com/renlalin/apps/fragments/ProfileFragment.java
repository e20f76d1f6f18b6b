/*
 * Builds the profile screen. It fills the user's name, email, picture, video count and earned
 * amount from stored preferences, adds a banner ad, and routes taps on its menu rows to other
 * screens or to an email composer. onAttach must run first, since mActivity is used for every
 * preference read, for the ad views and for each intent. All row taps go through the single
 * onClick, which switches on the tapped view's id. An incentivized interstitial is also created
 * and preloaded when the view is built, and it is kept in a field.
 */
package com.renlalin.apps.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAdSize;
import com.renlalin.apps.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.renlalin.apps.activities.AppInfoActivity;
import com.renlalin.apps.activities.OtherGameActivity;
import com.renlalin.apps.activities.HistoryActivity;
import com.renlalin.apps.activities.InviteFriendsActivity;
import com.renlalin.apps.activities.ProfileUpdateActivity;

import java.util.List;

import app.util.AppHelper;
import app.core.main.util.CircleTransform;

public class ProfileFragment extends Fragment implements View.OnClickListener {
    public ImageView iv_account;
    /**
     * watchVideo is a TextView that shows the stored video count.
     */
    public TextView watchVideo, tv_earn_amount, userProName, userProEmail;

    public LinearLayout ll_contact_us, ll_invite_friends, ll_term_service, ll_privacy_policy, ll_appinfo, ll_history, ll_my_profile;
    /**
     * Kept in a field so the preloaded ad stays referenced after onCreateView returns.
     */
    private AppLovinIncentivizedInterstitial myIncent;
    public FragmentActivity mActivity;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity)
            mActivity = (FragmentActivity) context;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(2131492929, container, false);
        getActivity().setTitle(Html.fromHtml("<font color='#ffffff'><b>More</b></font>"));

        myIncent = AppLovinIncentivizedInterstitial.create(mActivity);
        // Preloads with a null listener, so the load result is not observed here.
        myIncent.preload(null);

        iv_account = view.findViewById(R.id.iv_account);
        watchVideo = view.findViewById(R.id.watchVideo);
        tv_earn_amount = view.findViewById(R.id.tv_earn_amount);
        userProName = view.findViewById(R.id.userProName);
        userProEmail = view.findViewById(R.id.userProEmail);
        ll_contact_us = view.findViewById(R.id.ll_contact_us);
        ll_invite_friends = view.findViewById(R.id.ll_invite_friends);
        ll_term_service = view.findViewById(R.id.ll_term_service);
        ll_privacy_policy = view.findViewById(R.id.ll_privacy_policy);
        ll_appinfo = view.findViewById(R.id.ll_appinfo);
        ll_history = view.findViewById(R.id.ll_history);
        ll_my_profile = view.findViewById(R.id.ll_my_profile);
        // All seven rows share this fragment as their listener, and onClick tells them apart by
        // view id.
        ll_invite_friends.setOnClickListener(this);
        ll_appinfo.setOnClickListener(this);
        ll_history.setOnClickListener(this);

        ll_contact_us.setOnClickListener(this);
        ll_privacy_policy.setOnClickListener(this);
        ll_term_service.setOnClickListener(this);
        ll_my_profile.setOnClickListener(this);


        userProEmail.setText(AppHelper.getStringPref(mActivity, "userEmail", ""));
        userProName.setText(AppHelper.getStringPref(mActivity, "userName", ""));
        // The picture URL comes from preferences with a null default.
        RequestCreator requestCreator = Picasso.get().load(AppHelper.getStringPref(mActivity, "userPic", null));
        requestCreator.placeholder(2131165351);
        // The same image is used as placeholder and error fallback, so a failed load still shows
        // it.
        requestCreator.error(2131165351);
        // CircleTransform is applied before display, so the loaded picture is shown in circular
        // form.
        requestCreator.transform(new CircleTransform());
        // A null callback means nothing is notified when loading finishes.
        requestCreator.into(iv_account, null);
        // Concatenating with "" passes a String; TextView.setText(int) would treat the count as a
        // resource id.
        watchVideo.setText("" + AppHelper.getIntPref(mActivity, "videoCount", 0));
        // The currency string is joined to the total; for example "$" and "12.50" give "$12.50".
        tv_earn_amount.setText(AppHelper.getStringPref(mActivity, "currency", "") + AppHelper.getStringPref(mActivity, "totalUserAmount", ""));
        getBannerAds(view);

        return view;
    }

    public void getBannerAds(View view) {
        // The banner is built in code with full width and wrapped height, then added to
        // bannerLayout. Each new view inflation gets its own banner.
        AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.BANNER, mActivity);
        adView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout mainLayout = view.findViewById(R.id.bannerLayout);
        mainLayout.addView(adView);
        // Requests ad content only after the view is attached to the layout.
        adView.loadNextAd();
    }

    @Override
    public void onClick(View v) {

        Intent intent = null;
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {

            case R.id.ll_history:
                intent = new Intent(mActivity, HistoryActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_appinfo:
                intent = new Intent(mActivity, AppInfoActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_invite_friends:
                intent = new Intent(mActivity, InviteFriendsActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_contact_us:

                // ACTION_SEND with a mail MIME type targets mail apps, and the recipient, subject
                // and body extras are prefilled.
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/html");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + ": Support/Feedback");
                // The body starts with three blank lines to leave room for the user's text,
                // followed by the user id, app name, the fixed version "1.0", device maker and
                // model, and Android release.
                intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n"
                        + "User Id :- " + AppHelper.getIntPref(mActivity, "userId", 0) + "\n"
                        + "App Name :- " + getResources().getString(R.string.app_name) + "\n"
                        + "App Version :- " + "1.0" + "\n"
                        + "Device Name :- " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                        + "Android Version :- " + Build.VERSION.RELEASE);
                PackageManager pm = mActivity.getPackageManager();
                // Lists every activity able to handle the send intent, so a preferred mail client
                // can be picked from them.
                List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);
                // Prefer the last Gmail client found, if any
                ResolveInfo best = null;
                for (final ResolveInfo info : resInfo) {
                    // A handler matches if its package name ends in ".gm" or its activity name
                    // contains the text, compared in lowercase.
                    if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
                        best = info;
                    }
                }
                if (best != null) {
                    // Makes the intent explicit for the chosen handler; with no match it stays
                    // implicit and the system resolves it.
                    intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
                }
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mActivity, "No e-mail app found", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ll_privacy_policy:
                intent = new Intent(mActivity, OtherGameActivity.class);
                // Both policy rows reuse OtherGameActivity and differ only in the "title" and
                // "url" extras.
                intent.putExtra("title", "Privacy Policy");
                intent.putExtra("url", "https://site.example/privacy-policy.html");
                startActivity(intent);
                break;

            case R.id.ll_term_service:
                intent = new Intent(mActivity, OtherGameActivity.class);
                intent.putExtra("title", "Terms of Services");
                intent.putExtra("url", "https://site.example/terms-conditions.html");
                startActivity(intent);
                break;

            case R.id.ll_my_profile:
                // Opens the profile edit screen with no extras.
                intent = new Intent(mActivity, ProfileUpdateActivity.class);
                startActivity(intent);
                break;

        }
    }

}
