/*
 * Supplies the four main tab pages to a ViewPager. They are created once in the constructor in a
 * fixed order, so positions 0 to 3 map to IndexFragment, ContactsFragment, ChatFragment and
 * MyFragment. getItem returns the same instance each time, and the behavior flag passes straight
 * through to FragmentPagerAdapter.
 */
package com.zenlator.jtgj.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenlator.jtgj.fragment.ChatFragment;
import com.zenlator.jtgj.fragment.ContactsFragment;
import com.zenlator.jtgj.fragment.IndexFragment;
import com.zenlator.jtgj.fragment.MyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * TabFragment适配器
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    /**
     * The order of the add calls sets the tab order. Any position-based tab code must follow it.
     */
    public TabFragmentAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
        fragments.add(new IndexFragment());
        fragments.add(new ContactsFragment());
        fragments.add(new ChatFragment());
        fragments.add(new MyFragment());
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
