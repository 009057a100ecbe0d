/*
 * Serves as the home screen, hosting four tab fragments in a FragmentTabHost and taking the tab to
 * show from the EXTRA_NOTIFICATION_OPEN int extra on create and on a new intent. It stays
 * registered with EventBus until destroyed, updating per-tab unread badges from MessageEvent.
 * After each resume it checks for a sticky LoginEvent and may prompt phone binding. A single click
 * listener on every tab indicator either switches tabs or, on the tab already shown, logs an
 * analytics event and tells that fragment about the repeat tap; preIndex, kept in step by the tab
 * change listener, tells the two apart. Back must be pressed twice within two seconds to exit.
 */
package com.alritro.zbk.common.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.alritro.zbk.R;
import com.alritro.zbk.article.presenter.ArticlesFragment;
import com.alritro.zbk.common.OnRepeatClickListener;
import com.alritro.zbk.common.app.SignAnt;
import com.alritro.zbk.common.event.LoginEvent;
import com.alritro.zbk.common.event.MessageEvent;
import com.alritro.zbk.common.util.LogUtils;
import com.alritro.zbk.common.util.ZbkUtil;
import com.alritro.zbk.common.view.BaseActivity;
import com.alritro.zbk.discover.presenter.DiscoverFragment;
import com.alritro.zbk.review.presenter.ReviewListFragment;
import com.alritro.zbk.user.presenter.MeFragment;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class MainActivity extends BaseActivity {

    public static final String EXTRA_NOTIFICATION_OPEN = "extra_notification_open";
    /**
     * Tab indexes for EXTRA_NOTIFICATION_OPEN, in the order of tabs. EXTRA_NONE and any other
     * out-of-range value fall back to the first tab on create and are ignored on a new intent.
     */
    public static final int EXTRA_NONE = -1;
    public static final int EXTRA_HOME = 0;
    public static final int EXTRA_GEAR = 1;
    public static final int EXTRA_BOARD = 2;
    public static final int EXTRA_ME = 3;

    /**
     * The icon, fragment and href arrays in initTabHost are indexed in step with this one, and the
     * index checks use its length.
     */
    public static final String[] tabs = {"首页", "众测", "发现", "我的"};
    private FragmentTabHost mFragmentTabHost;
    private TextView[] mTabs;
    private static final String TAG = MainActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int position = getIntExtra(getIntent());
        if (position < 0 || position >= tabs.length) {
            position = 0;
        }
        setContentView(R.layout.activity_main);
        // Stays registered until onDestroy, so badge events keep reaching this activity while it
        // is stopped.
        EventBus.getDefault().register(this);

        initTabHost(position);

        if (SignAnt.getInstance().isLogin()) {
            // Check-in runs on each creation while the user is logged in.
            ZbkUtil.checkIn();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The sticky event is consumed once: removing it before acting keeps later resumes from
        // prompting again.
        LoginEvent loginEvent = EventBus.getDefault().getStickyEvent(LoginEvent.class);
        if (loginEvent != null) {
            EventBus.getDefault().removeStickyEvent(loginEvent);
            // Only a login reported without a phone leads to the bind prompt.
            if (!loginEvent.is_phone) {
                showBindPhoneDialog();
            }
        }
    }


    public void showBindPhoneDialog() {

        LogUtils.e(TAG, "showBindPhoneDialog");

        String tag = "PhoneBindFragment";
        FragmentManager fm = getSupportFragmentManager();
        // An existing dialog under the same tag is looked up before a new PhoneBindFragment is
        // created.
        DialogFragment dialogFragment = (DialogFragment) fm.findFragmentByTag(tag);
        if (dialogFragment == null)
            dialogFragment = new PhoneBindFragment();

        FragmentTransaction fts = fm.beginTransaction();
        fts.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        dialogFragment.show(fts, tag);
    }


    private int getIntExtra(Intent intent) {
        if (intent != null) {
            // A null intent and a missing extra both give EXTRA_NONE.
            return intent.getIntExtra(EXTRA_NOTIFICATION_OPEN, EXTRA_NONE);
        }
        return EXTRA_NONE;
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        int position = getIntExtra(intent);
        // Unlike onCreate, an out-of-range or missing value keeps the current tab instead of
        // resetting to the first.
        if (position >= 0 && position < tabs.length) {
            mFragmentTabHost.setCurrentTab(position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    public void onEventMainThread(MessageEvent messageEvent) {
        if (messageEvent.index >= 0 && messageEvent.index < MainActivity.tabs.length) {
            TextView tv = mTabs[messageEvent.index];
            // The badge view comes from the indicator layout's hint view and is skipped if the
            // lookup found none.
            if (tv != null) {
                if (messageEvent.hasMessage) {
                    tv.setVisibility(View.VISIBLE);
                    // Counts above 99 show as "99+", so 100 reads "99+" and 42 reads "42".
                    tv.setText(String.valueOf(messageEvent.messageCount > 99 ? "99+" : messageEvent.messageCount));
                } else {
                    // INVISIBLE rather than GONE keeps the badge's space, so the indicator layout
                    // doesn't shift.
                    tv.setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    private void initTabHost(int position) {

        mFragmentTabHost = (FragmentTabHost) findViewById(R.id.main_tab_host);
        mFragmentTabHost.setup(this, getSupportFragmentManager(), R.id.main_tab_content);
        TabWidget tabWidget = mFragmentTabHost.getTabWidget();
        tabWidget.setDividerDrawable(null);

        int[] tabIcons = {
                R.drawable.ic_tab_main,
                R.drawable.ic_tab_handsongear,
                R.drawable.ic_tab_feed,
                R.drawable.ic_tab_me
        };

        Class[] tabFragments = {
                ArticlesFragment.class,
                ReviewListFragment.class,
                DiscoverFragment.class,
                MeFragment.class
        };

        // Handed to each fragment under the extra_href key; only the second tab gets a path, and
        // the others get an empty string.
        String[] hrefs = {
                "",
                "/review/products",
                "",
                ""
        };

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index comes from the tag set in the loop below, which is in place before any
                // click can happen.
                int position = (int) v.getTag(R.id.position);
                LogUtils.e("onClick preIndex=" + preIndex + ",position=" + position);
                // preIndex holds the tab now shown, so a match means the active tab was tapped
                // again.
                if (position == preIndex) {
                    switch (position) {
                        case 0:
                            MobclickAgent.onEvent(v.getContext(), "bottom_home_second_click");
                            break;
                        case 1:
                            MobclickAgent.onEvent(v.getContext(), "bottom_review_second_click");
                            break;
                        case 2:
                            MobclickAgent.onEvent(v.getContext(), "bottom_discover_second_click");
                            break;
                        case 3:
                            MobclickAgent.onEvent(v.getContext(), "bottom_me_second_click");
                            break;
                        default:
                            break;
                    }

                    // Tab fragments are found by their tab spec tag, which is the index as a
                    // string.
                    Fragment tabFragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(position));
                    if (tabFragment instanceof OnRepeatClickListener) {
                        ((OnRepeatClickListener) tabFragment).onRepeatClick();
                    }
                } else {
                    // Changing the current tab fires the change listener, which updates preIndex.
                    mFragmentTabHost.setCurrentTab(position);
                }
            }
        };

        int length = tabs.length;
        mTabs = new TextView[length];
        for (int i = 0; i < length; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("com.alritro.zbk.extra_href", hrefs[i]);

            View tabIndicator = LayoutInflater.from(getActivity()).inflate(R.layout.tab_indicator, null);
            ImageView imageView = ((ImageView) tabIndicator.findViewById(R.id.tab_indicator_iv));
            imageView.setImageResource(tabIcons[i]);
            TextView textView = ((TextView) tabIndicator.findViewById(R.id.tab_indicator_tv));
            textView.setText(tabs[i]);

            mTabs[i] = ((TextView) tabIndicator.findViewById(R.id.tab_indicator_hint_tv));

            // The spec tag String.valueOf(i) is what onTabChanged parses and what
            // findFragmentByTag looks up.
            mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(String.valueOf(i)).setIndicator(tabIndicator), tabFragments[i],
                    bundle);

            tabIndicator.setOnClickListener(clickListener);
            tabIndicator.setTag(R.id.position, i);
        }

        mFragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // A tab id that doesn't parse leaves preIndex at -1, so the next tap on any tab
                // counts as a switch.
                int position = -1;
                try {
                    position = Integer.parseInt(tabId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                preIndex = position;
            }
        });

        mFragmentTabHost.setCurrentTab(position);
        // Assigned directly because the first added tab is already current, so setCurrentTab(0)
        // does not call the change listener.
        preIndex = position;
    }

    /**
     * Index of the tab now shown, or -1 after a tab id that failed to parse.
     */
    public int preIndex;


    /**
     * 用于记录退出的时间
     */
    long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A press more than 2000 ms after the recorded one only warns and restarts the window.
            // Presses at t and t+1500 exit; presses at t and t+2500 warn twice.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出装备酷",
                        Toast.LENGTH_LONG).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0); // 退出程序
            }
            // Back is consumed in both branches, so the default back handling never runs.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

}
