/*
 * Shows a swipeable four-page tutorial and then routes to the next screen. setupGui builds the
 * page list, hands it to a TutorialAdapter on an RTL-aware pager, and adds a page listener that
 * shows the opt-out checkbox and switches the button label on the last page. The Next button
 * advances one page or, on the last page, stores the opt-out in App, opens MenuActivity or
 * IntroActivity depending on App's skip-intro flag, and finishes. Back steps one page back before
 * leaving the activity.
 */
package com.dalnovex.accessibleqatar.features.tutorial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.booking.rtlviewpager.RtlViewPager;
import com.rd.PageIndicatorView;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.features.disabilityselection.IntroActivity;
import com.dalnovex.accessibleqatar.features.menu.MenuActivity;
import com.dalnovex.accessibleqatar.shared.AppCompatActivityExt;

import java.util.ArrayList;

public class TutorialActivity extends AppCompatActivityExt {

    /**
     * Kept as a field so the page listener and the Next button can both compare positions against
     * getCount.
     */
    PagerAdapter mPagerAdapter;
    private ViewPager mPager;
    private Context mContext;

    private Button mBtnNext;
    private CheckBox mChkDisable;

    /**
     * Convenience launcher; the context only needs to be able to start activities.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, TutorialActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        mContext = this;
        setupGui();
    }

    private void setupGui() {
        // Page order here is the display order; the last entry is the one that gets the opt-out
        // checkbox and the final button label.
        ArrayList<Tutorial> pages = new ArrayList<>();
        pages.add(new Tutorial(R.string.tutorial_0_title, R.drawable.image_tutorial_intro, R.string.tutorial_0_content));
        pages.add(new Tutorial(R.string.tutorial_1_title, R.drawable.image_tutorial_accessibility, R.string.tutorial_1_content));
        pages.add(new Tutorial(R.string.tutorial_2_title, R.drawable.image_tutorial_rating, R.string.tutorial_2_content));
        pages.add(new Tutorial(R.string.tutorial_3_title, R.drawable.image_tutorial_comment, R.string.tutorial_3_content));
        mPager = (RtlViewPager) findViewById(R.id.pager);
        mPagerAdapter = new TutorialAdapter(getSupportFragmentManager(), pages);
        mPager.setAdapter(mPagerAdapter);
        // This listener is registered before mChkDisable and mBtnNext are looked up, so both are
        // null-checked inside it; it only reacts to page changes, so the first page's checkbox and
        // label come from the layout.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With four pages getCount() - 1 is 3, so only index 3 shows the checkbox and the
                // btn_next_1 label; every other index hides the checkbox and uses btn_next_0.
                if (position == mPagerAdapter.getCount() - 1) {
                    if (mChkDisable != null)
                        mChkDisable.setVisibility(View.VISIBLE);
                    if (mBtnNext != null)
                        mBtnNext.setText(R.string.btn_next_1);
                } else {
                    if (mChkDisable != null)
                        mChkDisable.setVisibility(View.GONE);
                    if (mBtnNext != null)
                        mBtnNext.setText(R.string.btn_next_0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mChkDisable = (CheckBox) findViewById(R.id.chk_disable);

        mBtnNext = (Button) findViewById(R.id.btn_next);
        if (mBtnNext != null) {
            mBtnNext.setOnClickListener(view -> {
                // On the last page the button acts as finish instead of advancing; setCurrentItem
                // on earlier pages triggers onPageSelected, which updates the label.
                if (mPager.getCurrentItem() == mPagerAdapter.getCount() - 1) {
                    // The skip flag is only ever set to true here; an unticked or missing checkbox
                    // leaves the stored value as it was.
                    if (mChkDisable != null && mChkDisable.isChecked())
                        App.getInstance().setSkipTutorial(true);
                    if (App.getInstance().getSkipIntro())
                        MenuActivity.start(mContext);
                    else
                        IntroActivity.start(mContext);
                    // Finishing removes the tutorial from the back stack so Back on the next
                    // screen does not return here.
                    finish();
                } else {
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                }
            });
        }

        // The indicator is bound to the same pager so its dots follow swipes and button presses
        // alike.
        PageIndicatorView indicator = (PageIndicatorView) findViewById(R.id.indicator);
        indicator.setViewPager(mPager);
    }

    @Override
    public void onBackPressed() {
        // Back moves to the previous page, e.g. from page 2 to page 1, and only exits from page 0.
        if (mPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        }
    }
}
