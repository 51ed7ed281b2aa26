package com.elberio.bsell;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elberio.bsell.api.UserService;
import com.elberio.bsell.fragment.ActivityFragment;
import com.elberio.bsell.fragment.InboxFragment;

/**
 * Inbox, archived messages and activities as three tabs; "com.elberio.bsell.T_POS" picks the
 * first one shown. The unread counts the lists report stand in the tab titles.
 */
public class InboxActivity extends BaseActivity {

  static final int[] TITLES = {R.string.inbox, R.string.archived, R.string.activities};

  TabLayout tlInbox;
  ViewPager vpInbox;
  int unreadActivityCount = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_inbox);
    setupToolbar(findViewById(R.id.toolbar), true);
    tlInbox = findViewById(R.id.tlInbox);
    vpInbox = findViewById(R.id.vpInbox);
    vpInbox.setOffscreenPageLimit(2);
    vpInbox.setAdapter(new TabsAdapter(getSupportFragmentManager()));
    tlInbox.setupWithViewPager(vpInbox);
    vpInbox.setCurrentItem(getIntent().getIntExtra("com.elberio.bsell.T_POS", 0));
    vpInbox.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        updateActivityTab();
      }
    });
    trackScreen("InboxActivity");
  }

  void setTabCount(int position, int count) {
    String title = getString(TITLES[position]);
    tlInbox.getTabAt(position).setText(count > 0 ? title + " (" + count + ")" : title);
  }

  public void setUnreadInboxCount(int count) {
    setTabCount(0, count);
  }

  public void setUnreadActivityCount(int count) {
    unreadActivityCount = count;
    updateActivityTab();
  }

  /**
   * Seeing the activities tab marks its activities read and clears the count.
   */
  void updateActivityTab() {
    if (vpInbox.getCurrentItem() == 2 && unreadActivityCount > 0) {
      UserService.getInstance().markActivities();
      unreadActivityCount = 0;
    }
    setTabCount(2, unreadActivityCount);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  class TabsAdapter extends FragmentPagerAdapter {

    TabsAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      if (position == 2) {
        return ActivityFragment.newInstance();
      }
      return InboxFragment.newInstance(position == 1);
    }

    @Override
    public int getCount() {
      return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return getString(TITLES[position]);
    }
  }
}
