package com.elberio.bsell;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.tabs.TabLayout;
import com.elberio.bsell.fragment.LoginFragment;
import com.elberio.bsell.fragment.SignUpFragment;

/**
 * Log in and sign up as two tabs. The int extra "com.naingbs.previous_activity" is the next action
 * the fragments take after a login (BaseLoginFragment.finishLogin).
 */
public class LoginActivity extends BaseActivity {

  ViewPager vpLogin;
  GoogleApiClient googleApiClient;
  int nextAction;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    nextAction = getIntent().getIntExtra("com.naingbs.previous_activity", 0);
    vpLogin = findViewById(R.id.vpLogin);
    // The legacy behaviour calls setUserVisibleHint, which SignUpFragment uses to show its hints.
    vpLogin.setAdapter(new TabsAdapter(getSupportFragmentManager()));
    ((TabLayout) findViewById(R.id.tlLogin)).setupWithViewPager(vpLogin);
    trackScreen("LoginActivity");
  }

  public void showSignUpTab() {
    vpLogin.setCurrentItem(1);
  }

  public GoogleApiClient buildGoogleApiClient() {
    if (googleApiClient == null) {
      GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
          .requestEmail()
          .build();
      googleApiClient = new GoogleApiClient.Builder(this)
          .addApi(Auth.GOOGLE_SIGN_IN_API, options)
          .build();
    }
    return googleApiClient;
  }

  class TabsAdapter extends FragmentPagerAdapter {

    TabsAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      if (position == 0) {
        return LoginFragment.newInstance(nextAction, null);
      }
      return SignUpFragment.newInstance(nextAction, null);
    }

    @Override
    public int getCount() {
      return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return getString(position == 0 ? R.string.login : R.string.register);
    }
  }
}
