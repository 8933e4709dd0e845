/*
 * Inflates the coach feature popup and fills its eleven image slots with one of two fixed drawable
 * sets, chosen by the default locale's language. Every slot gets an image on each call. The exit
 * button's clicks go to a ToolbarButtonListener built with code 6 and this fragment.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import fi.seehowyoueat.coach.R;

import java.util.Locale;

public class CoachFeatureFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        
        // With no parent container the fragment has no view, and none of the image setup runs.
        if (container == null) {
            return null;
        }

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(
                R.layout.fragment_coach_feature_popup, container, false);

        ImageView featureImage1 = (ImageView) view.findViewById(R.id.featureImage1);
        ImageView featureImage2 = (ImageView) view.findViewById(R.id.featureImage2);
        ImageView featureImage3 = (ImageView) view.findViewById(R.id.featureImage3);
        ImageView featureImage4 = (ImageView) view.findViewById(R.id.featureImage4);
        ImageView featureImage5 = (ImageView) view.findViewById(R.id.featureImage5);
        ImageView featureImage6 = (ImageView) view.findViewById(R.id.featureImage6);
        ImageView featureImage7 = (ImageView) view.findViewById(R.id.featureImage7);
        ImageView featureImage8 = (ImageView) view.findViewById(R.id.featureImage8);
        ImageView featureImage9 = (ImageView) view.findViewById(R.id.featureImage9);
        ImageView featureImage10 = (ImageView) view.findViewById(R.id.featureImage10);
        ImageView featureImage11 = (ImageView) view.findViewById(R.id.featureImage11);


        // Locale.getLanguage returns a lowercase language code such as "fi", so the lowercased
        // comparison with "fi" is what picks the Finnish images.
        boolean isFinnish = Locale.getDefault().getLanguage().equals("fi_FI") || Locale.getDefault().getLanguage().toLowerCase().equals("fi");

        // Both branches set the same eleven slots, one fixed drawable id each, so a slot added to
        // the layout must be added to both branches.
        if (isFinnish) {
            featureImage1.setImageDrawable(getResources().getDrawable(2131230915));
            featureImage2.setImageDrawable(getResources().getDrawable(2131230917));
            featureImage3.setImageDrawable(getResources().getDrawable(2131230919));
            featureImage4.setImageDrawable(getResources().getDrawable(2131230921));
            featureImage5.setImageDrawable(getResources().getDrawable(2131230923));
            featureImage6.setImageDrawable(getResources().getDrawable(2131230925));
            featureImage7.setImageDrawable(getResources().getDrawable(2131230927));
            featureImage8.setImageDrawable(getResources().getDrawable(2131230929));
            featureImage9.setImageDrawable(getResources().getDrawable(2131230931));
            featureImage10.setImageDrawable(getResources().getDrawable(2131230911));
            featureImage11.setImageDrawable(getResources().getDrawable(2131230913));
        } else {
            featureImage1.setImageDrawable(getResources().getDrawable(2131230914));
            featureImage2.setImageDrawable(getResources().getDrawable(2131230916));
            featureImage3.setImageDrawable(getResources().getDrawable(2131230918));
            featureImage4.setImageDrawable(getResources().getDrawable(2131230920));
            featureImage5.setImageDrawable(getResources().getDrawable(2131230922));
            featureImage6.setImageDrawable(getResources().getDrawable(2131230924));
            featureImage7.setImageDrawable(getResources().getDrawable(2131230926));
            featureImage8.setImageDrawable(getResources().getDrawable(2131230928));
            featureImage9.setImageDrawable(getResources().getDrawable(2131230930));
            featureImage10.setImageDrawable(getResources().getDrawable(2131230910));
            featureImage11.setImageDrawable(getResources().getDrawable(2131230912));
        }

        ImageView exitTest = (ImageView) view.findViewById(R.id.exit_button_feature_popup);
        exitTest.setOnClickListener(new com.google.android.material.datepicker.ToolbarButtonListener(6, this));


        return view;
    }

    /**
     * The image views are locals and nothing is held in fields, so both teardown callbacks only
     * delegate to the superclass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
