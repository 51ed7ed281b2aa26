/*
 * Turns each incoming push message that carries a data payload into a notification whose tap opens
 * a chosen stack of screens. onMessageReceived copies the payload into the instance fields first,
 * then picks an open* method by the "notitype" code. That method builds the back stack from itemId
 * and slug and passes it to showNotification, which reads message, detail and imageSrc to build
 * and post the notification. Because those fields are shared, the open* methods and
 * showNotification are only correct right after onMessageReceived has filled them. onNewToken
 * hands a refreshed token to the registration path, but only while a user is logged in.
 */
package com.elberio.bsell.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.elberio.bsell.MainActivity;
import com.elberio.bsell.R;
import com.elberio.bsell.api.BaseService;
import com.elberio.bsell.utils.AppHelper;
import com.elberio.bsell.utils.AppPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Map;

public class FCMMessagingService extends FirebaseMessagingService {

    /**
     * These fields hold the payload of the message being handled; onMessageReceived overwrites
     * them each time before any open* method or showNotification reads them.
     */
    private String notiType = "000";
    private Integer itemId = 0;
    private String message = "";
    private String detail = "";
    private String slug = "";
    private String imageSrc = null;
    private String userName = "";

    public FCMMessagingService() {
    }

    /**
     * Builds one notification from the shared fields: message becomes the title and ticker,
     * imageSrc the large icon, and detail either the expanded text or, when hasImage is true, a
     * relative image path that is turned into a full URL and shown as a big picture. Both images
     * are fetched over the network on the calling thread before posting.
     */
    private void showNotification(TaskStackBuilder taskBuilder, boolean hasImage) {

        // The channel is created before posting because on Android O and later a notification sent
        // to a channel id that does not exist is not shown; creating a channel again with the same
        // id does not duplicate it.
        createChannel();
        int notificationId = generateNotificationId();

        // The channel id here must match the one createChannel registers. FLAG_ONE_SHOT lets the
        // tap's pending intent be used once, and the notification id doubles as its request code.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, getString(R.string.chat_noti_channel_id))
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(message)
                .setTicker(message)
                .setNumber(0)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true)
                .setContentIntent(taskBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_ONE_SHOT));


        // When the image cannot be fetched or decoded, loadBitmap returns null and the
        // notification keeps only the small icon.
        Bitmap bigIcon = loadBitmap(imageSrc);
        if (bigIcon != null)
            mBuilder.setLargeIcon(bigIcon);

        if (hasImage) {
            Bitmap pic = loadBitmap(BaseService.toFullUrl(detail));
            // If the picture fails to load, no style and no content text are set, so only the
            // title shows.
            if (pic != null)
                mBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(pic));
        } else {
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(detail)).setContentText(detail);
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // Each post gets a new id, so a new message does not replace the one already shown; as
        // the tap's request code it keeps each tap on its own screens.
        notificationManager.notify(notificationId, mBuilder.build());
    }

    /**
     * The tap opens the chat with receiver for the current itemId, with the item's detail page and
     * then the main screen behind it, so Back walks chat → item → main.
     */
    private void openChat(Integer receiver, String itemSlug)  {

        Intent messageIntent = AppHelper.getInstance().messageIntent(this, itemId, receiver);
        Intent hIntent = new Intent(this, MainActivity.class);

        TaskStackBuilder taskBuilder = TaskStackBuilder.create(this)
                .addNextIntentWithParentStack(hIntent)
                .addNextIntent(AppHelper.getInstance().itemDetailIntent(this, itemSlug))
                .addNextIntent(messageIntent);

        showNotification(taskBuilder, false);
    }

    /**
     * The slug field is used here as the profile's slug, taken from the same payload key that item
     * notifications use.
     */
    private void openUserProfile() {

        Intent hIntent = new Intent(this, MainActivity.class);

        TaskStackBuilder taskBuilder = TaskStackBuilder.create(this)
                .addNextIntentWithParentStack(hIntent)
                .addNextIntent(AppHelper.getInstance().userProfileIntent(this, slug));

        showNotification(taskBuilder, false);
    }

    /**
     * Builds the same screen stack as openChat and differs only in asking showNotification to show
     * detail as a picture.
     */
    private void openImageChat(Integer receiver, String itemSlug)  {

        Intent messageIntent = AppHelper.getInstance().messageIntent(this, itemId, receiver);
        Intent hIntent = new Intent(this, MainActivity.class);

        TaskStackBuilder taskBuilder = TaskStackBuilder.create(this)
                .addNextIntentWithParentStack(hIntent)
                .addNextIntent(AppHelper.getInstance().itemDetailIntent(this, itemSlug))
                .addNextIntent(messageIntent);

        showNotification(taskBuilder, true);
    }

    /**
     * Returns null for a null or empty src, on any IOException (a malformed URL included), or when
     * the bytes do not decode into an image.
     */
    private Bitmap loadBitmap(String src) {

        try {
            if (src != null && !src.isEmpty()) {
                URL url = new URL(src);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                // The try-with-resources closes the stream before the finally block runs, so the
                // connection is released only after its stream is closed.
                try (InputStream input = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(input);
                } finally {
                    connection.disconnect();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    private void openItemPage() {
        Intent hIntent = new Intent(this, MainActivity.class);

        TaskStackBuilder taskBuilder = TaskStackBuilder.create(this)
                .addNextIntentWithParentStack(hIntent)
                .addNextIntent(AppHelper.getInstance().itemDetailIntent(this, slug));

        showNotification(taskBuilder, false);
    }

    /**
     * Stack: main screen, the item page for slug, then the comment list for itemId titled
     * itemTitle. A non-zero parentId adds one more screen for that comment's thread; 0 leaves the
     * comment list on top.
     */
    private void openComment(Integer parentId, String itemTitle) {

        Intent hIntent = new Intent(this, MainActivity.class);

        TaskStackBuilder taskBuilder = TaskStackBuilder.create(this)
                .addNextIntentWithParentStack(hIntent)
                .addNextIntent(AppHelper.getInstance().itemDetailIntent(this, slug))
                .addNextIntent(AppHelper.getInstance().commentWithTitleIntent(this, itemId, itemTitle));

        if (parentId != 0)
            taskBuilder.addNextIntent(AppHelper.getInstance().commentIntent(this, parentId));

        showNotification(taskBuilder, false);
    }

    /**
     * Registers the channel the notifications are posted to, with default importance and its
     * content visible on the lock screen.
     */
    private void createChannel() {

        // notification channels exist from Android O on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    getString(R.string.chat_noti_channel_id),
                    getString(R.string.chat_noti_channel_title),
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            notificationChannel.setDescription(getString(R.string.chat_noti_channel_desc));

            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Uses the last five digits of the current time in milliseconds: for example 1700000012345 ms
     * gives "12345", which becomes 12345. Ids therefore fall between 0 and 99999 and repeat every
     * 100 seconds. Two posts within the same millisecond get the same id, so the later one
     * replaces the earlier. Any exception falls back to 1.
     */
    private int generateNotificationId() {
        try {
            String timestamp = String.valueOf(new Date().getTime());

            return Integer.valueOf(timestamp.substring(timestamp.length() - 5));
        } catch (Exception e) {
            return 1;
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        try {
            // Only data payloads are handled; a message with an empty data map posts nothing from
            // here.
            if (remoteMessage.getData().size() > 0) {
                Map<String, String> data = remoteMessage.getData();
                Log.e("MyFirebaseMsgService", "DATA : " + remoteMessage.getData().toString());

                notiType = data.get("notitype");
                // A missing or non-numeric "id" makes parseInt throw NumberFormatException, which
                // is caught below, so no notification is posted and the fields set above stay
                // half-updated.
                itemId = Integer.parseInt(data.get("id"));
                message = data.get("message");
                detail = data.get("detail");
                slug = data.get("slug");
                imageSrc = data.get("imageSrc");
                userName = data.get("userName");

                // A message without a sender image falls back to the default profile image. Both
                // forms are then expanded into a full URL.
                if (imageSrc == null) imageSrc = BaseService.defaultProfileImage;
                imageSrc = BaseService.toFullUrl(imageSrc);

                // A null type or "000" posts nothing. Any code not listed in the switch also falls
                // through silently.
                if (notiType != null && !notiType.equals("000")) {

                    switch (notiType) {
                        case "001":
                            // A chat message needs "chatId" and "messageType". messageType "1"
                            // marks an image message whose detail is an image path. If either key
                            // is missing, an exception is thrown and caught below.
                            Integer receiver = Integer.parseInt(data.get("chatId"));
                            String itemSlug = data.get("itemSlug");

                            if (data.get("messageType").equals("1")) {
                                openImageChat(receiver, itemSlug);
                            } else {
                                openChat(receiver, itemSlug);
                            }

                            break;
                        // "003" and "005" open the item page. "002" also needs "parentCommentId"
                        // and "itemTitle" to open the comment stack.
                        case "003":
                        case "002":
                        case "005":
                            if (notiType.equals("002")) {
                                Integer parentId = Integer.parseInt(data.get("parentCommentId"));
                                String itemTitle = data.get("itemTitle");
                                openComment(parentId, itemTitle);
                            } else {
                                openItemPage();
                            }
                            break;

                        case "004":
                            openUserProfile();
                            break;
                    }

                }
            }
        } catch (NullPointerException e) {
            // Any malformed payload ends here: the failure is logged and nothing is shown.
            Log.e("MyFirebaseMsgService", "NULL : " + e.getMessage());
        } catch (Exception e) {
            Log.e("MyFirebaseMsgService", "EXCEPTION : " + e.getMessage());
        }
    }

    @Override
    public void onNewToken(String token) {
        // While logged out, the new token is not sent to the server from here.
        super.onNewToken(token);
        AppPreferences p = AppPreferences.getInstance(this);
        if (p.isLoggedIn())
            AppHelper.getInstance().startRegistrationService(this, token);
    }
}
