package book;

import android.os.Bundle;

import app.blog.WebPageFragment;
import fi.seehowyoueat.coach.R;

/**
 * The e-book for users who bought it, shown as a web page. Callers open it without arguments, so
 * the book address and title are filled in here.
 */
public class BookFragment extends WebPageFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            Bundle args = new Bundle();
            args.putString("Link", getString(R.string.book_url));
            args.putString("Title", getString(R.string.book_title));
            setArguments(args);
        }
    }
}
