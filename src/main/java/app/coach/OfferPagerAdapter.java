package app.coach;

import adapter.FragmentPageAdapter;

public final class OfferPagerAdapter extends FragmentPageAdapter {
    public final TodayFragment pageFragment;
    public final TodayFragment fragment;

    public OfferPagerAdapter(TodayFragment pageFragment, TodayFragment fragment) {
        super(fragment);
        this.pageFragment = pageFragment;
        this.fragment = fragment;
    }

    /**
     * Returns pageFragment.maxPage, read anew on every call rather than cached.
     */
    public final int a() {
        return this.pageFragment.maxPage;
    }
}
