package com.elberio.bsell;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elberio.bsell.utils.AppHelper;
import com.elberio.bsell.utils.AppPreferences;

/**
 * Base Activity: listens on the bus while in front and keeps isLoggedIn in step with the stored
 * login.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected boolean isLoggedIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLoggedIn = AppPreferences.getInstance(this).isLoggedIn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isLoggedIn = AppPreferences.getInstance(this).isLoggedIn();
    }

    /**
     * Registers after the subclass's onResume has run, so its subscribers see the state set there.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        ElberioBsApplication.getBus().register(this);
    }

    @Override
    protected void onPause() {
        ElberioBsApplication.getBus().unregister(this);
        super.onPause();
    }

    protected void setupToolbar(Toolbar toolbar, boolean showUp) {
        setSupportActionBar(toolbar);
        if (showUp && getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void setupSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(R.color.orange,
                R.color.green, R.color.blue);
    }

    protected boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    protected void trackScreen(String screenName) {
        Log.i("Screen", screenName);
    }

    protected void showMessage(String message) {
        AppHelper.getInstance().showToast(this, message);
    }

    protected void showToast(int stringRes) {
        AppHelper.getInstance().showToast(this, getString(stringRes));
    }

    protected void showMessageDialog(String title, String message) {
        AppHelper.getInstance().showAlertDialog(title, message, getSupportFragmentManager());
    }

    void showFieldError(EditText et, String error) {
        et.requestFocus();
        et.setError(error);
    }
}
