/*
 * Supplies a ViewPager with fragments from a list the caller owns: the page position indexes the
 * list, and the page count is the list size.
 */
package com.ixronix.BooksManage;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter{

	private FragmentManager fm;
	private List<Fragment> list;
	
	public MyFragmentPagerAdapter(FragmentManager fm,
			List<Fragment> list) {
		super(fm);
		this.fm = fm;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

}
