/*
 * Supplies the fragments for a paged tab view whose page set depends on the mode passed to the
 * constructor. Mode 0 gives four pages and mode 1 gives two; getItem and getCount both branch on
 * the same mode, so the positions one builds match the count the other reports, and any other mode
 * yields zero pages.
 */
package com.zenlator.jtgj.adapter.attendance;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenlator.jtgj.fragment.attendance.AttendanceFragment;
import com.zenlator.jtgj.fragment.attendance.MyFragment;
import com.zenlator.jtgj.fragment.attendance.RuleFragment;
import com.zenlator.jtgj.fragment.attendance.StatisticsFragment;

public class AttTabFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Fixed at construction; 0 selects the four-page set, 1 the two-page set.
     */
    private int mode=0;
    public AttTabFragmentAdapter(FragmentManager fm, int mode) {
        super(fm);
        this.mode=mode;
    }

    @Override
    public Fragment getItem(int position) {


        // Each call builds a new fragment; a position outside the current mode's range falls
        // through to the null at the end.
        if(mode==0){
            if (position == 0) {
                return new AttendanceFragment();
            } else if (position == 1) {
                return new StatisticsFragment();
            } else if (position == 2) {
                return new RuleFragment();
            } else if (position == 3) {
                return new MyFragment();
            }
        }else if(mode==1){
            if (position == 0) {
                return new AttendanceFragment();
            } else if (position == 1) {
                return new MyFragment();
            }
        }

        return null;

    }

    @Override
    public int getCount() {
        // Must agree with the positions getItem handles for the same mode, or the pager would ask
        // for pages that return null.
        int count=0;
        if(mode==0){
            count=4;
        }else if(mode==1){
            count=2;

        }
        return count;
    }
}
