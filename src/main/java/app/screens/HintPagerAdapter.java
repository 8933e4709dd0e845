/*
 * Builds the tips pager's pages from TipsFragment.pageCount. Each page becomes an HtmlFragment
 * showing the HTML asset for a tip or, at indices 0, 8, 16 and 24 when those aren't tips, a topic.
 * One page beyond pageCount is offered so DiaryPageListener can catch drags toward locked tips.
 */
package app.screens;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentStatePagerAdapter;
import fi.seehowyoueat.coach.R;

/**
 * Pager adapter for the hints; each hint page has its own fragment.
 */
public class HintPagerAdapter extends FragmentStatePagerAdapter {

	public final TipsFragment diaryFragment;

	public HintPagerAdapter(TipsFragment diaryFragment, FragmentManager fm) {
		super(fm, 0);
		this.diaryFragment = diaryFragment;

	}

	@Override
	public int getCount() {
		int newCount = diaryFragment.pageCount;
		// pageCount must be worked out before this adapter is attached, or the pager's first count
		// query throws.
		if (newCount == 0) throw new IllegalStateException("getCount() before hintMax was calculated!");
		// pageCount 10 gives 11 pages; pageCount 40 is capped at 33, which is index 32 at most.
		return Math.min(newCount + 1, 33);
	}

	@Override
	public CharSequence getPageTitle(int pageIndex) {
		return diaryFragment.getTipText(pageIndex);
	}

	@Override
	public Fragment getItem(int pageIndex) {

		String asset = null;
		if (pageIndex > 32) {
			throw new IndexOutOfBoundsException("index > MAX_HINTS");
		} else {
			int tipNumber = TipsFragment.toTipIndex(pageIndex);
			if (tipNumber > 0) {//a tip
				asset = String.format(diaryFragment.getString(R.string.hint_asset_path_tip),
						tipNumber);
				asset = diaryFragment.resolveHtmlAsset(asset);
			} else {//maybe a topic
				// Topics sit at multiples of 8 up to 24: index 16 gives topic 3, while index 12,
				// if it is not a tip, throws.
				int topicNumber = pageIndex / 8 + 1;
				if (topicNumber > 4 || pageIndex % 8 != 0) {
					topicNumber = 0;
				}
				if (topicNumber > 0) {
					asset = String.format(
							diaryFragment
							.getString(R.string.hint_asset_path_topic),
							topicNumber);
					asset = diaryFragment.resolveHtmlAsset(asset);
				} else {
					throw new IllegalStateException(String.format("No topic or tip for pageIndex: %d", pageIndex));
				}
			}
		}

		TipsFragment.HtmlFragment tip = new TipsFragment.HtmlFragment();
		tip.htmlPath = asset;
		Fragment fragment = tip;

		return fragment;
	}

}
