package com.elberio.bsell;

import android.app.Activity;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elberio.bsell.api.BaseService;
import com.elberio.bsell.api.model.User;
import com.elberio.bsell.db.CatalogRepository;
import com.elberio.bsell.utils.AppPreferences;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in, started once on 127.0.0.1 with
 * BaseService.baseUrl pointed at it. Activities launched here are closed after each test, so none
 * stays registered on the bus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BaseAppTest.WorkScheduler.class)
public abstract class BaseAppTest {
    protected static BackendServer backend;
    private static final AtomicInteger unique = new AtomicInteger();
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = new BackendServer().start();
        }
        BaseService.baseUrl = backend.url();
        // AppPreferences keeps the first context it is given; each test has a new application.
        Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // So does CatalogRepository with the first application's database.
        Field repository = CatalogRepository.class.getDeclaredField("instance");
        repository.setAccessible(true);
        repository.set(null, null);
        // ButterKnife's clicks stay off until a posted runnable runs: one dropped with a test's looper blocks later clicks.
        Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        WorkScheduler.work.clear();
    }

    @After
    public void closeActivities() {
        Collections.reverse(controllers);
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the test
            }
        }
    }

    protected static String unique(String prefix) {
        return prefix + unique.incrementAndGet();
    }

    /** A new user on the backend, signed in and stored in the app as a good login does. */
    protected User signIn(String name) {
        String email = unique(name.toLowerCase().replace(' ', '.')) + "@example.com";
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        User user = gson.fromJson(gson.toJsonTree(backend.signIn(name, email, "secret1")), User.class);
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setUser(user);
        return user;
    }

    protected <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Closes a launched activity as leaving it does, so it no longer receives answers. */
    protected void close(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                controllers.remove(controller);
                controller.pause().stop().destroy();
                return;
            }
        }
    }

    /** Runs the main looper until the condition holds: answers arrive there from OkHttp's threads. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in 10 s");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the JobIntentService work enqueued so far, as the system would, on this thread. */
    @SuppressWarnings("unchecked")
    protected static void runEnqueuedWork() throws Exception {
        while (!WorkScheduler.work.isEmpty()) {
            JobInfo job = (JobInfo) WorkScheduler.work.get(0)[0];
            Intent intent = ((JobWorkItem) WorkScheduler.work.remove(0)[1]).getIntent();
            Class<Service> serviceClass = (Class<Service>) Class.forName(job.getService().getClassName());
            Service service = Robolectric.buildService(serviceClass).create().get();
            Method onHandleWork = serviceClass.getDeclaredMethod("onHandleWork", Intent.class);
            onHandleWork.setAccessible(true);
            onHandleWork.invoke(service, intent);
        }
    }

    /** Keeps the work that JobIntentService enqueues: Robolectric's JobScheduler drops it. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final List<Object[]> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.add(new Object[]{job, item});
            return super.enqueue(job, item);
        }
    }

    /** Starts a refresh as a pull down on the layout does. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks and runs the main looper, so ButterKnife's debounce clears before the next tap. */
    protected static void click(View view) {
        view.performClick();
        waitFor(() -> true);
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
