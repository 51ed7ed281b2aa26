/*
 * A single shared helper that Android screens use to build Intents for the app's own activities,
 * start external actions (image picker, cropper, camera, share sheet, store, browser), load images
 * through Glide with fixed option sets, show one custom toast at a time, apply the user's chosen
 * font and turn server timestamps into Date objects or relative text. Most methods keep no state
 * and just return or start an Intent or a Glide request. The shared state is the last shown Toast,
 * plus a UTC date formatter and a PrettyTime instance that parseDate and formatRelativeDate both
 * use. The Activity and Fragment variants of the picker and image loaders differ only in which
 * host receives the result or owns the Glide request.
 */
package com.elberio.bsell.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.elberio.bsell.CommentActivity;
import com.elberio.bsell.EditProfileActivity;
import com.elberio.bsell.InboxActivity;
import com.elberio.bsell.ItemAddActivity;
import com.elberio.bsell.ItemDetailActivity;
import com.elberio.bsell.KeywordItemsActivity;
import com.elberio.bsell.LoginActivity;
import com.elberio.bsell.MessageActivity;
import com.elberio.bsell.ElberioBsApplication;
import com.elberio.bsell.ProfileActivity;
import com.elberio.bsell.R;
import com.elberio.bsell.ResetPhonePwActivity;
import com.elberio.bsell.ThumbnailViewActivity;
import com.elberio.bsell.UserListActivity;
import com.elberio.bsell.WebActivity;
import com.elberio.bsell.control.GlideApp;
import com.elberio.bsell.control.ElberioTypefaceSpan;
import com.elberio.bsell.fragment.MessageDialogFragment;
import com.elberio.bsell.service.FCMRegistrationService;
import com.elberio.bsell.service.ImageService;
import com.elberio.bsell.service.SyncService;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.ocpsoft.prettytime.PrettyTime;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class AppHelper {
    /**
     * Holds the one helper returned by getInstance; it is created on the first call and reused
     * after that.
     */
    static AppHelper instance;
    /**
     * The toast currently on screen, kept so the next showToastWithDuration call can cancel it
     * first and toasts do not queue up.
     */
    private Toast toast;

    /**
     * Reads timestamps shaped like year-month-day hour:minute:second. Both parseDate and
     * formatRelativeDate use it, so the UTC setting below applies to both.
     */
    DateFormat dateFormat;
    PrettyTime prettyTime;

    public AppHelper(){
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Dates are parsed as UTC
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Uses the default constructor, so relative text is measured from the current moment in
        // the device's default locale.
        this.prettyTime = new PrettyTime();
    }

    public static AppHelper getInstance(){
        if(instance == null){
            instance = new AppHelper();
        }

        return instance;
    }

    /**
     * An imageCount of exactly 1 gives single mode with ReturnMode.ALL. Any other value, including
     * 0 or a negative, gives multi mode with ReturnMode.NONE. For example, 5 gives multi mode and
     * the limit below caps the selection at 5.
     */
    private void configureImagePicker(ImagePicker imagePicker, int imageCount){
        if (imageCount == 1){
            imagePicker.returnMode(ReturnMode.ALL)
                    .single();
        }else{
            imagePicker.returnMode(ReturnMode.NONE)
                    .multi();
        }
        // Both branches share these options. start launches the picker with request code 9898, so
        // the result comes back to whichever Activity or Fragment created the ImagePicker, under
        // that code.
        imagePicker.folderMode(true)
                .toolbarFolderTitle("Photo Album")
                .toolbarImageTitle("Tap to select")
                .limit(imageCount)
                .showCamera(true)
                .imageDirectory("Camera")
                .enableLog(false)
                .theme(R.style.AppTheme_ImagePickerActivity)
                .start(9898);
    }

    /**
     * The Intent builders from here on only return the Intent without starting it, so the caller
     * chooses between startActivity and startActivityForResult.
     */
    public Intent editProfileIntent(Context context){
        return new Intent(context, EditProfileActivity.class);
    }

    public Intent loginIntent(Context context, int previousActivity){
        Intent loginIntent = new Intent(context, LoginActivity.class);
        loginIntent.putExtra("com.naingbs.previous_activity", previousActivity);
        return loginIntent;
    }

    /**
     * Targets the same CommentActivity as commentWithTitleIntent but uses the P_ID key instead of
     * item_id, so the receiving screen finds the id only under the key the caller's builder used.
     */
    public Intent commentIntent(Context context, Integer itemId){
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("com.elberio.bsell.P_ID", itemId);
        return intent;
    }

    /**
     * itemId and chatId are boxed Integers, so Java picks the Serializable overload of putExtra. A
     * null id is then stored as a null extra instead of failing on unboxing.
     */
    public Intent messageIntent(Context context, Integer itemId, Integer chatId){
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("com.elberio.bsell.EXTRA_ITEM_ID", itemId);
        intent.putExtra("com.elberio.bsell.EXTRA_CHAT_ID", chatId);
        return intent;
    }

    public Intent commentWithTitleIntent(Context context, Integer itemId, String itemTitle){
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("com.elberio.bsell.item_id", itemId);
        intent.putExtra("com.elberio.bsell.item_title", itemTitle);
        return intent;
    }

    public Intent resetPhonePasswordIntent(Context context, String phone, String phoneToken){
        Intent intent = new Intent(context, ResetPhonePwActivity.class);
        intent.putExtra("extra.PPPP_HHHH", phone);
        intent.putExtra("extra.TTTT_KKKK", phoneToken);
        return intent;
    }

    public Intent userListIntent(Context context, String slug, String title, int userType){
        Intent intent = new Intent(context, UserListActivity.class);
        intent.putExtra("com.elberio.bsell.EXTRA_SLUG", slug);
        intent.putExtra("com.elberio.bsell.EXTRA_TITLE", title);
        intent.putExtra("com.elberio.bsell.EXTRA_USER_TYPE", userType);
        return intent;
    }

    /**
     * The isCurrentUser flag is stored as a boolean under the EXTRA_TAB key. userProfileIntent
     * always passes false.
     */
    public Intent profileIntent(Context context, String slug, boolean isCurrentUser){
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("com.elberio.bsell.EXTRA_USER_SLUG", slug);
        intent.putExtra("com.elberio.bsell.EXTRA_TAB", isCurrentUser);
        return intent;
    }

    /**
     * A font index of -1 leaves the text unstyled. Any other index spans the stored typeface over
     * the whole string, from 0 to length. Any Throwable from the preferences or the span is
     * swallowed, so the caller still gets the plain text.
     */
    public SpannableString applyTypeface(String title){
        SpannableString ss = new SpannableString(title);
        try{
            if(AppPreferences.getInstance(ElberioBsApplication.getAppContext()).getFontIndex() != -1) {
                ss.setSpan(new ElberioTypefaceSpan("", AppPreferences.getInstance(ElberioBsApplication.getAppContext()).getTypeface()), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }catch(Throwable ignored){}
        return ss;
    }

    /**
     * The fixed aspect ratio together with the oval shape gives a round crop, and the output is
     * requested at 300 by 300. The builder comes back unstarted for the caller to start.
     */
    public CropImage.ActivityBuilder cropImageBuilder(Context context, Uri source){
        return CropImage.activity(source)
                .setGuidelines(CropImageView.Guidelines.ON_TOUCH)
                .setFixAspectRatio(true)
                .setCropShape(CropImageView.CropShape.OVAL)
                .setScaleType(CropImageView.ScaleType.FIT_CENTER)
                .setRequestedSize(300, 300)
                .setActivityTitle(context.getString(R.string.title_crop_image));
    }

    /**
     * Every step the caller adds to the returned sequence uses this config: a 100 ms delay and a
     * dismiss text colour taken from resources. The caller must still add the steps and start the
     * sequence.
     */
    public MaterialShowcaseSequence createShowcase(Activity activity, String text){
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(100L);
        config.setDismissTextColor(ContextCompat.getColor(activity, R.color.showcase_dismiss_button_color));

        MaterialShowcaseSequence showcaseView = new MaterialShowcaseSequence(activity, text);
        showcaseView.setConfig(config);
        return showcaseView;
    }

    public void openImagePicker(Activity activity, int imageCount){
        ImagePicker imagePicker = ImagePicker.create(activity);
        configureImagePicker(imagePicker, imageCount);
    }

    /**
     * Always loads the bundled default profile drawable, never a user photo. Integer.valueOf makes
     * Glide treat the value as a resource id.
     */
    public void loadProfileImage(Activity activity, AppCompatImageView imageView){
        GlideApp.with(activity)
                .load(Integer.valueOf(R.drawable.ic_default_profile))
                .transform(ImageTransformation.getInstance())
                .centerCrop()
                .dontAnimate()
                .into(imageView);
    }

    /**
     * The cover drawable serves as both placeholder and error image, so a path that fails to load
     * leaves the default cover in place. DiskCacheStrategy.ALL keeps both the source and the
     * transformed image on disk.
     */
    public void loadCoverImage(Activity activity, AppCompatImageView imageView, String path){
        GlideApp.with(activity)
                .load(path)
                .centerCrop()
                .priority(Priority.NORMAL)
                .placeholder(R.drawable.profile_cover)
                .error(R.drawable.profile_cover)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * No resize or crop is applied here. The image loads at IMMEDIATE priority, and the caller's
     * drawable shows while loading and on failure.
     */
    public void loadImageWithSize(Activity activity, AppCompatImageView imageView, String path, int placeholderRes){
        GlideApp.with(activity)
                .load(path)
                .priority(Priority.IMMEDIATE)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Sets no placeholder, error image or cache strategy, so Glide's defaults apply.
     */
    public void loadImageInto(Activity activity, String url, AppCompatImageView ivContentImage){
        GlideApp.with(activity)
                .load(url)
                .centerCrop()
                .into(ivContentImage);
    }

    /**
     * position is the index in photoUrls to open first. The list travels as a Serializable extra.
     */
    public void openThumbnailView(Context context, int position, ArrayList<String> photoUrls) {
        Intent intent = new Intent(context, ThumbnailViewActivity.class);
        intent.putExtra("com.elberio.bsell.EXTRA_POSITION", position);
        intent.putExtra("com.elberio.bsell.EXTRA_THUMBNAIL_LIST", photoUrls);
        context.startActivity(intent);
    }

    public void showToast(Context context, String message){
        showToastWithDuration(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Cancelling the previous toast first means rapid calls replace the message on screen instead
     * of stacking.
     */
    public void showToastWithDuration(Context context, String message, int duration){
        if(toast != null){
            toast.cancel();
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with no parent because the Toast, not a view hierarchy, will host
        // it.
        View layout = inflater.inflate(R.layout.view_toast, null);
        TextView tvMessage = layout.findViewById(R.id.tvMessage);
        tvMessage.setText(message);

        toast = new Toast(context);
        // The 40 is a vertical pixel offset from the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, 40);
        // duration is expected to be Toast.LENGTH_SHORT or Toast.LENGTH_LONG. showToast passes
        // LENGTH_SHORT.
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Changes only the view passed in, when it is a TextView or a subclass. Children of a
     * ViewGroup are not walked, and nothing changes when the font index is -1.
     */
    public void applyAppFont(View view){
        if(AppPreferences.getInstance(ElberioBsApplication.getAppContext()).getFontIndex() != -1) {
            if(view instanceof TextView) {
                ((TextView) view).setTypeface(AppPreferences.getInstance(ElberioBsApplication.getAppContext()).getTypeface());
            }
        }
    }

    /**
     * Same picker setup as openImagePicker, but the result under code 9898 is delivered to the
     * fragment.
     */
    public void openImagePickerFromFragment(Fragment fragment, int imageCount){
        ImagePicker imagePicker = ImagePicker.create(fragment);
        configureImagePicker(imagePicker, imageCount);
    }

    /**
     * GlideApp.with(fragment) ties this request to the fragment's lifecycle instead of the
     * activity's.
     */
    public void loadProfileImageFromFragment(Fragment fragment, AppCompatImageView imageView){
        GlideApp.with(fragment)
                .load(Integer.valueOf(R.drawable.ic_default_profile))
                .transform(ImageTransformation.getInstance())
                .centerCrop()
                .dontAnimate()
                .into(imageView);
    }

    public void loadImageWithSizeFromFragment(Fragment fragment, AppCompatImageView imageView, String path, int placeholderRes){
        GlideApp.with(fragment)
                .load(path)
                .priority(Priority.IMMEDIATE)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * The dialog has a single OK button and is added under the tag AlertDialog.
     */
    public void showAlertDialog(String title, String description, FragmentManager fragmentManager){
        MessageDialogFragment.newMessageInstance(title, description, "OK")
                .show(fragmentManager, "AlertDialog");
    }

    /**
     * The camera writes its full-size picture to the URI that CropImage provides for the
     * application context. The caller starts this Intent and then reads the picture from that same
     * URI.
     */
    public Intent imageCaptureIntent(){
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, CropImage.getCaptureImageOutputUri(ElberioBsApplication.getAppContext()));
    }

    public Intent inboxIntent(Context context, int tabPosition){
        Intent intent = new Intent(context, InboxActivity.class);
        intent.putExtra("com.elberio.bsell.T_POS", tabPosition);
        return intent;
    }

    public Intent itemEditIntent(Context context, Integer itemId){
        Intent intent = new Intent(context, ItemAddActivity.class);
        intent.putExtra("com.elberio.bsell.EXTRA_ITEM_ID", itemId);
        intent.putExtra("com.elberio.bsell.EXTRA_IS_EDIT", true);
        return intent;
    }

    /**
     * Returns null on any failure, including null or malformed input, and reads the text as UTC.
     */
    public Date parseDate(String dateString){
        try{
            return dateFormat.parse(dateString);
        }catch (Exception ex){
            return null;
        }
    }

    public void loadThumbnail(Activity activity, AppCompatImageView imageView, String imagePath){
        GlideApp.with(activity)
                .load(imagePath)
                .centerCrop()
                .priority(Priority.NORMAL)
                .placeholder(R.drawable.ic_item_thumbnail)
                .error(R.drawable.ic_item_thumbnail)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Like loadThumbnail but with the caller's placeholder and the shared ImageTransformation. No
     * disk cache strategy is set, so the default applies.
     */
    public void loadThumbnailWithSize(Activity activity, AppCompatImageView imageView, String imagePath, int placeholderRes){
        GlideApp.with(activity)
                .load(imagePath)
                .centerCrop()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .transform(ImageTransformation.getInstance())
                .dontAnimate()
                .into(imageView);
    }

    /**
     * The token extra is added only when one is given. A null token sends the intent without it,
     * and FCMRegistrationService.enqueueRegistration does the work.
     */
    public void startRegistrationService(Context context, String registeredToken){
        Intent intent = new Intent(context, FCMRegistrationService.class);
        if(registeredToken != null){
           intent.putExtra("com.naig.bsell.EXTRA_TTTT_KKKK", registeredToken);
        }
        FCMRegistrationService.enqueueRegistration(context, intent);
    }

    /**
     * The path and position go to ImageService through its own enqueueImage method, not
     * startService.
     */
    public void startImageService(Context context, String imagePath, int position){
        Intent intent = new Intent(context, ImageService.class);
        intent.putExtra("com.naig.bsell.EXTRA_IMG_PATH", imagePath);
        intent.putExtra("com.naig.bsell.EXTRA_IMG_POSITION", position);
        ImageService.enqueueImage(context, intent);
    }

    /**
     * Starts WebActivity straight away, with the url and the title under short keys the web screen
     * must read.
     */
    public void openWebPage(Context context, String title, String url){
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("com.elberio.bsell.lres", url);
        intent.putExtra("com.elberio.bsell.tit", title);
        context.startActivity(intent);
    }

    public void loadThumbnailFromFragment(Fragment fragment, AppCompatImageView imageView, String imagePath, int placeholderRes){
        GlideApp.with(fragment)
                .load(imagePath)
                .centerCrop()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .transform(ImageTransformation.getInstance())
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Hands a SyncService intent to the service.
     * @param context The context from which the intent is sent.
     * @return the result reported by SyncService
     */
    public boolean startSyncService(Context context){
        Intent sync = new Intent(context, SyncService.class);
        return SyncService.enqueueIfDue(context, sync);
    }

    /**
     * Always opens the profile with the current-user flag set to false.
     */
    public Intent userProfileIntent(Context context, String slug){
        return profileIntent(context, slug, false);
    }

    /**
     * Returns an empty string when parsing or formatting fails. A timestamp one hour before now,
     * read as UTC, gives text such as 1 hour ago in an English locale.
     */
    public String formatRelativeDate(String mysqlDate){
        String relativeDate = "";

        try{
            Date curDate = dateFormat.parse(mysqlDate);
            relativeDate = prettyTime.format(curDate);
        }catch(Exception ignored){}

        return relativeDate;
    }

    public void shareText(Context context, String subject, String message){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        shareIntent.setType("text/plain");

        // When no installed app accepts text/plain sends, nothing happens and nothing is shown.
        if(shareIntent.resolveActivity(context.getPackageManager()) != null){
            context.startActivity(Intent.createChooser(shareIntent, "Share With"));
        }
    }

    // This method checks if google play service is available in the device.
    public boolean isPlayServicesAvailable(Context context){
        com.google.android.gms.common.GoogleApiAvailability googleApiAvailability = com.google.android.gms.common.GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(context);
        // Any status other than SUCCESS counts as unavailable, including one where an update of
        // Play services would fix it.
        return status == com.google.android.gms.common.ConnectionResult.SUCCESS;
    }

    public Intent itemDetailIntent(Context context, String slug){
        Intent intent = new Intent(context, ItemDetailActivity.class);
        intent.putExtra("com.elberio.bsell.ITEM_SLUG", slug);
        return intent;
    }

    /**
     * Tries the market scheme first. If no store app handles it, the ActivityNotFoundException
     * switches the same Intent to the https store page. That second start is not guarded.
     */
    public void openPlayStore(Context context){
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        try {
            marketIntent.setData(Uri.parse("market://details?id="
                    + context.getPackageName()));
            context.startActivity(marketIntent);
        } catch (android.content.ActivityNotFoundException anfe) {
            marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                    + context.getPackageName()));
            context.startActivity(marketIntent);
        }
    }

    public Intent keywordItemsIntent(Context context, String keyword){
        Intent intent = new Intent(context, KeywordItemsActivity.class);
        intent.putExtra("com.elberio.bsell.EXTRA_KEYWORD", keyword);
        return intent;
    }

    /**
     * Starts the fb scheme Intent without a resolveActivity check, so if no app handles that
     * scheme, startActivity throws ActivityNotFoundException to the caller.
     */
    public void openFacebookPage(Context context){
            String url = "fb://page/0000000000000000";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
    }

    /**
     * The shared text is the share message resource followed directly by the package name. An
     * ActivityNotFoundException from the chooser is swallowed.
     */
    public void shareApp(Context context){
        try {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT,
                    context.getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT,
                    context.getString(R.string.share_app_message)
                            + context.getPackageName());
            intent.setType("text/plain");
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.title_share_with)));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Checks for a handler before starting. If none is found, the user sees a toast instead of a
     * crash.
     */
    public void openUrl(Context context, String url){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }else{
            showToast(context, "No app found");
        }
    }
}
