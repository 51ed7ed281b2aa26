/*
 * Drives the chat screen and the three-tab inbox against the local backend. Helpers insert users,
 * items, chats and messages straight into the backend's lists under its lock. Tests then open
 * MessageActivity or InboxActivity through AppHelper's intents and run the main looper until
 * answers arrive. Assertions check both the screens (row texts, row view types, toasts, started
 * intents) and the backend's records, including each chat's lastRead and archived state, which are
 * read by reflection. Message lists are reversed, so adapter position 0 is the newest message.
 */
package com.elberio.bsell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.elberio.bsell.fragment.BaseListFragment;
import com.elberio.bsell.fragment.InboxFragment;
import com.elberio.bsell.utils.AppHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.elberio.bsell.CommentsTest.item;
import static com.elberio.bsell.CommentsTest.seller;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends BaseAppTest {

    /**
     * The backend's record of the user that signedIn() last signed in; it is null until then, so
     * chat(me, …) and say(c, me, …) need signedIn() to have run first.
     */
    private BackendServer.User me;

    /**
     * Signs a new unique buyer into the app and looks up the backend user by the email it got
     * back, so me and the app's stored login are one account.
     */
    private BackendServer.User signedIn() {
        me = backend.user(signIn("Buyer").email);
        return me;
    }

    /** A chat about a new item of the seller. */
    private static BackendServer.Chat chat(BackendServer.User buyer, BackendServer.User seller) {
        // Each call makes a fresh item, so two chats made this way with one seller are about
        // different items.
        return chat(buyer, item(seller));
    }

    /**
     * The seller comes from the item's owner rather than a parameter. Every helper in these tests
     * that changes the backend's lists holds its lock, as this one does.
     */
    private static BackendServer.Chat chat(BackendServer.User buyer, BackendServer.Item it) {
        synchronized (backend) {
            BackendServer.Chat c = backend.new Chat();
            c.itemId = it.id;
            c.buyerId = buyer.id;
            c.sellerId = it.ownerId;
            backend.chats.add(c);
            return c;
        }
    }

    /**
     * Appends to the chat's list, so call order is message order: the last say() is the newest and
     * shows at position 0 of the reversed screen list. As the tests use them, type 0 is a text and
     * type 1 a picture whose text is its path.
     */
    private static BackendServer.Message say(BackendServer.Chat c, BackendServer.User from, int type, String text) {
        synchronized (backend) {
            BackendServer.Message m = backend.new Message();
            m.chatId = c.id;
            m.senderId = from.id;
            m.type = type;
            m.text = text;
            c.messages.add(m);
            return m;
        }
    }

    /** The stand-in's per-user chat state: "lastRead" (user to message id) or "archived" (users). */
    @SuppressWarnings("unchecked")
    private static <T> T state(BackendServer.Chat c, String name) throws Exception {
        // Reflection returns the chat's live map or collection rather than a copy, so put/add on
        // the result changes the backend's state directly. The unchecked cast fails only when the
        // caller uses a wrongly typed value.
        java.lang.reflect.Field f = BackendServer.Chat.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(c);
    }

    private static View row(RecyclerView rv, int position) {
        // RecyclerView binds only rows near the viewport, so the row is scrolled to and the looper
        // run until its holder exists. A position past the adapter's end makes waitFor fail after
        // 10 s.
        rv.scrollToPosition(position);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int side(RecyclerView rv, int position) {
        // Binds the row first so the holder lookup can't be null. Chat rows: 2 is the user's own
        // text, 3 the other side's text, 4 the user's own picture. Inbox rows: a thread marked
        // read has type 2.
        row(rv, position);
        return rv.findViewHolderForAdapterPosition(position).getItemViewType();
    }

    private static String toast() {
        // The first visible text of the latest toast's view; fails with a NullPointerException if
        // no toast has been shown.
        return texts(ShadowToast.getLatestToast().getView()).get(0);
    }

    private MessageActivity chatScreen(int itemId, int chatId) {
        // A chatId of -1 opens a chat that does not yet exist on the backend, as sendsATextMessage
        // does. Non-null messages means the first answer has arrived.
        MessageActivity a = launch(MessageActivity.class,
                AppHelper.getInstance().messageIntent(RuntimeEnvironment.getApplication(), itemId, chatId));
        waitFor(() -> a.messages != null);
        return a;
    }

    /** The item's page, its chat button tapped. */
    private ItemDetailActivity chatFromItem(BackendServer.Item it) {
        // The chat button acts only once the item is loaded. The caller reads what the tap
        // started: the chat when signed in, LoginActivity for a result when signed out.
        ItemDetailActivity detail = launch(ItemDetailActivity.class,
                AppHelper.getInstance().itemDetailIntent(RuntimeEnvironment.getApplication(), it.slug));
        waitFor(() -> detail.item != null);
        click(detail.findViewById(R.id.llChat));
        return detail;
    }

    private static void send(MessageActivity a, String text) {
        // click() also runs the looper, so a blank text's rejection can be checked right away; a
        // real post answers later on the looper.
        a.etMessage.setText(text);
        click(a.ivSend);
    }

    @Test
    public void opensTheChatWithASellerFromTheItem() throws Exception {
        BackendServer.User seller = seller();
        BackendServer.Item it = item(seller);
        BackendServer.Chat c = chat(signedIn(), it);
        // Hi is the oldest message. Making it the seller's lastRead means the seller has seen Hi
        // and nothing newer, so only Hi's row should carry the seen label.
        BackendServer.Message hi = say(c, me, 0, "Hi");
        say(c, seller, 0, "Hello");
        say(c, me, 0, "Is it sold?");
        ChatTest.<Map<Integer, Integer>>state(c, "lastRead").put(seller.id, hi.id);

        ItemDetailActivity detail = chatFromItem(it);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The item page passes chat id -1 even though this chat exists; the screen finds the chat
        // from the item, as the three loaded messages show.
        assertEquals(-1, intent.getIntExtra("com.elberio.bsell.EXTRA_CHAT_ID", 0));
        MessageActivity a = launch(MessageActivity.class, intent);
        waitFor(() -> a.messages != null);

        assertEquals(seller.fullName, a.tvTitle.getText().toString());
        assertEquals(it.title, a.tvItemName.getText().toString());
        assertEquals(it.amount, a.tvItemPrice.getText().toString());
        assertEquals(View.VISIBLE, a.itemContainer.getVisibility());
        // Reversed order: row 0 is "Is it sold?" (mine, type 2), row 1 is "Hello" (seller, type
        // 3), row 2 is "Hi" with the seen label.
        RecyclerView rv = a.rvMessageList;
        assertTrue(texts(row(rv, 0)).contains("Is it sold?"));
        assertEquals(2, side(rv, 0));
        assertEquals(3, side(rv, 1));
        assertTrue(texts(row(rv, 2)).containsAll(java.util.Arrays.asList("Hi", a.getString(R.string.seen))));
        assertFalse(texts(row(rv, 0)).contains(a.getString(R.string.seen)));
        // One divider heads the day's messages (oldest at the bottom of the reversed list).
        assertEquals(View.VISIBLE, row(rv, 2).findViewById(R.id.tvDateDivider).getVisibility());
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.tvDateDivider).getVisibility());

        // The item name opens the item by its slug; the title opens the seller's profile by the
        // seller's slug.
        click(a.tvItemName);
        assertEquals(it.slug, shadowOf(a).getNextStartedActivity().getStringExtra("com.elberio.bsell.ITEM_SLUG"));
        click(a.tvTitle);
        assertEquals(seller.slug, shadowOf(a).getNextStartedActivity().getStringExtra("com.elberio.bsell.EXTRA_USER_SLUG"));
    }

    @Test
    public void chatRules_loggedOutLogsInFirst_newChatShowsTheItem_deletedItemShowsTheError() {
        BackendServer.User seller = seller();
        BackendServer.Item it = item(seller);
        // Signed out, the chat button starts LoginActivity for a result instead of the chat.
        ItemDetailActivity detail = chatFromItem(it);
        Intent login = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        signedIn();
        // The login is stored before RESULT_OK is fed back, so the item page then goes on to start
        // the chat.
        shadowOf(detail).receiveResult(login, Activity.RESULT_OK, new Intent());
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());

        MessageActivity a = launch(MessageActivity.class, chat);
        waitFor(() -> a.messages != null);
        // A chat with no messages still names the item and the seller; the typing and connecting
        // labels stay hidden.
        assertEquals(0, a.messages.size());
        assertEquals(it.title, a.tvItemName.getText().toString());
        assertEquals(seller.fullName, a.tvTitle.getText().toString());
        assertEquals(View.GONE, a.tvTyping.getVisibility());
        assertEquals(View.GONE, a.tvConnecting.getVisibility());
        // Closed here rather than left for @After, so only the second screen is open when its
        // answers arrive.
        close(a);

        BackendServer.Chat c = chat(me, seller);
        synchronized (backend) {
            // With the chat's item gone from the backend, loading fails: the screen hides its
            // loading view, shows the generic error toast and stays open instead of finishing.
            backend.items.removeIf(i -> i.id == c.itemId);
        }
        MessageActivity gone = launch(MessageActivity.class,
                AppHelper.getInstance().messageIntent(RuntimeEnvironment.getApplication(), c.itemId, c.id));
        waitFor(() -> gone.rlLoading.getVisibility() == View.GONE);
        assertEquals(gone.getString(R.string.error_something_wrong), toast());
        assertFalse(gone.isFinishing());
    }

    @Test
    public void sendsATextMessage() {
        BackendServer.User seller = seller();
        BackendServer.Item it = item(seller);
        signedIn();
        MessageActivity a = chatScreen(it.id, -1);
        // Baseline count of post calls; the final posts + 2 check proves the blank send added
        // none.
        int posts = backend.hits("v1/item/{itemId}/post/chat");
        send(a, "   ");
        // Whitespace only: no progress bar, and nothing is posted.
        assertEquals(View.GONE, a.pbPostMessage.getVisibility());

        send(a, " Still available? ");
        // The text shows trimmed, and the field is cleared after sending.
        waitFor(() -> texts(a.rvMessageList).contains("Still available?"));
        assertEquals("", a.etMessage.getText().toString());
        assertEquals(2, side(a.rvMessageList, 0));
        // The second send goes into the chat the first send created, as the equal chatIds show,
        // and becomes row 0 as the newest.
        send(a, "Tomorrow?");
        waitFor(() -> texts(row(a.rvMessageList, 0)).contains("Tomorrow?"));
        assertEquals(posts + 2, backend.hits("v1/item/{itemId}/post/chat"));
        assertEquals(backend.message("Still available?").chatId, backend.message("Tomorrow?").chatId);
    }

    @Test
    public void sendsAPictureAndOpensTheTappedOne() throws Exception {
        BackendServer.User seller = seller();
        BackendServer.Chat c = chat(signedIn(), seller);
        // Two pictures around a text. In the reversed list, new.png is row 0, "Look" row 1 and
        // old.png row 2.
        say(c, seller, 1, "/uploads/old.png");
        say(c, seller, 0, "Look");
        say(c, seller, 1, "/uploads/new.png");
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // Writes a 64x48 PNG to the public pictures folder so the image picker has a file to list.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "bike.png"));

        MessageActivity a = chatScreen(c.itemId, c.id);
        // Tapping old.png opens the viewer at position 1 of a list that holds only the pictures,
        // newest first: new.png at 0, old.png at 1.
        click(row(a.rvMessageList, 2).findViewById(R.id.ivMessage));
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(ThumbnailViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("com.elberio.bsell.EXTRA_POSITION", -1));
        assertEquals("/uploads/old.png",
                viewer.getStringArrayListExtra("com.elberio.bsell.EXTRA_THUMBNAIL_LIST").get(1));

        click(a.findViewById(R.id.llChooseImage));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // The picker runs on the chat screen's own request intent. Its list's first entry is
        // clicked, and the picker's result intent is handed back as RESULT_OK.
        Activity picker = launch(com.esafirm.imagepicker.features.ImagePickerActivity.class, pick);
        ((ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2))
                .performItemClick(null, 0, 0);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The upload is enqueued JobIntentService work, so the progress bar stays up until
        // runEnqueuedWork() runs it on this thread. The fourth message then shows as the user's
        // own picture: a type 4 row, stored as type 1 with me as sender.
        assertEquals(View.VISIBLE, a.pbPostMessage.getVisibility());
        runEnqueuedWork();
        waitFor(() -> a.messages.size() == 4);
        assertEquals(4, side(a.rvMessageList, 0));
        assertEquals(View.GONE, a.pbPostMessage.getVisibility());
        assertEquals(1, c.messages.get(3).type);
        assertEquals(me.id, c.messages.get(3).senderId);
    }

    /**
     * Opens the inbox with this tab in front: 0 inbox, 1 archived, 2 activities, the order
     * titles() reads.
     */
    private InboxActivity inbox(int tab) {
        return launch(InboxActivity.class, AppHelper.getInstance().inboxIntent(RuntimeEnvironment.getApplication(), tab));
    }

    @SuppressWarnings("unchecked")
    private static <T extends BaseListFragment> T tab(InboxActivity a, int position) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; the result
        // is null for a page the pager hasn't created.
        return (T) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpInbox + ":" + position);
    }

    private static List<String> titles(InboxActivity a) {
        List<String> out = new ArrayList<>();
        // Reads exactly three tabs. A title may carry a count in parentheses, such as "Inbox (1)",
        // as the tests below expect.
        for (int i = 0; i < 3; i++) out.add(a.tlInbox.getTabAt(i).getText().toString());
        return out;
    }

    private static RecyclerView list(BaseListFragment f) {
        // Every tab's list has the id rvInbox, so it is looked up in the fragment's own view; the
        // activity's lookup could return another tab's list.
        return f.getView().findViewById(R.id.rvInbox);
    }

    /** Waits for the tab's last (empty) page, so no answer of it is still on its way. */
    private static void loaded(BaseListFragment f) {
        // Row items.size() is one past the last thread; scrolling there reaches the list's end.
        // The wait ends only once an empty page has answered (noMoreData) and no request is
        // pending, so no late answer changes items during the assertions.
        waitFor(() -> f.items != null);
        row(list(f), f.items.size());
        waitFor(() -> f.noMoreData && !f.isLoading);
    }

    @Test
    public void inboxShowsThreeTabsWithCountsAndOnlyTheTabInFrontReceives() throws Exception {
        BackendServer.User other = seller();
        signedIn();
        say(chat(me, other), other, 0, "Ping");
        BackendServer.Chat old = chat(me, other);
        say(old, other, 0, "Old news");
        // Adding me to the chat's archived set puts this chat in the Archived tab.
        ChatTest.<Collection<Integer>>state(old, "archived").add(me.id);

        InboxActivity a = inbox(1);
        InboxFragment inbox = tab(a, 0), archived = tab(a, 1);
        // With tab 1 in front, the archived and activities tabs load. The inbox tab exists beside
        // them but has made no request (items null), and its title has no count yet.
        loaded(archived);
        waitFor(() -> tab(a, 2).items != null);
        assertEquals(1, a.vpInbox.getCurrentItem());
        assertEquals(1, archived.items.size());
        assertTrue(texts(list(archived)).contains("Old news"));
        assertNull(inbox.items);
        assertEquals(java.util.Arrays.asList("Inbox", "Archived", "Activities"), titles(a));

        // In front, the inbox loads its one unread thread and its title shows the count; the
        // archived tab still has one row.
        a.vpInbox.setCurrentItem(0);
        loaded(inbox);
        assertEquals(java.util.Arrays.asList("Inbox (1)", "Archived", "Activities"), titles(a));
        assertEquals(1, inbox.items.size());
        assertTrue(texts(list(inbox)).contains("Ping"));
        assertEquals(1, archived.items.size());
    }

    /** Long-presses the row and picks the context menu entry with this title. */
    private static void menu(RecyclerView rv, int position, int title) {
        row(rv, position).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        android.widget.ListAdapter items = dialog.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (String.valueOf(items.getItem(i)).equals(rv.getContext().getString(title))) shadowOf(dialog).clickOnItem(i);
        }
        waitFor(() -> true);
    }

    @Test
    public void inboxActionsOnThreads() throws Exception {
        BackendServer.User other = seller();
        signedIn();
        // Made gamma first and alpha last; the assertions below rely on the inbox listing alpha at
        // row 0, beta at 1 and gamma at 2.
        BackendServer.Chat gamma = chat(me, other), beta = chat(me, other), alpha = chat(me, other);
        say(gamma, other, 0, "Gamma");
        say(beta, other, 0, "Beta");
        say(alpha, other, 0, "Alpha");
        InboxActivity a = inbox(0);
        InboxFragment inbox = tab(a, 0), archived = tab(a, 1);
        loaded(inbox);
        RecyclerView rv = list(inbox);

        // Marking row 0 (alpha) read sets my lastRead in alpha to its only message's id and turns
        // the row into type 2.
        menu(rv, 0, R.string.title_mark_read_message);
        waitFor(() -> inbox.items.get(0).isRead);
        assertEquals(a.getString(R.string.message_mark_as_read), toast());
        assertEquals(2, side(rv, 0));
        assertEquals(Integer.valueOf(alpha.messages.get(0).id), ChatTest.<Map<Integer, Integer>>state(alpha, "lastRead").get(me.id));

        // Archiving row 1 (beta) drops it from the inbox, leaving alpha and gamma.
        menu(rv, 1, R.string.title_archive_message);
        waitFor(() -> inbox.items.size() == 2);
        assertEquals(a.getString(R.string.message_archived_msg), toast());
        assertTrue(ChatTest.<Collection<Integer>>state(beta, "archived").contains(me.id));

        // Delete asks for confirmation in a second dialog; after its positive button, row 1 (now
        // gamma) is gone.
        menu(rv, 1, R.string.title_delete_message);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> inbox.items.size() == 1);
        assertEquals(a.getString(R.string.message_deleted_msg), toast());
        assertFalse(texts(rv).contains("Gamma"));

        a.vpInbox.setCurrentItem(1);
        loaded(archived);
        menu(list(archived), 0, R.string.title_move_inbox);
        waitFor(() -> archived.items.isEmpty());
        assertEquals(a.getString(R.string.message_move_to_inbox), toast());
        // Moving beta back removes me from its archived set, yet the inbox tab, now behind, still
        // holds one row.
        assertEquals(1, inbox.items.size());
        assertFalse(ChatTest.<Collection<Integer>>state(beta, "archived").contains(me.id));
    }

    @Test
    public void tappingAnUnreadThreadOpensItsChatAndShowsItReadOnReturn() {
        BackendServer.User other = seller();
        signedIn();
        BackendServer.Chat c = chat(me, other);
        say(c, other, 0, "Unread one");
        // Built directly because launch() returns only the activity, and this test needs the
        // controller to stop and restart the inbox. The test destroys it itself in finally.
        ActivityController<InboxActivity> controller = Robolectric.buildActivity(InboxActivity.class,
                AppHelper.getInstance().inboxIntent(RuntimeEnvironment.getApplication(), 0)).setup();
        try {
            InboxActivity a = controller.get();
            InboxFragment inbox = tab(a, 0);
            loaded(inbox);
            int marks = backend.hits("v2/user/mark/message/{id}");
            row(list(inbox), 0).performClick();
            // Stopped as if the chat covered it. Exactly one mark-as-read call must follow the tap
            // before the inbox returns.
            controller.pause().stop();
            Intent chat = shadowOf(a).getNextStartedActivity();
            assertEquals(c.id, chat.getIntExtra("com.elberio.bsell.EXTRA_CHAT_ID", -1));
            assertEquals(c.itemId, chat.getIntExtra("com.elberio.bsell.EXTRA_ITEM_ID", -1));
            waitFor(() -> backend.hits("v2/user/mark/message/{id}") == marks + 1);
            // On return, the thread shows as read and the inbox title loses its count.
            controller.restart().resume();
            waitFor(() -> inbox.items.get(0).isRead);
            assertEquals(2, side(list(inbox), 0));
            assertEquals("Inbox", titles(a).get(0));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void activityFeedOpensItsRowsAndSeeingItMarksThemRead() {
        BackendServer.User other = seller();
        signedIn();
        BackendServer.Item mine = item(me), theirs = item(other);
        List<BackendServer.Note> notes = new ArrayList<>();
        synchronized (backend) {
            // One note of each type from 1 to 3, for me, by the other user; types 1 and 2 point at
            // my item, type 3 at theirs.
            for (int type = 1; type <= 3; type++) {
                BackendServer.Note n = backend.new Note();
                notes.add(n);
                n.userId = me.id;
                n.actorId = other.id;
                n.type = type;
                n.message = "note " + type;
                n.itemId = type == 3 ? theirs.id : mine.id;
                backend.notes.add(n);
            }
        }
        InboxActivity a = inbox(0);
        waitFor(() -> tab(a, 2).items != null);
        // While the feed is behind, its title counts the three unread notes.
        assertEquals("Activities (3)", titles(a).get(2));
        int marks = backend.hits("v2/user/mark/activities");

        // Bringing the feed to the front drops the count at once and makes one mark-activities
        // call, after which the backend has all three notes read.
        a.vpInbox.setCurrentItem(2);
        assertEquals("Activities", titles(a).get(2));
        waitFor(() -> backend.hits("v2/user/mark/activities") == marks + 1);
        for (BackendServer.Note n : notes) assertTrue(n.read);

        // Newest first: row 2 (type 1) opens my item's comments, row 1 (type 2) the other user's
        // profile, and row 0 (type 3) their item. Each tap lands on a different child view of its
        // row.
        RecyclerView rv = list(tab(a, 2));
        click(row(rv, 2).findViewById(R.id.tvFullName));
        Intent comments = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(mine.id, comments.getIntExtra("com.elberio.bsell.item_id", -1));
        click(row(rv, 1).findViewById(R.id.tvMessage));
        assertEquals(other.slug, shadowOf(a).getNextStartedActivity().getStringExtra("com.elberio.bsell.EXTRA_USER_SLUG"));
        click(row(rv, 0).findViewById(R.id.tvDate));
        assertEquals(theirs.slug, shadowOf(a).getNextStartedActivity().getStringExtra("com.elberio.bsell.ITEM_SLUG"));
    }
}
