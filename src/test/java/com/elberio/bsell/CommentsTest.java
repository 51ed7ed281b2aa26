/*
 * Drives CommentActivity, for an item's comments and for one comment's replies, against the local
 * backend. Helpers add users, items and comments to the backend's lists under its lock. Screens
 * open through AppHelper's intents or from the item page. Assertions compare row texts, paging,
 * post calls counted by backend.hits, and the count handed back to the item page. Top-level
 * comments come newest first in pages of 30; replies list the parent first, then oldest to newest.
 * seller() and item() are static so ChatTest can reuse them.
 */
package com.elberio.bsell;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elberio.bsell.utils.AppHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommentsTest extends BaseAppTest {

    /** A user of the backend, not signed in here (helpers shared with ChatTest). */
    static BackendServer.User seller() {
        // Creates the user through the backend's sign-in but never stores it in the app, so the
        // app stays signed out. The user is then looked up by its unique name.
        String name = unique("Seller");
        backend.signIn(name, name.toLowerCase() + "@example.com", "secret1");
        return backend.user(name);
    }

    static BackendServer.Item item(BackendServer.User owner) {
        synchronized (backend) {
            BackendServer.Item it = backend.new Item();
            // Titles are unique, e.g. "Lamp 7", with slug "Lamp-7" from replacing the space.
            it.title = unique("Lamp ");
            it.slug = it.title.replace(' ', '-');
            it.amount = "1000";
            it.ownerId = owner.id;
            backend.items.add(it);
            return it;
        }
    }

    /**
     * parentId 0 makes a top-level comment; any other value makes it a reply to that comment id.
     */
    private BackendServer.Comment comment(BackendServer.Item it, BackendServer.User by, int parentId, String text) {
        synchronized (backend) {
            BackendServer.Comment c = backend.new Comment();
            c.itemId = it.id;
            c.userId = by.id;
            c.parentId = parentId;
            c.text = text;
            backend.comments.add(c);
            return c;
        }
    }

    /** The comment screen as the item's page opens it (ivComment). */
    private CommentActivity openFromItem(ItemDetailActivity detail) {
        // The comment icon acts only once the item is loaded. The item page starts the comment
        // screen for a result, which postsACommentAndHandsTheCountBack later feeds back.
        waitFor(() -> detail.item != null);
        click(detail.findViewById(R.id.ivComment));
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        return launch(CommentActivity.class, intent);
    }

    private ItemDetailActivity detail(BackendServer.Item it) {
        return launch(ItemDetailActivity.class,
                AppHelper.getInstance().itemDetailIntent(RuntimeEnvironment.getApplication(), it.slug));
    }

    /**
     * Texts of the comment list's visible rows, author names and comment bodies alike, in layout
     * order.
     */
    private static List<String> rows(CommentActivity a) {
        return texts(a.rvCommentList);
    }

    private static void send(CommentActivity a, String text) {
        a.etComment.setText(text);
        click(a.ivSend);
    }

    @Test
    public void readsTheCommentsOfAnItemNewestFirstAndRefreshes() throws Exception {
        BackendServer.User seller = seller();
        BackendServer.Item it = item(seller);
        comment(it, seller, 0, "Is it new?");
        comment(it, seller, 0, "Still there?");
        CommentActivity a = openFromItem(detail(it));
        // canLoadMore false means paging has finished, so no answer is pending when the rows are
        // read.
        waitFor(() -> rows(a).contains("Is it new?") && !a.canLoadMore);
        List<String> rows = rows(a);
        // Newest first: the later comment sits above the earlier one.
        assertTrue(rows.indexOf("Still there?") < rows.indexOf("Is it new?"));
        assertTrue(rows.contains(seller.fullName));
        assertEquals(it.title, a.getSupportActionBar().getTitle());
        assertEquals(View.GONE, a.tvEmpty.getVisibility());

        comment(it, seller, 0, "Price?");
        // A refresh reloads from the first page, giving three items rather than the two old ones
        // plus all three.
        pullToRefresh(a.srlComment);
        waitFor(() -> rows(a).contains("Price?") && !a.srlComment.isRefreshing());
        assertEquals(3, a.items.size());
    }

    @Test
    public void listRules_emptyItem_titleFromTheList_pagingEnd() {
        BackendServer.User seller = seller();
        BackendServer.Item empty = item(seller);
        // An empty title in the intent makes the screen take its title from the list's answer;
        // with no comments, the empty view shows.
        CommentActivity none = launch(CommentActivity.class, AppHelper.getInstance()
                .commentWithTitleIntent(RuntimeEnvironment.getApplication(), empty.id, ""));
        waitFor(() -> none.items != null);
        assertEquals(View.VISIBLE, none.tvEmpty.getVisibility());
        assertEquals(empty.title, none.getSupportActionBar().getTitle());
        close(none);

        BackendServer.Item many = item(seller);
        // 31 comments: page 1 holds c31 down to c2 (30, newest first), page 2 holds c1 alone, and
        // page 3 is empty.
        for (int i = 1; i <= 31; i++) comment(many, seller, 0, "c" + i);
        String route = "v2/item/{itemId}/comments/{currentPage}";
        int pages = backend.hits(route);
        CommentActivity a = launch(CommentActivity.class, AppHelper.getInstance()
                .commentWithTitleIntent(RuntimeEnvironment.getApplication(), many.id, many.title));
        waitFor(() -> a.items != null);
        assertEquals(30, a.items.size());
        a.rvCommentList.scrollToPosition(30);
        waitFor(() -> a.items.size() == 31);
        assertEquals("c1", a.items.get(30).comment);
        a.rvCommentList.scrollToPosition(31);
        // The third page is empty: paging stops there.
        waitFor(() -> backend.hits(route) == pages + 3 && !a.canLoadMore);
        // Reaching the end again after the empty page sends no request: hits stay at three pages
        // and items at 31.
        a.rvCommentList.scrollToPosition(31);
        waitFor(() -> true);
        assertEquals(pages + 3, backend.hits(route));
        assertEquals(31, a.items.size());
    }

    @Test
    public void postsACommentAndHandsTheCountBack() {
        BackendServer.Item it = item(seller());
        signIn("Buyer");
        ItemDetailActivity detail = detail(it);
        CommentActivity a = openFromItem(detail);
        waitFor(() -> a.items != null);
        // Sent with surrounding spaces and shown trimmed; the empty view hides once the list has a
        // row.
        send(a, "  Can you ship it? ");
        waitFor(() -> rows(a).contains("Can you ship it?"));
        assertEquals("", a.etComment.getText().toString());
        assertEquals(View.GONE, a.tvEmpty.getVisibility());
        assertEquals(it.id, backend.comment("Can you ship it?").itemId);

        // Back sets RESULT_OK with the new comment count, 1. Fed back on the screen's own starting
        // intent, it makes the item page show "1 comment".
        a.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(1, result.getIntExtra("com.elberio.bsell.COMMENT_CNT", -1));
        shadowOf(detail).receiveResult(a.getIntent(), Activity.RESULT_OK, result);
        assertEquals("1 comment", detail.tvCommentCount.getText().toString());
    }

    @Test
    public void commentRules_loggedOutLogsInFirst_emptySendsNothing() {
        BackendServer.Item it = item(seller());
        int posts = backend.hits("v2/comment/post");
        CommentActivity out = launch(CommentActivity.class, AppHelper.getInstance()
                .commentWithTitleIntent(RuntimeEnvironment.getApplication(), it.id, it.title));
        // Signed out, tapping the field, the avatar or send each asks for login for a result
        // instead of posting.
        out.etComment.setText("hi");
        for (int id : new int[]{R.id.etComment, R.id.ivProfile, R.id.ivSend}) {
            click(out.findViewById(id));
            Intent login = shadowOf(out).getNextStartedActivityForResult().intent;
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        }

        signIn("Quiet");
        CommentActivity a = launch(CommentActivity.class, AppHelper.getInstance()
                .commentWithTitleIntent(RuntimeEnvironment.getApplication(), it.id, it.title));
        // Waits on both screens, so no answer for the signed-out one is still arriving.
        waitFor(() -> a.items != null && out.items != null);
        // A blank send shows no progress and makes no post call; the signed-out taps made none
        // either, so the count stays at its baseline.
        send(a, "   ");
        assertEquals(View.GONE, a.pbPostComment.getVisibility());
        waitFor(() -> true);
        assertEquals(posts, backend.hits("v2/comment/post"));
        assertEquals(0, a.items.size());
    }

    @Test
    public void readsTheRepliesToAComment() {
        BackendServer.User seller = seller();
        BackendServer.Item it = item(seller);
        BackendServer.Comment c = comment(it, seller, 0, "Any offers?");
        comment(it, seller, c.id, "Offer one");
        comment(it, seller, c.id, "Offer two");
        CommentActivity a = launch(CommentActivity.class, AppHelper.getInstance()
                .commentWithTitleIntent(RuntimeEnvironment.getApplication(), it.id, it.title));
        waitFor(() -> rows(a).contains("Any offers?"));
        // findViewById returns the first reply link, which belongs to "Any offers?", the only
        // top-level comment. The reply screen is started with that comment's id.
        click(a.findViewById(R.id.tvReply));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(c.id, intent.getIntExtra("com.elberio.bsell.P_ID", -1));

        CommentActivity replies = launch(CommentActivity.class, intent);
        waitFor(() -> rows(replies).contains("Offer two"));
        // The reply screen is titled Replies, lists the parent above its replies oldest first, and
        // shows no reply links.
        assertTrue(replies.isReply);
        assertEquals(a.getString(R.string.replies), replies.getSupportActionBar().getTitle());
        List<String> rows = rows(replies);
        assertTrue(rows.indexOf("Any offers?") < rows.indexOf("Offer one"));
        assertTrue(rows.indexOf("Offer one") < rows.indexOf("Offer two"));
        assertFalse(rows.contains(a.getString(R.string.reply)));
    }

    @Test
    public void repliesToAComment() {
        BackendServer.User seller = seller();
        BackendServer.Item it = item(seller);
        BackendServer.Comment c = comment(it, seller, 0, "Open to swaps?");
        comment(it, seller, c.id, "Maybe");
        signIn("Swapper");
        // commentIntent with a comment id opens its replies directly. The new reply goes below the
        // existing one and is stored with that parent; items counts the parent plus two replies.
        CommentActivity a = launch(CommentActivity.class,
                AppHelper.getInstance().commentIntent(RuntimeEnvironment.getApplication(), c.id));
        waitFor(() -> rows(a).contains("Maybe"));
        send(a, "A bike?");
        waitFor(() -> rows(a).contains("A bike?"));
        List<String> rows = rows(a);
        assertTrue(rows.indexOf("Maybe") < rows.indexOf("A bike?"));
        assertEquals(c.id, backend.comment("A bike?").parentId);
        assertEquals(3, a.items.size());
    }
}
