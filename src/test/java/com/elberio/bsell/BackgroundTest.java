/*
 * Robolectric tests for the app's background work: catalog sync into the repository, FCM data
 * messages turned into notifications with back stacks, push token registration, and photo encoding
 * through ImageService onto the Otto bus. Work queued through AppHelper runs via runEnqueuedWork.
 * Asynchronous results are awaited with waitFor on preferences, backend records or a bus receiver.
 * offline stops the backend and restarts it on the same port so that failure paths can be checked.
 * waitForCalls reaches the service's HTTP dispatcher by reflection to wait until its calls have
 * drained.
 */
package com.elberio.bsell;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Looper;
import android.util.Base64;

import com.elberio.bsell.api.BaseService;
import com.elberio.bsell.api.ItemService;
import com.elberio.bsell.api.model.City;
import com.elberio.bsell.api.model.User;
import com.elberio.bsell.db.CatalogRepository;
import com.elberio.bsell.db.entity.CategoryEntity;
import com.elberio.bsell.event.ImageItem;
import com.elberio.bsell.service.FCMMessagingService;
import com.elberio.bsell.service.ImageService;
import com.elberio.bsell.utils.AppHelper;
import com.elberio.bsell.utils.AppPreferences;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Catalog sync, push notifications, token registration, image encoding and the bus. */
public class BackgroundTest extends BaseAppTest {
    /**
     * Both are filled in setUp before each test.
     */
    private Application app;
    private AppPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = AppPreferences.getInstance(app);
    }

    /**
     * Lets the lambdas passed to offline throw checked exceptions.
     */
    private interface Work {
        void run() throws Exception;
    }

    /** Runs the work with the backend unreachable, as with no network. */
    private static void offline(Work work) throws Exception {
        // Keeps everything after the last colon, so this relies on url() ending in the port; a URL
        // ending in :8080 gives 8080.
        int port = Integer.parseInt(backend.url().replaceAll(".*:", ""));
        backend.stop();
        try {
            work.run();
        } finally {
            // Restarted in finally on the same port so that the backend URL stays the same for
            // later tests, even when the work throws.
            backend.start(port);
        }
    }

    /** Waits until the service's calls have ended and their answers have been handled. */
    private static void waitForCalls(BaseService service) throws Exception {
        // BaseService keeps a Retrofit.Builder in a private field named client; building it yields
        // the OkHttpClient call factory, whose dispatcher counts running calls. This only waits on
        // the right calls if the builder carries the client that the service's requests use.
        Field client = BaseService.class.getDeclaredField("client");
        client.setAccessible(true);
        okhttp3.Dispatcher calls = ((OkHttpClient) ((Retrofit.Builder) client.get(service)).build().callFactory())
                .dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0);
        // Runs the response handling that was posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- catalog sync

    @Test
    public void syncStoresTheCatalogThatTheRepositoryListsWithRegionHeaders() throws Exception {
        // The backend shop name is changed after sign-in so the sync can be seen refreshing the
        // stored user.
        User user = signIn(unique("Sync Owner "));
        backend.user(user.fullName).shopName = "Synced Shop";
        assertTrue(AppHelper.getInstance().startSyncService(app));
        runEnqueuedWork();
        waitFor(() -> !prefs.shouldSync());
        // Once synced, a second start is refused.
        assertFalse(AppHelper.getInstance().startSyncService(app));
        // The category, city and app versions all become 1 after the first sync.
        assertEquals(Arrays.asList(1, 1, 1),
                Arrays.asList(prefs.getCategoryVersion(), prefs.getCityVersion(), prefs.getReleAppVersion()));
        assertEquals("Synced Shop", prefs.getUser().shopName);

        List<String> rows = new ArrayList<>();
        CatalogRepository repository = CatalogRepository.getInstance(app);
        // The subscription fills the list, possibly later, which is why waitFor follows.
        repository.getCities().subscribe(cities -> {
            for (City city : cities) {
                rows.add((city.isRegion ? "region " : "") + city.id + " " + city.name);
            }
        });
        waitFor(() -> !rows.isEmpty());
        // Each region row is followed by its own cities, in id order.
        assertEquals(Arrays.asList("region 1 Yangon Region", "101 Yangon", "102 Thanlyin", "region 2 Mandalay Region",
                "201 Mandalay", "202 Pyin Oo Lwin", "region 3 Naypyidaw Union Territory", "301 Naypyidaw"), rows);
        rows.clear();
        repository.getCategories().subscribe(categories -> {
            for (CategoryEntity category : categories) {
                rows.add(category.order + " " + category.title);
            }
        });
        waitFor(() -> !rows.isEmpty());
        // Categories come back sorted by their order field.
        assertEquals(Arrays.asList("1 Electronics", "2 Mobile Phones", "3 Vehicles", "4 Fashion",
                "5 Home and Garden"), rows);
    }

    @Test
    public void failedSyncStaysDue() throws Exception {
        offline(() -> {
            // The start is still accepted offline; the failure only shows in what stays stored.
            assertTrue(AppHelper.getInstance().startSyncService(app));
            runEnqueuedWork();
            // Waits for the failed calls to end so the checks below do not race them.
            waitForCalls(ItemService.getInstance());
        });
        // A failed sync leaves the sync due and the city version at -1.
        assertTrue(prefs.shouldSync());
        assertEquals(-1, prefs.getCityVersion());
    }

    // ---- push notifications

    /** Hands a data message to the messaging service as FCM does (keys and values alternate). */
    private List<Notification> push(String... data) {
        // Clearing first makes the returned list hold only this message's notifications.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        Map<String, String> map = new HashMap<>();
        // Arguments alternate key and value; an odd count would index past the end.
        for (int i = 0; i < data.length; i += 2) {
            map.put(data[i], data[i + 1]);
        }
        // A fresh service is built for each message and fed the map the way FCM delivers data.
        Robolectric.buildService(FCMMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("app@fcm").setData(map).build());
        return shadowOf(manager).getAllNotifications();
    }

    /** The screens a tap on the notification opens, bottom first, each with its extras. */
    private static List<String> stack(Notification n) {
        List<String> out = new ArrayList<>();
        // getSavedIntents lists the pending intent's intents in order, with the bottom of the back
        // stack first.
        for (Intent intent : shadowOf(n.contentIntent).getSavedIntents()) {
            // The short class name loses its leading dot.
            String name = intent.getComponent().getShortClassName().replace(".", "");
            // Extras are sorted by key and stripped of the package prefix, so a chat intent reads
            // MessageActivity EXTRA_CHAT_ID=9 EXTRA_ITEM_ID=7; an intent without extras keeps just
            // its name.
            for (String key : intent.getExtras() == null ? new TreeSet<String>() : new TreeSet<>(intent.getExtras().keySet())) {
                name += " " + key.replace("com.elberio.bsell.", "") + "=" + intent.getExtras().get(key);
            }
            out.add(name);
        }
        return out;
    }

    @Test
    public void pushMessagesPostNotificationsThatOpenTheirScreensOverHome() {
        // notitype 001 posts on the chat channel with message as the title and detail as the text.
        // The tap opens MainActivity, then the item by itemSlug, then the chat by chatId, with id
        // passed as the item id.
        List<Notification> posted = push("notitype", "001", "id", "7", "message", "Ann wrote", "detail", "Is it new?",
                "slug", "ann", "chatId", "9", "itemSlug", "old-bike", "messageType", "0");
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals(app.getString(R.string.chat_noti_channel_id), n.getChannelId());
        assertEquals("Ann wrote", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Is it new?", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Arrays.asList("MainActivity", "ItemDetailActivity ITEM_SLUG=old-bike",
                "MessageActivity EXTRA_CHAT_ID=9 EXTRA_ITEM_ID=7"), stack(n));

        // With messageType 1, detail is not shown as text, while the back stack keeps the same
        // shape.
        n = push("notitype", "001", "id", "8", "message", "Ann sent a photo", "detail", "/uploads/none.jpg",
                "chatId", "10", "itemSlug", "old-lamp", "messageType", "1").get(0);
        assertNull(n.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals(Arrays.asList("MainActivity", "ItemDetailActivity ITEM_SLUG=old-lamp",
                "MessageActivity EXTRA_CHAT_ID=10 EXTRA_ITEM_ID=8"), stack(n));

        // notitype 002 opens the item's comments; a parentCommentId of 12 adds a second
        // CommentActivity for that parent, while 0 leaves it out.
        assertEquals(Arrays.asList("MainActivity", "ItemDetailActivity ITEM_SLUG=old-bike",
                "CommentActivity item_id=7 item_title=Old bike", "CommentActivity P_ID=12"),
                stack(push("notitype", "002", "id", "7", "message", "Bo replied", "detail", "Yes",
                        "slug", "old-bike", "parentCommentId", "12", "itemTitle", "Old bike").get(0)));
        assertEquals(Arrays.asList("MainActivity", "ItemDetailActivity ITEM_SLUG=old-bike",
                "CommentActivity item_id=7 item_title=Old bike"),
                stack(push("notitype", "002", "id", "7", "message", "Bo commented", "detail", "Nice",
                        "slug", "old-bike", "parentCommentId", "0", "itemTitle", "Old bike").get(0)));
        // Types 003 and 005 open only the item over MainActivity.
        for (String type : new String[]{"003", "005"}) {
            assertEquals(Arrays.asList("MainActivity", "ItemDetailActivity ITEM_SLUG=bike-" + type),
                    stack(push("notitype", type, "id", "7", "message", "Liked", "slug", "bike-" + type).get(0)));
        }
        // Type 004 opens the profile named by slug, with EXTRA_TAB false.
        assertEquals(Arrays.asList("MainActivity", "ProfileActivity EXTRA_TAB=false EXTRA_USER_SLUG=cy"),
                stack(push("notitype", "004", "id", "3", "message", "Cy follows you", "slug", "cy").get(0)));
    }

    @Test
    public void emptyUnknownOrMalformedPushMessagesPostNothing() {
        // No data, types 000 and 009, a missing id, a 001 message lacking several of its fields,
        // and a non-numeric parent id each post nothing.
        assertTrue(push().isEmpty());
        assertTrue(push("notitype", "000", "id", "7", "message", "Hidden", "slug", "old-bike").isEmpty());
        assertTrue(push("notitype", "009", "id", "7", "message", "Unknown", "slug", "old-bike").isEmpty());
        assertTrue(push("notitype", "003", "message", "No id", "slug", "old-bike").isEmpty());
        assertTrue(push("notitype", "001", "id", "7", "message", "No type", "chatId", "9").isEmpty());
        assertTrue(push("notitype", "002", "id", "7", "message", "Bad parent", "parentCommentId", "x").isEmpty());
    }

    // ---- token registration

    @Test
    public void newTokenWhileLoggedInIsRegisteredOnTheBackend() throws Exception {
        // While logged in, a new token is sent to the backend and marked as registered in the
        // preferences.
        User user = signIn(unique("Token Owner "));
        String token = unique("token-");
        Robolectric.buildService(FCMMessagingService.class).create().get().onNewToken(token);
        runEnqueuedWork();
        waitFor(() -> prefs.isRegisteredGcm());
        assertEquals(token, backend.user(user.fullName).gcmToken);
    }

    /**
     * Without a token the service asks FirebaseInstanceId, which gets one from Google Play services
     * (the c2dm REGISTER request to com.google.android.gms): none here, so it fails and nothing is sent.
     */
    @Test
    public void tokenIsSentOnlyWhileLoggedInWithATokenAndANetworkFailureClearsIt() throws Exception {
        // Register calls made before this test; nothing below may add one.
        int before = backend.hits("v1/register/gcm/{token}");
        // While logged out, the new token is not sent.
        Robolectric.buildService(FCMMessagingService.class).create().get().onNewToken("logged-out");
        runEnqueuedWork();

        signIn(unique("Token Holder "));
        // Sets up Firebase so that FirebaseInstanceId.getInstance works.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.elberio.bsell.firebaseinitprovider");
        // A null token makes the service ask FirebaseInstanceId for one.
        AppHelper.getInstance().startRegistrationService(app, null);
        runEnqueuedWork();
        // Waits for the same instance id task to end before checking that nothing was sent.
        Task<?> instanceId = FirebaseInstanceId.getInstance().getInstanceId();
        waitFor(instanceId::isComplete);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, backend.hits("v1/register/gcm/{token}"));
        assertFalse(prefs.isRegisteredGcm());

        // With a stored token and the backend down, a registration attempt must leave
        // isRegisteredGcm false.
        prefs.saveGcmToken("stored");
        offline(() -> {
            AppHelper.getInstance().startRegistrationService(app, "new");
            runEnqueuedWork();
            waitFor(() -> !prefs.isRegisteredGcm());
        });
    }

    // ---- image encoding

    public static class Receiver {
        final List<ImageItem> items = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        @Subscribe
        public void onImage(ImageItem item) {
            items.add(item);
            threads.add(Thread.currentThread());
        }
    }

    /**
     * Seeded random noise gives a JPEG with real, repeatable content; the orientation is then
     * written into its EXIF data.
     */
    private File jpeg(String name, int width, int height, int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        int[] noise = new int[width * height];
        for (int i = 0; i < noise.length; i++) {
            noise[i] = 0xff000000 | random.nextInt();
        }
        bitmap.setPixels(noise, 0, width, 0, 0, width, height);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    private static String size(ImageItem item) {
        // imgString is Base64 without line breaks; decoding it reports the encoded size as width x
        // height.
        byte[] jpeg = Base64.decode(item.imgString, Base64.NO_WRAP);
        Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        return decoded.getWidth() + "x" + decoded.getHeight();
    }

    @Test
    public void imageEncodedOnAWorkerThreadReachesTheScreenOnTheMainThread() throws Exception {
        File photo = jpeg("photo.jpg", 64, 48, ExifInterface.ORIENTATION_NORMAL);
        Receiver receiver = new Receiver();
        ElberioBsApplication.getBus().register(receiver);
        try {
            AppHelper.getInstance().startImageService(app, photo.getPath(), 3);
            // Takes the job work queued by startImageService straight from WorkScheduler instead
            // of running it, so onHandleWork can run on a thread the test chooses.
            Intent work = ((JobWorkItem) WorkScheduler.work.remove(0)[1]).getIntent();
            ImageService service = Robolectric.buildService(ImageService.class, work).create().get();
            // onHandleWork is not public, hence the reflection.
            Method onHandleWork = ImageService.class.getDeclaredMethod("onHandleWork", Intent.class);
            onHandleWork.setAccessible(true);
            Thread worker = new Thread(() -> {
                try {
                    onHandleWork.invoke(service, work);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            });
            worker.start();
            worker.join();
            // Nothing arrives while only the worker has run; the item reaches the receiver when
            // the main looper idles.
            assertTrue(receiver.items.isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ElberioBsApplication.getBus().unregister(receiver);
        }
        // Delivered exactly once, on the main thread.
        assertEquals(Arrays.asList(Looper.getMainLooper().getThread()), receiver.threads);
        ImageItem item = receiver.items.get(0);
        assertEquals(3, item.imgPosition);
        assertEquals(photo.getPath(), item.imgPath);
        // A 64x48 photo with normal orientation keeps its size.
        assertEquals("64x48", size(item));
    }

    @Test
    public void largePhotosAreScaledDownAndTurnedAndUnreadableOnesComeWithoutData() throws Exception {
        File large = jpeg("large.jpg", 2048, 1024, ExifInterface.ORIENTATION_ROTATE_90);
        File small = jpeg("small.jpg", 200, 100, ExifInterface.ORIENTATION_ROTATE_90);
        File broken = new File(app.getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes("UTF-8"));
        }
        // Makes Robolectric's decoder reject non-image bytes so the broken file really fails to
        // decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Receiver receiver = new Receiver();
        ElberioBsApplication.getBus().register(receiver);
        try {
            AppHelper.getInstance().startImageService(app, large.getPath(), 0);
            AppHelper.getInstance().startImageService(app, small.getPath(), 1);
            AppHelper.getInstance().startImageService(app, broken.getPath(), 2);
            runEnqueuedWork();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ElberioBsApplication.getBus().unregister(receiver);
        }
        // Items are checked in the order the three images were queued.
        assertEquals(3, receiver.items.size());
        // The 2048x1024 photo comes back at half size and turned by its 90-degree EXIF tag, giving
        // 512x1024; the 200x100 one is only turned, giving 100x200.
        assertEquals("512x1024", size(receiver.items.get(0)));
        assertEquals("100x200", size(receiver.items.get(1)));
        // The unreadable file still yields an item for its position, with no image data.
        assertEquals(2, receiver.items.get(2).imgPosition);
        assertNull(receiver.items.get(2).imgString);
    }
}
