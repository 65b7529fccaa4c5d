/*
 * Serves a fixed set of four tutorial pages, positions 0 to 3, each built by
 * TutorialFragment.newInstance with its position.
 */
package jp.ne.telronor.apps.ami2.activity.tutorial;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * チュートリアルのページ(画像3枚と最後のページ)を返すアダプタ
 */
public class TutorialFragmentPagerAdapter extends FragmentPagerAdapter {
    private static final int PAGE_COUNT = 4;

    public TutorialFragmentPagerAdapter(FragmentManager fm, Context context) {
        // Only the page on screen is resumed; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return TutorialFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
