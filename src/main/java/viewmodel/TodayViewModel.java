package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared by MainActivity and the Today screen: the page (day) the Today pager shows.
 */
public final class TodayViewModel extends ViewModel {
    public final MutableLiveData currentPage = new MutableLiveData();
}
