/*
 * View-based pager with one page per meal-size icon. Each page shows an icon, an info text and a
 * label, all taken from the same index of their arrays. instantiateItem inflates a page, adds it
 * to the container and returns the page view itself as the item key. isViewFromObject then matches
 * by identity, and destroyItem removes that same view.
 */
package app.ui.tracker;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import fi.seehowyoueat.coach.R;

import androidx.viewpager.widget.PagerAdapter;

import androidx.fragment.app.FragmentActivity;

public final class MeasurePagerAdapter extends PagerAdapter {

    /**
     * Labels and info come from string resources and need at least as many entries as sizeIcons,
     * or later positions go past the array end.
     */
    public final String[] sizeLabels;
    public final String[] sizeInfo;
    public final int[] sizeIcons = {R.drawable.size_xs, R.drawable.size_s,
            R.drawable.size_m, R.drawable.size_l, R.drawable.size_xl};
    public final LayoutInflater inflater;

    public MeasurePagerAdapter(FragmentActivity application) {

        inflater = (LayoutInflater) application.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        Resources res = application.getResources();
        sizeInfo = res.getStringArray(R.array.array_meal_size_info);
        sizeLabels = res.getStringArray(R.array.array_meal_size_labels);
    }

    @Override
    public int getCount() {
        // Page count follows the five icons, not the string arrays.
        return sizeIcons.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the page layout's root to be a ConstraintLayout.
        return view == (ConstraintLayout) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated with attachToRoot false and added explicitly below, so the returned object is
        // the page root that destroyItem later removes.
        View cLayout = inflater.inflate(R.layout.fragment_measure_pager_item, container, false);
        ((ImageView) cLayout.findViewById(R.id.measure_item_image)).setImageResource(sizeIcons[position]);
        ((TextView) cLayout.findViewById(R.id.measure_item_text)).setText(sizeInfo[position]);
        ((TextView) cLayout.findViewById(R.id.measure_item_label)).setText(sizeLabels[position]);

        container.addView(cLayout);
        return cLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ConstraintLayout) object);
    }
}
