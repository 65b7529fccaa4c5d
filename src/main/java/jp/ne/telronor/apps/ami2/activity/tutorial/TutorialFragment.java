/*
 * Builds one page of the tutorial pager from its index: indices 0 to 2 show an image page, and 3
 * shows the last page with two start buttons. newInstance stores the index in the arguments, and
 * onCreateView reads it back. Either start button saves the Finish tutorial status, opens
 * InputActivity with a menu id that differs per button, and closes the host activity.
 */
package jp.ne.telronor.apps.ami2.activity.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import jp.ne.telronor.apps.ami2.R;
import jp.ne.telronor.apps.ami2.activity.input.InputActivity;
import jp.ne.telronor.apps.ami2.consts.D;
import jp.ne.telronor.apps.ami2.data.repository.PrefRepository;
import jp.ne.telronor.apps.ami2.ui.layout.LayoutUtils;

public class TutorialFragment extends Fragment {
    private static final int PAGE1 = 0;
    private static final int PAGE2 = 1;
    private static final int PAGE3 = 2;
    private static final int PAGE_LAST = 3;
    /**
     * Static, so the names are read once and shared by every page instance; indexed by page number
     * 0 to 2.
     */
    private static String mImageNames[] = null;

    private static final String INDEX = "index";

    private Button mButtonStart;
    private Button mButtonStart2;

    // ボタンの2度押し対策
    private boolean isButtonClicked;

    /**
     * The index goes in the arguments Bundle because arguments are kept when the fragment is
     * recreated, while constructor parameters are not.
     */
    public static TutorialFragment newInstance(int index) {
        TutorialFragment fragment = new TutorialFragment();
        Bundle args = new Bundle();
        args.putInt(INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mImageNames == null) {
            mImageNames = getResources().getStringArray(R.array.tutorial_image_names);
        }

        View layout = null;
        Bundle args = getArguments();
        if (args != null) {
            int index = args.getInt(INDEX);
            switch (index) {
                case PAGE1:
                case PAGE2:
                case PAGE3:
                    layout = getTutorialPageCommon(inflater);
                    // Pages 0 to 2 share one layout and differ only in the image named at their
                    // index.
                    LayoutUtils.setImageResource(getActivity(), layout, R.id.image_tutorial, mImageNames[index]);
                    break;
                case PAGE_LAST:
                    layout = getTutorialPageLast(inflater);
                    break;
                default:
                    break;
            }
        }
        // Null when there are no arguments or the index is outside 0 to 3.
        return layout;
    }

    private void setButtonFlag(boolean isButtonClicked) {
        this.isButtonClicked = isButtonClicked;
    }

    private View.OnClickListener tutorialButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // After the first tap on either button sets the flag, later taps return here, so only
            // one InputActivity is started.
            if (isButtonClicked) return;
            setButtonFlag(true);

            switch (view.getId()) {
                case R.id.button_start:
                case R.id.button_start2:
                    Activity activity = getActivity();
                    PrefRepository prefRepository = PrefRepository.Companion.getInstance(activity);
                    // Saved before leaving, so TutorialActivity's processControl takes its Finish
                    // branch if it runs later.
                    prefRepository.saveTutorialStatus(activity, D.TutorialStatus.Finish);
                    if (view.getId() == R.id.button_start) {
                        Intent startIntent = InputActivity.Companion.createIntent(activity, "free11");
                        activity.startActivity(startIntent);
                    } else {
                        Intent startIntent = InputActivity.Companion.createIntent(activity, D.Free.Free01.getMenuId());
                        activity.startActivity(startIntent);
                    }
                    // Finishing the host removes the tutorial from the back stack.
                    activity.finish();
                    break;
                default:
                    break;
            }
        }
    };

    private View getTutorialPageCommon(LayoutInflater inflater) {
        View layout = inflater.inflate(R.layout.fragment_tutorial_pages, null);
        return layout;
    }

    private View getTutorialPageLast(LayoutInflater inflater) {
        View layout = inflater.inflate(R.layout.fragment_tutorial_last_page, null);
        mButtonStart = layout.findViewById(R.id.button_start);
        mButtonStart.setOnClickListener(tutorialButtonListener);
        mButtonStart2 = layout.findViewById(R.id.button_start2);
        mButtonStart2.setOnClickListener(tutorialButtonListener);
        return layout;
    }
}
