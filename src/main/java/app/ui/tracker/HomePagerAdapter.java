/*
 * Pager with six pages, each a new WaterIntakeFragment whose arguments carry its page index under
 * "position". Flag 1 passed to FragmentStatePagerAdapter resumes only the current fragment.
 */
package app.ui.tracker;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.intake.WaterIntakeFragment;

import androidx.fragment.app.FragmentStatePagerAdapter;

public final class HomePagerAdapter extends FragmentStatePagerAdapter {

    public HomePagerAdapter(FragmentManager fm) {
        super(fm, 1);
    }

    @Override
    public int getCount() {
        return 6;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment result = new WaterIntakeFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        result.setArguments(args);
        return result;
    }
}
