package app.timers;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import app.offer.OneHourOfferFragment;
import app.offer.WelcomeOfferFragment;
import app.screens.CoachOfferFragment;

import fi.seehowyoueat.coach.R;

/**
 * Ticks once a second and shows the time left of an offer as "HH : MM : SS" in the
 * count_down_timer text of the offer's view. The kind tells the offer screens apart: 1 the coach
 * offer popup, 2 the one-hour offer and 3 the welcome offer, each padding with its own helper.
 * When the time is up, or was already up at the start, the clock shows zeros.
 */
public final class OfferCountDownTimer extends CountDownTimer {
    public final Object fragment;
    public final View rootView;
    public final int kind;

    public OfferCountDownTimer(Object fragment, long millisInFuture, View rootView, int kind) {
        super(millisInFuture, 1000);
        this.fragment = fragment;
        this.rootView = rootView;
        this.kind = kind;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        show(millisUntilFinished);
    }

    @Override
    public final void onFinish() {
        show(0);
    }

    public final void show(long millis) {
        TextView clock = rootView.findViewById(R.id.count_down_timer);
        long hours = millis / (60 * 60 * 1000);
        long minutes = millis / (60 * 1000) % 60;
        long seconds = millis / 1000 % 60;
        switch (kind) {
            case 1: {
                CoachOfferFragment coachOffer = (CoachOfferFragment) fragment;
                clock.setText(coachOffer.formatTwoDigits(hours) + " : " + coachOffer.formatTwoDigits(minutes) + " : " + coachOffer.formatTwoDigits(seconds));
                break;
            }
            case 2: {
                // The one-hour offer counts from its stored end date rather than from the tick.
                OneHourOfferFragment oneHourOffer = (OneHourOfferFragment) fragment;
                if (millis > 0) {
                    clock.setText(oneHourOffer.formatCountdown());
                } else {
                    clock.setText(OneHourOfferFragment.formatTwoDigits(0) + " : " + OneHourOfferFragment.formatTwoDigits(0) + " : " + OneHourOfferFragment.formatTwoDigits(0));
                }
                break;
            }
            default: {
                WelcomeOfferFragment welcomeOffer = (WelcomeOfferFragment) fragment;
                clock.setText(welcomeOffer.formatTime(hours) + " : " + welcomeOffer.formatTime(minutes) + " : " + welcomeOffer.formatTime(seconds));
                break;
            }
        }
    }
}
