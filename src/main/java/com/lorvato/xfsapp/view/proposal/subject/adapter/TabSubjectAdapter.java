/*
 * Supplies the pages of the topic detail screen. Position 0 is the all-replies fragment and
 * position 1 is the own-replies fragment. The page count is the length of the tabs array.
 */
package com.lorvato.xfsapp.view.proposal.subject.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorvato.xfsapp.view.proposal.subject.detail.SubDetailAllFragment;
import com.lorvato.xfsapp.view.proposal.subject.detail.SubDetailSelfFragment;

/**
 * Describe: 议题tab
 */
public class TabSubjectAdapter extends FragmentPagerAdapter {
    private int[] tabs;

    public TabSubjectAdapter(FragmentManager fm, int[] tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int i) {
        switch (i){
            case 0:
                return SubDetailAllFragment.newInstance();
            case 1:
                return SubDetailSelfFragment.newInstance();
            // Any other position falls back to the all-replies page, so a tabs array longer than
            // two repeats that page.
            default:
                return SubDetailAllFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return tabs.length;
    }
}
