/*
 * Pages through a list of Meal2 objects, showing each meal in its own MealDetailsFragment. Each
 * fragment's arguments carry the meal id, this adapter's date and editAllowed set to true, and its
 * syncer, mapKey and listener fields are set directly. getItemPosition looks a fragment's meal id
 * up in the current list. On a refresh, a page therefore moves to its meal's new index, or is
 * removed when the meal is no longer in the list.
 */
package app.ui.tracker;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import diary.DiaryDataSource;
import app.meal.details.MealDetailsFragment;
import app.ui3.MealListPresenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import meal.Meal2;

import androidx.fragment.app.FragmentStatePagerAdapter;

public final class MealPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Public and not final, so callers can swap in a new list; getCount and the lookups always
     * read the current one.
     */
    public List meals;

    public final long date;

    public final DiaryDataSource listener;
    public final MealListPresenter presenter;

    public MealPagerAdapter(FragmentManager fm, List meals, long date,
                            DiaryDataSource listener, MealListPresenter presenter) {
        super(fm, 1);
        this.meals = meals;
        this.date = date;
        this.listener = listener;
        this.presenter = presenter;
    }

    /**
     * The loop runs index + 1 times, so the last element taken is at index: index 2 makes three
     * next() calls and returns the third meal. Returns null when index is at or past the end, and
     * also for any negative index, since the loop then never runs.
     */
    public Meal2 getMealAt(int index) {
        Meal2 result = null;
        Iterator it = meals.iterator();
        for (int i = -1; i < index; i++) {
            if (it.hasNext()) {
                result = (Meal2) it.next();
            } else {
                result = null;
                break;
            }
        }
        return result;
    }

    /**
     * Linear search that returns the position of the first meal with this id, or -1 when none has
     * it.
     */
    public int indexOfMealId(long mealId) {
        int idx = 0;
        for (Meal2 m : (List<Meal2>) meals) {
            if (m.getId() == mealId) {
                return idx;
            }
            idx++;
        }
        return -1;
    }

    @Override
    public int getCount() {
        return meals.size();
    }

    @Override
    public Fragment getItem(int position) {

        Meal2 meal = getMealAt(position);

        // Positions come from getCount, so a null here means the list no longer has an element at
        // this position.
        if (meal == null) {
            throw new NullPointerException("no meals");
        } else {
            MealDetailsFragment fragment = new MealDetailsFragment();
            Bundle args = new Bundle();
            args.putLong("MealId", meal.getId());
            args.putLong("date", date);
            args.putBoolean("editAllowed", true);
            fragment.setArguments(args);
            fragment.syncer = listener;
            // The fragment is given the page position it was created for.
            fragment.mapKey = position;
            synchronized (fragment) {
                fragment.listener = presenter;
            }
            return fragment;
        }
    }

    /**
     * -2 is PagerAdapter.POSITION_NONE, which makes the pager drop the page. Every item object
     * comes from getItem, so the cast to MealDetailsFragment holds.
     */
    @Override
    public int getItemPosition(Object object) {

        int idx = indexOfMealId(((MealDetailsFragment) object).mealId);

        return idx < 0
                ? -2
                : idx;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    /**
     * Keeps only the first meal of each category, in list order: categories [A, B, A] give the
     * first two meals. The set holds categories, not meal ids.
     */
    public static ArrayList distinctMeals(List list) {
        ArrayList distinctList = new ArrayList();
        HashSet mealIds = new HashSet();
        for (Meal2 m : (List<Meal2>) list) {
            if (!mealIds.contains(m.category)) {
                distinctList.add(m);
                mealIds.add(m.category);
            }
        }

        return distinctList;
    }
}
