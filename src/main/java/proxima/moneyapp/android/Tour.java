/*
 * Shows a three-page swipeable welcome tour. setupGUI sets the layout and attaches a
 * FragmentPagerAdapter that serves one WelcomePageFragment per page. It also adds a page-change
 * listener that keeps three toggle buttons showing which page is on screen. setNavToggle reads the
 * toggles and mainlay, so it works only after setupGUI has looked them up. onStart(View) closes
 * the tour by finishing the activity.
 */
package proxima.moneyapp.android;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

public class Tour extends FragmentActivity {

    LinearLayout mainlay;
    TextView textview1;


    /**
     * Page indices 0, 1 and 2 are the case labels in both setNavToggle and getItem, and PAGE_COUNT
     * limits the pager to these three.
     */
    final int WELCOME_1_PAGE_INDEX = 0;
    final int WELCOME_2_PAGE_INDEX = 1;
    final int WELCOME_3_PAGE_INDEX = 2;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    final int PAGE_COUNT = 3;
    private ToggleButton oneNavToggle, twoNavToggle, threeNavToggle;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupGUI();
    }//onCreate





    private void setupGUI()
    {


        // Applies a fade animation to the screen transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);


        setContentView(R.layout.activity_tour);




        mPager = (ViewPager)findViewById(R.id.pager);
        mPagerAdapter = new MobuWelcomePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // The listener fires only when the page changes, so the first page's toggle is set
        // directly below.
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setNavToggle(position);
            }


        });//onPageChangeListener




        mPager.setPageMargin(0);


        oneNavToggle = (ToggleButton)findViewById(R.id.oneNavToggle);
        twoNavToggle = (ToggleButton)findViewById(R.id.twoNavToggle);
        threeNavToggle = (ToggleButton)findViewById(R.id.threeNavToggle);


        mainlay        = (LinearLayout)findViewById(R.id.mainlay);


        // This must come after the toggles and mainlay are found. setNavToggle dereferences them
        // and would throw NullPointerException if they were still null.
        setNavToggle(WELCOME_1_PAGE_INDEX);


        textview1 = (TextView)findViewById(R.id.textView1);



    }//setup gui





    /**
     * This overload takes a View and is separate from the lifecycle onStart(); calling it finishes
     * the activity.
     */
    public void onStart(View view) {

        finish();
    }



    /** Called when the activity is about to become visible. */
    @Override
    public void onStart()
    {
        super.onStart();


    }//onStart




    @Override
    public void onPause() {
        super.onPause();

        // Sets a fade animation again when the activity pauses.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }//onPause


    /** Called when the activity is no longer visible. */
    @Override
    public void onStop() {
        super.onStop();

    }//onStop



    /**
     * All three toggles are cleared first, so exactly one is checked for indices 0 to 2. Any other
     * index leaves all three unchecked and the background unchanged.
     */
    private void setNavToggle(int active){
        oneNavToggle.setChecked(false);
        twoNavToggle.setChecked(false);
        threeNavToggle.setChecked(false);

        switch (active){
            case WELCOME_1_PAGE_INDEX:
            {
                oneNavToggle.setChecked(true);

                mainlay.setBackgroundColor(Color.WHITE);

                break;
            }//WELCOME_1_PAGE_INDEX
            case WELCOME_2_PAGE_INDEX:
            {
                twoNavToggle.setChecked(true);

                mainlay.setBackgroundColor(Color.WHITE);

                break;
            }//WELCOME_2_PAGE_INDEX
            case WELCOME_3_PAGE_INDEX:
            {
                threeNavToggle.setChecked(true);

                mainlay.setBackgroundColor(Color.WHITE);

                break;
            }//WELCOME_3_PAGE_INDEX
        }//switch
    }//setNavToggle



    @Override
    public void onDestroy() {
        super.onDestroy();


    }//onDestroy






    private class MobuWelcomePagerAdapter extends FragmentPagerAdapter {

        /**
         * The three pages are built when the adapter is created, each from a drawable, a title
         * string and a text string resolved through the enclosing activity.
         */
        WelcomePageFragment welcomeOnePageFragment = WelcomePageFragment.create( R.drawable.touronenew,getString(R.string.TOURONE), getString(R.string.TOURONETEXT));
        WelcomePageFragment welcomeTwoPageFragment = WelcomePageFragment.create(R.drawable.tourtwonew, getString(R.string.TOURTWO), getString(R.string.TOURTWOTEXT));
        WelcomePageFragment welcomeThreePageFragment = WelcomePageFragment.create(R.drawable.tourthreenew, getString(R.string.TOURTHREE), getString(R.string.TOURTHREETEXT));

        WelcomePageFragment welcomeFourPageFragment;

        public MobuWelcomePagerAdapter(FragmentManager fm) {
            super(fm);
        }//MobuWelcomePagerAdapter

        @Override
        public Fragment getItem(int position)
        {
            // ViewPager asks only for positions below getCount(), which are 0 to 2, and each of
            // these returns its stored fragment. Any other position returns
            // welcomeFourPageFragment.
            switch (position){
                case WELCOME_1_PAGE_INDEX:
                    if (welcomeOnePageFragment == null){
                        welcomeOnePageFragment = WelcomePageFragment.create(R.drawable.touronenew, getString(R.string.TOURONE), getString(R.string.TOURONETEXT));
                    }//if
                    return welcomeOnePageFragment;
                case WELCOME_2_PAGE_INDEX:
                    if (welcomeTwoPageFragment == null){
                        welcomeTwoPageFragment = WelcomePageFragment.create(R.drawable.tourtwonew, getString(R.string.TOURTWO), getString(R.string.TOURTWOTEXT));
                    }//if
                    return welcomeTwoPageFragment;
                case WELCOME_3_PAGE_INDEX:
                    if (welcomeThreePageFragment == null){
                        welcomeThreePageFragment = WelcomePageFragment.create(R.drawable.tourthreenew, getString(R.string.TOURTHREE), getString(R.string.TOURTHREETEXT));
                    }//if
                    return welcomeThreePageFragment;

            }//switch
            return welcomeFourPageFragment;
        }//getItem

        @Override
        public int getCount() {
            // This fixes the pager at three pages, matching the three toggles.
            return PAGE_COUNT;
        }
    }//MobuWelcomePagerAdapter


}//class Tour
