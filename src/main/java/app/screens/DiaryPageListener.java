/*
 * Page-change listener shared by four kinds of pager, chosen by type. Type 0 updates
 * DiaryFragment's week title, type 1 guards TipsFragment's locked pages and records reading
 * progress, type 2 saves a MeasureFragment meal's size, and any other type loads the selected meal
 * into MealDetailsFragment2. Each branch casts fragment to the class its type expects, so a type
 * paired with the wrong fragment throws ClassCastException. Titles reach the host only when it is
 * a BaseActivity.
 */
package app.screens;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import access.AccessChecks;
import analytics.DateUtils2;
import analytics.ViewUtils;
import androidx.fragment.app.FragmentActivity;
import fi.telretix.shye.MainActivity;
import fi.seehowyoueat.coach.R;
import app.sharing.BaseActivity;
import levels.LevelCode;
import app.camera.UrlJoiner;
import app.meal.details.MealDetailsFragment2;
import app.meal.details.MeasureFragment;
import meal.Meal2;

public final class DiaryPageListener implements ViewPager.OnPageChangeListener
{
    public final int type;
    public final BaseFragment fragment;
    
    public DiaryPageListener(final BaseFragment object, final int type) {
        this.type = type;
        this.fragment = (BaseFragment)object;
    }

    /**
     * Diary pagers use type 0.
     */
    public DiaryPageListener(final DiaryFragment diaryFragment) {
        this.type = 0;
        this.fragment = diaryFragment;
    }
    
    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        switch (this.type) {
            case 1: {
                // The page being dragged toward. With pageCount 10, a drag right from position 9
                // gives page 10 and trips the guard once the offset reaches 0.1, so tiny drags are
                // ignored.
                final int page = position + 1;
                final TipsFragment tips = (TipsFragment) this.fragment;
                // Scrolling past the last unlocked page
                if (page >= tips.pageCount && positionOffset >= 0.1F) {
                    if (AccessChecks.hasFullAccess(tips.getContext())) {
                        final long now = DateUtils2.currentTimeMillis();
                        // lastUpdate throttles to one dialog per 10,000 ms and only while the
                        // activity window has focus; the offer branch shares the same stamp.
                        if (now - tips.lastUpdate >= 10000L && tips.getActivity().hasWindowFocus()) {
                            tips.lastUpdate = now;
                            final SpannableStringBuilder builder = new SpannableStringBuilder();
                            String title;
                            // Below 32 the dialog describes the next locked tip; from 32 on it
                            // shows only the end message with no title.
                            if (page < 32) {
                                // When pageCount lands on a topic page its tip index is negative,
                                // so the following page's tip is used.
                                int tipNumber = TipsFragment.toTipIndex(tips.pageCount);
                                if (tipNumber < 0) {
                                    tipNumber = TipsFragment.toTipIndex(tips.pageCount + 1);
                                }
                                if (tipNumber < 1 || tipNumber > 32) {
                                    throw new IndexOutOfBoundsException("hintNumber < 1 || hitNumber > MAX_HINTS");
                                }
                                // For tipNumber 10: topicOffset is min(10 / 8 + 1, 4) = 2 and
                                // tipIndex is 9, so the title comes from getTipText(11) and the
                                // heading from hint title entry 9.
                                final int topicOffset = Math.min(tipNumber / 8 + 1, 4);
                                final int tipIndex = tipNumber - 1;
                                title = tips.getTipText(topicOffset + tipIndex);
                                builder.append(tips.getResources().getStringArray(R.array.array_hint_titles)[tipIndex]);
                                final int length = builder.length();
                                // The style span covers only the hint title, which is appended
                                // before the blank line and the footer text.
                                builder.setSpan(new TextAppearanceSpan(tips.tipsPager.getContext(),
                                        R.style.Shye_TextAppearance_HintUnlockTitle), 0, length, 33);
                                builder.append("\n\n");
                                builder.append(tips.getResources().getString(R.string.hint_info_bottom));
                            } else {
                                builder.append(tips.getResources().getString(R.string.hint_info_end));
                                title = null;
                            }
                            new AlertDialog.Builder(tips.getActivity()).setTitle(title).setMessage(builder)
                                    .setPositiveButton(R.string.button_ok, null).setCancelable(true).show();
                        }
                        final ViewPager pager = tips.tipsPager;
                        // Jumps back to the last unlocked page: with HintPagerAdapter's count of
                        // pageCount + 1, pageCount 10 gives 11 pages and item 9. The synthetic
                        // ACTION_UP then ends the user's drag so it can't carry on past the lock.
                        pager.setCurrentItem(Math.max(pager.getAdapter().getCount() - 2, 0));
                        tips.tipsPager.onTouchEvent(MotionEvent.obtain(0L, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0.0F, 0.0F, 0));
                    } else {
                        final long now = DateUtils2.currentTimeMillis();
                        if (now - tips.lastUpdate >= 10000L && tips.getActivity().hasWindowFocus()) {
                            tips.lastUpdate = now;
                            ((MainActivity) tips.getActivity()).showFragment(OfferFragment.newInstance());
                        }
                        final ViewPager pager = tips.tipsPager;
                        pager.setCurrentItem(Math.max(pager.getAdapter().getCount() - 2, 0));
                        tips.tipsPager.onTouchEvent(MotionEvent.obtain(0L, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0.0F, 0.0F, 0));
                    }
                }
                return;
            }
            default:
                return;
        }
    }
    
    @Override
    public final void onPageScrollStateChanged(final int state) {
        BaseActivity titleHost = null;
        switch (this.type) {
            case 0:
                // State 2 is settling and state 0 is idle, so the title is set as soon as the
                // target page is known.
                if (state == 2 || state == 0) {
                    final DiaryFragment diary = (DiaryFragment) this.fragment;
                    final String title = diary.formatWeekTitle(diary.pager.getCurrentItem());
                    final FragmentActivity activity = diary.getActivity();
                    if (activity instanceof BaseActivity) {
                        titleHost = (BaseActivity) activity;
                    }
                    if (titleHost != null) {
                        titleHost.setTitleText(title);
                    }
                }
                return;
            case 1:
                if (state == 0) {
                    final TipsFragment tips = (TipsFragment) this.fragment;
                    final int currentItem = tips.tipsPager.getCurrentItem();
                    // Progress only moves forward and never counts the page beyond pageCount.
                    if (currentItem > tips.tipsRead && currentItem < tips.pageCount) {
                        tips.prefs.r(currentItem, "tips_read");
                        tips.tipsRead = currentItem;
                    }
                    final String title = tips.getTipText(tips.tipsPager.getCurrentItem());
                    final FragmentActivity activity = tips.getActivity();
                    if (activity instanceof BaseActivity) {
                        titleHost = (BaseActivity) activity;
                    }
                    if (titleHost != null) {
                        titleHost.setTitleText(title);
                    }
                } else if (state == 2) {
                    final TipsFragment tips = (TipsFragment) this.fragment;
                    final String title = tips.getTipText(tips.tipsPager.getCurrentItem());
                    final FragmentActivity activity = tips.getActivity();
                    if (activity instanceof BaseActivity) {
                        titleHost = (BaseActivity) activity;
                    }
                    if (titleHost != null) {
                        titleHost.setTitleText(title);
                    }
                }
                return;
            default:
                return;
        }
    }
    
    @Override
    public final void onPageSelected(final int position) {
        switch (this.type) {
            case 0:
            case 1:
                break;
            case 2: {
                final int code = LevelCode.fromPosition(position);
                final MeasureFragment picker = (MeasureFragment) this.fragment;
                final int defaultCode = 6;
                // A code of 6 is mapped to 3 before converting, and the resulting page level is
                // clamped to 0..4.
                final int level = ViewUtils.clamp(UrlJoiner.toPagePosition(code == 6 ? 3 : code), 0, 4);
                if (picker.initialId != level) {
                    final int current = picker.meal.size;
                    // A stored size of 0 is read as the default code 6. The size is rewritten only
                    // when the level differs from both initialId and the stored size's position.
                    if (UrlJoiner.toPagePosition(current != 0 ? current : defaultCode) != level) {
                        picker.meal.size = LevelCode.fromPosition(level);
                        picker.database.saveAsync(picker.meal);
                    }
                }
                // The meal is saved on every selection, whether or not its size changed.
                picker.database.saveAsync(picker.meal);
                break;
            }
            default: {
                final MealDetailsFragment2 itemPicker = (MealDetailsFragment2) this.fragment;
                // The selected id and meal are replaced on every selection; when loadFirst returns
                // null, meal becomes null and the notes field keeps its previous text.
                final long id = itemPicker.selectedMealId = itemPicker.mealPagerAdapter.getMealAt(position).getId();
                final Meal2 record = itemPicker.databaseController.loadFirst(id);
                itemPicker.meal = record;
                if (record != null) {
                    itemPicker.notesArea.setText(record.getNote());
                }
                return;
            }
        }
    }
}
