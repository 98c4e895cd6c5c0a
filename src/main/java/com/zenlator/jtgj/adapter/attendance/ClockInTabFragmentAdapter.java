/*
 * Supplies two fixed pages to a paged tab view: position 0 builds an AttendanceInFragment and
 * position 1 an AttendanceOutFragment.
 */
package com.zenlator.jtgj.adapter.attendance;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenlator.jtgj.fragment.attendance.AttendanceInFragment;
import com.zenlator.jtgj.fragment.attendance.AttendanceOutFragment;

public class ClockInTabFragmentAdapter extends FragmentPagerAdapter {
    private Context context;

    public ClockInTabFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call; any other position returns null, and getCount's
        // fixed 2 keeps the pager within 0 and 1.
        if (position == 0) {
            return new AttendanceInFragment();
        } else if (position == 1) {
            return new AttendanceOutFragment();
        }
        return null;

    }

    @Override
    public int getCount() {
        return 2;
    }
}
