/*
 * Feeds the pager five list pages, one per table name, built once in the constructor and returned
 * by position with the tab title at the same index.
 */
package com.mileren.eponyms.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mileren.eponyms.fragments.PagerListFragment;

public class TitleAdapter extends FragmentPagerAdapter {

	/**
	 * Order must match frags and the per-page styles PagerFragment keeps by position.
	 */
	private String[] titles = 
		{"Эпонимы", "Аббревиатуры", "Префиксы", "Термины", "Избранное"};
	
	private Fragment[] frags;
	
	public TitleAdapter(FragmentManager fm) {
		super(fm);
		
		frags = new Fragment[titles.length];
		frags[0] = new PagerListFragment("eponyms");
		frags[1] = new PagerListFragment("acronims");
		frags[2] = new PagerListFragment("prefixes");
		frags[3] = new PagerListFragment("termins");
		frags[4] = new PagerListFragment("favorites");
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
	
	@Override
	public Fragment getItem(int pos) { return frags[pos]; }

	@Override
	public int getCount() {
		return frags.length;
	}
}
