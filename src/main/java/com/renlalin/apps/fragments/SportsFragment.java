/*
 * Hub screen of ten cards whose clicks all go to one handler that dispatches on the view id. Card
 * taps open a game or earning activity for a result, open a web game page in OtherGameActivity
 * with title and url extras, open a Mintegral offer wall, or start a Pollfish survey. Views are
 * bound and given listeners in onCreateView, which must run before any click. The Pollfish
 * listener methods have empty bodies.
 */
package com.renlalin.apps.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mintegral.msdk.out.MtgWallHandler;
import com.pollfish.classes.SurveyInfo;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishCompletedSurveyListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishReceivedSurveyListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.main.PollFish;
import com.renlalin.apps.R;
import com.renlalin.apps.activities.CaptchaWinActivity;
import com.renlalin.apps.activities.DieRollActivity;
import com.renlalin.apps.activities.InviteFriendsActivity;
import com.renlalin.apps.activities.OtherGameActivity;
import com.renlalin.apps.activities.QuizCategoryActivity;
import com.renlalin.apps.activities.ScratchCardActivity;
import com.renlalin.apps.activities.SpinActivity;

import java.util.Map;

public class SportsFragment extends Fragment implements View.OnClickListener, PollfishCompletedSurveyListener, PollfishReceivedSurveyListener , PollfishOpenedListener, PollfishClosedListener, PollfishSurveyNotAvailableListener, PollfishUserNotEligibleListener {


    /**
     * Ten card views in all, each registered with this fragment as its click listener.
     */
    public CardView card_scratch,card_die_roll,card_play_cricket,card_play_other,card_share;
    public CardView card_captch_code,card_spin,card_quiz,card_survey_wall,card_custom_offerwall;
    /**
     * Replaced by a new handler each time the offer wall is opened.
     */
    public MtgWallHandler mtgHandler;
    public FragmentActivity mActivity;

    /**
     * Passed to getWallProperties to get the property map for this wall unit.
     */
    public String mAppWallUnitId = "YOUR_APPWALL_UNIT_ID";

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // mActivity stays null for any other host, and it is used for intents and SDK calls below.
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
        View rootView = inflater.inflate(R.layout.home_shopping_layout, container, false);

        getActivity().setTitle(Html.fromHtml("<font color='#ffffff'><b>Sports Rewards</b></font>"));

        card_play_cricket = rootView.findViewById(R.id.card_play_cricket);
        card_die_roll = rootView.findViewById(R.id.card_die_roll);
        card_play_other = rootView.findViewById(R.id.card_play_other);
        card_scratch = rootView.findViewById(R.id.card_scratch);
        card_captch_code = rootView.findViewById(R.id.card_captch_code);
        card_spin = rootView.findViewById(R.id.card_spin);
        card_quiz = rootView.findViewById(R.id.card_quiz);
        card_share = rootView.findViewById(R.id.card_share);
        card_survey_wall = rootView.findViewById(R.id.card_survey_wall);
        card_custom_offerwall = rootView.findViewById(R.id.card_custom_offerwall);


        // One listener serves every card; onClick tells them apart by id.
        card_play_cricket.setOnClickListener(this);
        card_play_other.setOnClickListener(this);
        card_scratch.setOnClickListener(this);
        card_captch_code.setOnClickListener(this);
        card_spin.setOnClickListener(this);
        card_die_roll.setOnClickListener(this);
        card_quiz.setOnClickListener(this);
        card_share.setOnClickListener(this);
        card_survey_wall.setOnClickListener(this);
        card_custom_offerwall.setOnClickListener(this);


        return rootView;
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()){

            // Started without a result; the title and url extras tell OtherGameActivity what to
            // show.
            case R.id.card_play_cricket:

                Intent intent = new Intent(mActivity, OtherGameActivity.class);
                intent.putExtra("title","Play Game");
                intent.putExtra("url","https://cricket-game.example/#/");
                startActivity(intent);

                break;

            // Each result-returning screen gets its own request code: captcha 1001, scratch 1002,
            // spin 1003, die roll 1004, share 1005, quiz 1006.
            case R.id.card_die_roll:
                startActivityForResult(new Intent(getActivity(), DieRollActivity.class),1004);

                break;

            case R.id.card_play_other:

                Intent intent1 = new Intent(mActivity, OtherGameActivity.class);
                intent1.putExtra("title","Play Cash Game");
                intent1.putExtra("url","https://play19.qureka.com/");
                startActivity(intent1);

                break;

            case R.id.card_scratch:

                startActivityForResult(new Intent(getActivity(), ScratchCardActivity.class),1002);

                break;

            case R.id.card_captch_code:
                startActivityForResult(new Intent(getActivity(), CaptchaWinActivity.class),1001);

                break;

            case R.id.card_quiz:
                startActivityForResult(new Intent(mActivity, QuizCategoryActivity.class),1006);

                break;

            case R.id.card_share:
                startActivityForResult(new Intent(mActivity, InviteFriendsActivity.class),1005);

                break;

            case R.id.card_spin:
                startActivityForResult(new Intent(getActivity(), SpinActivity.class),1003);

                break;

            case R.id.card_custom_offerwall:
                startWall();
                break;

            // Every tap initializes Pollfish again, with release mode off and reward mode on, and
            // then asks it to show a survey.
            case R.id.card_survey_wall:

                PollFish.ParamsBuilder paramsBuilder =  new PollFish.ParamsBuilder("YOUR_POLLFISH_API_KEY")
                        .releaseMode(false)
                        .rewardMode(true)
                        .build();

                PollFish.initWith(mActivity, paramsBuilder);

                PollFish.show();


                break;

        }

    }



    /**
     * Gets the property map for the wall unit and builds the handler with it, then fills in title
     * logo, text, colors, backgrounds, button and loading resources and tab text colors before
     * calling startWall, so the settings are in the map by the time the wall opens.
     */
    private void startWall(){



        Map<String, Object> propertiesMap = MtgWallHandler.getWallProperties(mAppWallUnitId);
        mtgHandler = new MtgWallHandler(propertiesMap, mActivity);

        //=== wall properties

        //set title logo
        Bitmap bm=BitmapFactory.decodeResource(getResources(), 2131034255);
        // The logo bitmap is decoded from a resource id and stored together with a separate logo
        // id entry.
        propertiesMap.put("wall_title_logo", bm);
        //set title logo id
        propertiesMap.put("wall_title_logo_id", 2131034164);
        //setTitle text
        propertiesMap.put("wall_title_logo_text", "Fantastic OfferWall");
        // set Title Text Size
        propertiesMap.put("wall_title_logo_text_size", 40);
        // set title background color
        propertiesMap.put("wall_title_background_color", 2131034164);
        // set title background id
        propertiesMap.put("wall_title_background_id", 2131034188);
        //set main background id
        propertiesMap.put("wall_main_background_id", 2131034444);
        //set Tab background id
        propertiesMap.put("wall_tab_background_id", 2131034444);
        //set Tab line background id
        propertiesMap.put("wall_tab_line_background_id", 2131034188);
        //set button background id
        propertiesMap.put("wall_button_background_id", com.mintegral.msdk.appwall.R.drawable.mintegral_wall_shape_btn);
        //set Loading resource id
        propertiesMap.put("wall_load_id", com.mintegral.msdk.appwall.R.layout.mintegral_wall_click_loading);

        //set Status Bar Color.
        propertiesMap.put("wall_status_color", 2131034189);
        //set Navigation Bar Color.
        propertiesMap.put("wall_navigation_color", 2131034444);

        //=== tab style properties
        //set selected tab style color
        propertiesMap.put("wall_tab_selected_text_color", "#000000");
        //set unselected tab style color
        propertiesMap.put("wall_tab_unselected_text_color", "#000000");

        // Opens the wall only after every property above has been put into the map.
        mtgHandler.startWall();






    }


    /**
     * These survey event callbacks have empty bodies, so eligibility, availability, completion,
     * opening and closing change nothing in this fragment.
     */
    @Override
    public void onUserNotEligible() {

    }

    @Override
    public void onPollfishSurveyReceived(SurveyInfo surveyInfo) {

    }

    @Override
    public void onPollfishSurveyNotAvailable() {

    }

    @Override
    public void onPollfishSurveyCompleted(SurveyInfo surveyInfo) {

    }

    @Override
    public void onPollfishOpened() {

    }

    @Override
    public void onPollfishClosed() {

    }
}
