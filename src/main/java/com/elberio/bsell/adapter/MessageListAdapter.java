/*
 * Shows a conversation for MessageActivity on top of BaseListAdapter's trailing progress/empty
 * row. getItemType picks one of four bubble layouts from the message type and sender, and
 * getLayoutRes maps that type to a layout. MessageViewHolder.bind fills each row from
 * activity.messages and shows a date divider only where the day label differs from the next
 * message's. The shared date fields are scratch values overwritten on every bind. Tapping an
 * avatar opens the sender's profile, and tapping an image opens a viewer over all image messages.
 */
package com.elberio.bsell.adapter;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.elberio.bsell.MessageActivity;
import com.elberio.bsell.R;
import com.elberio.bsell.api.model.Message;
import com.elberio.bsell.utils.AppHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MessageListAdapter extends BaseListAdapter<MessageActivity, MessageListAdapter.MessageViewHolder> {

    /**
     * Scratch values reused by every bind call. They mean something only during a single bind,
     * never across rows.
     */
    Date messageDate, nextMessageDate;
    String dateLabel, nextDateLabel;
    DateFormat dateFormat, timeFormat;

    public MessageListAdapter(MessageActivity activity) {
        super(activity);
        // Both formatters use the device's current time zone, so send times and day labels follow
        // the local clock. d/M/yyyy prints day and month without zero padding, and h:mm a gives a
        // 12-hour time with a marker.
        TimeZone tz = TimeZone.getTimeZone(Calendar.getInstance().getTimeZone().getID());
        dateFormat = new SimpleDateFormat("d/M/yyyy");
        dateFormat.setTimeZone(tz);
        timeFormat = new SimpleDateFormat("h:mm a");
        timeFormat.setTimeZone(tz);
    }

    private String formatTime(Date time) {
        return timeFormat.format(time);
    }

    private String formatDateLabel(Date date) {
        // A date counts as yesterday when adding one day to it lands on today. Anything older
        // falls back to the d/M/yyyy text. bind compares these labels as strings, so two messages
        // on the same older day share one label.
        if (DateUtils.isToday(date.getTime()))
            return activity.getString(R.string.today);
        else if (DateUtils.isToday(date.getTime() + DateUtils.DAY_IN_MILLIS))
            return activity.getString(R.string.yesterday);
        else
            return dateFormat.format(date);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return createMessageViewHolder(parent, viewType);
    }

    void bindMessage(MessageViewHolder messageViewHolder, final int position) {
        messageViewHolder.bind(position);
    }

    // 2/3: text message sent by the current user / by someone else, 4/5: the same for image messages
    @Override
    int getItemType(int position) {
        Message message = activity.messages.get(position);
        if (message.messageType != 1) {
            // The message counts as the current user's when senderId equals
            // activity.currentUserId. getLayoutRes then picks a right-hand layout for it.
            if (message.senderId.equals(activity.currentUserId))
                return 2;
            else
                return 3;
        } else {
            if (message.senderId.equals(activity.currentUserId))
                return 4;
            else
                return 5;
        }
    }

    public MessageViewHolder createMessageViewHolder(ViewGroup parent, final int viewType) {
        // Inflated against parent without attaching, because RecyclerView adds the row itself.
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(viewType), parent, false));
    }

    @Override
    void bindItem(MessageViewHolder holder, int position) {
        bindMessage(holder, position);
    }

    @Override
    int getLayoutRes(int viewType) {
        // Types 0 and 1, the trailing progress and empty rows, fall through to the base class
        // layouts.
        switch (viewType) {
            case 2:
                return R.layout.view_message_right;
            case 3:
                return R.layout.view_message_left;
            case 4:
                return R.layout.view_message_image_right;
            case 5:
                return R.layout.view_message_image_left;
            default:
                return super.getLayoutRes(viewType);
        }
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivProfile)
        AppCompatImageView ivProfile;
        @BindView(R.id.tvMessage)
        @Nullable
        AppCompatTextView tvMessage;
        @BindView(R.id.tvSendDate)
        @Nullable
        AppCompatTextView tvSendDate;
        @BindView(R.id.tvSeen)
        @Nullable
        AppCompatTextView tvSeen;
        @BindView(R.id.ivMessage)
        @Nullable
        AppCompatImageView ivMessage;
        @BindView(R.id.tvDateDivider)
        @Nullable
        AppCompatTextView tvDateDivider;

        /**
         * Remembered so the click handlers can find the message this holder currently shows.
         */
        int position;

        public MessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position) {
            Message message = activity.messages.get(position);
            this.position = position;

            try {
                messageDate = AppHelper.getInstance().parseDate(message.createdAt);
                dateLabel = formatDateLabel(messageDate);
                // Each row compares its own label with the label of the message after it. If
                // messages 3 and 4 both read Today, row 3 hides its divider. The last message
                // always shows one, so a divider appears on the final message of each day in list
                // order.
                if (position < activity.messages.size() - 1) {
                    nextMessageDate = AppHelper.getInstance().parseDate(activity.messages.get(position + 1).createdAt);
                    nextDateLabel = formatDateLabel(nextMessageDate);
                    if (dateLabel.equals(nextDateLabel)) {
                        tvDateDivider.setVisibility(View.GONE);
                    } else {
                        tvDateDivider.setText(dateLabel);
                        tvDateDivider.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvDateDivider.setText(dateLabel);
                    tvDateDivider.setVisibility(View.VISIBLE);
                }
                tvSendDate.setText(formatTime(messageDate));
            } catch (Exception e) {
                tvDateDivider.setVisibility(View.GONE);

                tvSendDate.setText(AppHelper.getInstance().formatRelativeDate(message.createdAt));
            }

            AppHelper.getInstance().loadThumbnailWithSize(activity, ivProfile, message.getProfileImage(), R.drawable.ic_default_profile);

            // Only a layout that has a seen label shows it, and only on the message whose id
            // equals activity.lastReadId.
            if (tvSeen != null)
                tvSeen.setVisibility(activity.lastReadId.equals(message.id) ? View.VISIBLE : View.GONE);

            // Image messages load the image view; any other type puts the text into tvMessage.
            if (message.messageType == 1)
                AppHelper.getInstance().loadThumbnail(activity, ivMessage, message.getMessageImage());
            else
                tvMessage.setText(message.message);
        }

        @Optional
        @OnClick(R.id.ivProfile)
        public void userProfile() {
            activity.startActivity(AppHelper.getInstance().userProfileIntent(activity, activity.messages.get(position).senderSlug));
        }

        @Optional
        @OnClick(R.id.ivMessage)
        public void viewImageMessage() {
            // Collects the message field of every image message, in list order, so the viewer can
            // page through all images in the conversation.
            ArrayList<String> imageMessageUrls = new ArrayList<>();
            for (Message message : activity.messages) {
                if (message.messageType == 1)
                    imageMessageUrls.add(message.message);
            }
            // The start index is the first match of this message's value, so two image messages
            // with the same value both open at the earlier one.
            if (!imageMessageUrls.isEmpty())
                AppHelper.getInstance().openThumbnailView(activity, imageMessageUrls.indexOf(activity.messages.get(position).message), imageMessageUrls);
        }
    }
}
