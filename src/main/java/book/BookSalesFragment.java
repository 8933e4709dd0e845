package book;

import android.os.Bundle;

import app.blog.WebPageFragment;
import fi.seehowyoueat.coach.R;

/**
 * The book's sales page, shown to users without book access, as a web page. Callers open it
 * without arguments, so the sales address and title are filled in here.
 */
public class BookSalesFragment extends WebPageFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            Bundle args = new Bundle();
            args.putString("Link", getString(R.string.book_sales_url));
            args.putString("Title", getString(R.string.book_title));
            setArguments(args);
        }
    }
}
