/*
 * Keeps process-wide state: onCreate stores the application context and sets the item grid column
 * count from the screen width. A single MainThreadBus is shared through a static getter.
 */
package com.elberio.bsell;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.elberio.bsell.network.MainThreadBus;

public class ElberioBsApplication extends MultiDexApplication {

  private static Context appContext;
  private static final MainThreadBus bus = new MainThreadBus();

  public static int gridColumns = 2;

  public static Context getAppContext() {
    return appContext;
  }

  public static MainThreadBus getBus() {
    return bus;
  }

  @Override public void onCreate() {
    super.onCreate();
    appContext = getApplicationContext();
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    // 3 columns for items on wide screens
    DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    // Pixels divided by density give the width in dp. For example, 1200 px at density 2.0 is
    // exactly 600 dp, which is not above 600, so the grid stays at 2 columns.
    float widthDp = metrics.widthPixels / metrics.density;
    if (widthDp > 600) {
      gridColumns = 3;
    }
  }
}
