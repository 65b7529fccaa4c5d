/*
 * Shows the tutorial as swipeable pages. A CustomViewPager takes its pages from
 * TutorialFragmentPagerAdapter, and a ViewPagerIndicator is sized to the adapter's page count and
 * moved to the new position on each page change.
 */
package jp.ne.telronor.apps.ami2.activity.tutorial;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import jp.ne.telronor.apps.ami2.R;
import jp.ne.telronor.apps.ami2.ui.customview.CustomViewPager;
import jp.ne.telronor.apps.ami2.ui.customview.ViewPagerIndicator;
import jp.ne.telronor.apps.ami2.utils.S;

public class TutorialPagerActivity extends AppCompatActivity {
    private ViewPagerIndicator mViewPagerIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_pager);

        setViewPager();

        S.INSTANCE.responsiveScreen(this);
    }

    private void setViewPager() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        CustomViewPager viewPager = findViewById(R.id.tutorial_pager);
        TutorialFragmentPagerAdapter adapter =
                new TutorialFragmentPagerAdapter(fragmentManager, this);
        viewPager.setAdapter(adapter);
        // The listener reads mViewPagerIndicator only when a page is selected, by which time the
        // line below has assigned it.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mViewPagerIndicator.setCurrentPosition(position);
            }
        });
        mViewPagerIndicator = findViewById(R.id.indicator);
        mViewPagerIndicator.setCount(adapter.getCount());
    }
}
