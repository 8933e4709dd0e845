package booking;

import android.os.Bundle;

import app.blog.WebPageFragment;
import fi.seehowyoueat.coach.R;

/**
 * The coach session booking page, shown as a web page. The settings menu opens it without
 * arguments, so the booking address and title are filled in here.
 */
public class BookingFragment extends WebPageFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            Bundle args = new Bundle();
            args.putString("Link", getString(R.string.booking_url));
            args.putString("Title", getString(R.string.booking_title));
            setArguments(args);
        }
    }
}
