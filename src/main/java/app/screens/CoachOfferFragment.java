/*
 * Shows the coach offer popup: it inflates the layout, wires the buy and continue buttons to
 * DebugClickListener modes 0 and 1, and starts a countdown toward a free-trial expiry time kept in
 * shared preferences. The public now, expiryTime and trialActive fields are filled only in
 * onCreateView, so before the view exists they are null, null and false. When AccessChecks reports
 * no access, the continue button shows the offer-ends text instead.
 */
package app.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import access.AccessChecks;
import fi.seehowyoueat.coach.R;
import app.timers.OfferCountDownTimer;

import java.util.Calendar;

public class CoachOfferFragment extends BaseFragment {
    public Long now;
    public Long expiryTime;
    public boolean trialActive = false;

    /**
     * The arguments Bundle is empty; no values are passed to the fragment.
     */
    public static CoachOfferFragment newInstance () {
        CoachOfferFragment offerFragment = new CoachOfferFragment();
        Bundle args = new Bundle();
        offerFragment.setArguments(args);
        return offerFragment;
    }

    @Override
    public final void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Pads values below 10 with a leading zero: 7 gives "07", while 12 gives "12".
     */
    public final String formatTwoDigits(long remainder) {
        if (remainder < 10) {
            return "0" + remainder;
        } else {
            return remainder + "";
        }
    }

    @Override
    public final View onCreateView (LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_coach_offer_popup,
                container, false);
        System.out.println("testi testi testi testi");
        Button coachButton = (Button) rootView.findViewById(R.id.buyCoachButton);

        // Both buttons use the same listener class and differ only in mode: DEFAULT_MODE (0) for
        // buy, DEFAULT_MODE + 1 (1) for continue.
        coachButton.setOnClickListener(
                new DebugClickListener(this, CoachOfferFragment.DEFAULT_MODE));

        Button cancelButton = (Button) rootView.findViewById(R.id.continueWithoutButton);
        cancelButton.setOnClickListener(
                new DebugClickListener(this, CoachOfferFragment.DEFAULT_MODE + 1));

        if (!AccessChecks.hasAccess(getContext()))
        {
            cancelButton.setText(R.string.welcome_offer_ends);
        }

        // Any failure while reading the preference or starting the timer is caught and only
        // printed, so the view is still returned, without a running countdown.
        try {
            SharedPreferences freeTrialtPRef = getContext().getSharedPreferences("freeTrialSharedPreference", Context.MODE_PRIVATE);
            // With no stored value the default, 1 ms after the epoch, is earlier than now, so
            // trialActive becomes false and diff is negative.
            this.expiryTime = freeTrialtPRef.getLong("freeTrialTime", 1);
            this.now = Calendar.getInstance().getTimeInMillis();
            this.trialActive = this.now <= this.expiryTime;

            // Milliseconds left until expiry: an expiry 90,000 ms after now gives a 90-second
            // countdown for OfferCountDownTimer.
            long diff = this.expiryTime - this.now;

            CountDownTimer countDownTimer =
                    new OfferCountDownTimer(this, diff, rootView, 1);
            countDownTimer.start();
        } catch (Exception e) {
            System.out.println("failed to handle countdown");
        }

        return (rootView);
    }

    public static final int DEFAULT_MODE = 0;
}
