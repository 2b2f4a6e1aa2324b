/*
 * Supplies the pages of a ViewPager. Page 0 is the indicators fragment titled "Indicadores", and
 * page 1 is the ranking fragment titled "Ranking". Page 1 exists only when the constructor flag is
 * true, because getCount then returns 2 instead of 1.
 */
package br.com.calleria.diretor.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.calleria.diretor.fragments.IndicadoresPageFragment;
import br.com.calleria.diretor.fragments.RankingPageFragment;

public class SectionsPagerAdapter extends FragmentPagerAdapter
{
    private boolean is_using_multiple_pages;

    public SectionsPagerAdapter(FragmentManager fragment_manager, boolean is_using_multiple_pages)
    {
        super(fragment_manager);
        this.is_using_multiple_pages = is_using_multiple_pages;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Positions beyond 1 yield null; getCount keeps the pager from asking for them.
        return (position == 0) ? new IndicadoresPageFragment()
                               : (position == 1) ? new RankingPageFragment()
                                                 : null;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return (position == 0) ? "Indicadores"
                               : (position == 1) ? "Ranking"
                                                 : null;
    }

    @Override
    public int getCount()
    {
        return (is_using_multiple_pages) ? 2 : 1;
    }
}
