/*
 * Fills the shared test backend with sellers and items, then drives the item grid of MainActivity
 * and KeywordItemsActivity and checks what they request and show. Titles and search words come
 * from unique(), so items left by other tests do not match. Each test narrows the grid with
 * search() and reads it back with grid() as a flat list of title, price and seller per row. Sort
 * and filters are chosen through open() and dialog(), which click a control, wait for its list
 * dialog and click the row with a given title. backend.hits() is read before and after a step to
 * show how many requests paging, refresh and filters make.
 */
package com.elberio.bsell;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elberio.bsell.api.model.ReturnListItem;
import com.elberio.bsell.utils.AppHelper;
import com.elberio.bsell.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's item grid (paging, search, sort, city and category filters, likes) and keyword items. */
public class HomeTest extends BaseAppTest {

    /**
     * Has the backend sign in a fresh unique name to create the account. It then sets a city id
     * (null for none) and a shop name equal to the name, which the grid's seller column shows in
     * these tests.
     */
    private BackendServer.User seller(Integer cityId) {
        String name = unique("Seller");
        backend.signIn(name, name.toLowerCase() + "@example.com", "secret1");
        BackendServer.User u = backend.user(name);
        u.cityId = cityId;
        u.shopName = name;
        return u;
    }

    private BackendServer.Item item(BackendServer.User owner, String title, int category) {
        // Added under the backend's lock, as the notes are in HomeMenuTest.
        synchronized (backend) {
            BackendServer.Item it = backend.new Item();
            it.title = title;
            it.slug = unique("item-");
            // Every item costs 1000 and starts with no keywords. The item is returned so a test
            // can still change it, as the like, sort and keyword tests do with likers and
            // keywords.
            it.amount = "1000";
            it.categoryId = category;
            it.keywords = "";
            it.ownerId = owner.id;
            backend.items.add(it);
            return it;
        }
    }

    private MainActivity home() {
        // Marks the font question as asked, so no question dialog covers the grid.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setAskFont(true);
        MainActivity home = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        waitFor(() -> home.currentPage > 0 && !home.isLoading);
        return home;
    }

    private static void search(MainActivity home, String text) {
        EditText field = home.findViewById(R.id.etSearch);
        field.setText(text);
        // Fires the keyboard's search action as if the user submitted. The wait then covers both
        // the loading and refreshing flags, since either may be set by the new search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> !home.isLoading && !home.refreshing);
    }

    /** What the grid's rows show, item by item: title, price, seller. */
    private static List<String> grid(MainActivity home) {
        RecyclerView grid = home.findViewById(R.id.rvItems);
        // Rows are read only after layout and adapter updates have settled, so they match the
        // items just loaded.
        waitFor(() -> !grid.isLayoutRequested() && !grid.hasPendingAdapterUpdates());
        return texts(grid);
    }

    private static View row(MainActivity home, int position) {
        // Throws if that position has no view holder, so callers call grid() first to have the row
        // laid out.
        return ((RecyclerView) home.findViewById(R.id.rvItems)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows of the open list dialog, each "[x] title" when checked; clicks the row titled pick, if any. */
    private static List<String> dialog(String pick) {
        // Reads whichever dialog is latest; open() makes sure it is the one just shown.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lvCategory);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh from the adapter rather than read from the screen, so rows
            // outside the visible area are listed too.
            View row = adapter.getView(i, null, list);
            TextView title = row.findViewById(R.id.tvCategory);
            RadioButton radio = row.findViewById(R.id.rbCategory);
            // A row counts as checked only when its radio button is both visible and checked.
            rows.add((radio.getVisibility() == View.VISIBLE && radio.isChecked() ? "[x] " : "") + title.getText());
            // Clicking the matching title makes the choice, and rows after it are still built;
            // with pick null, nothing is clicked.
            if (title.getText().toString().equals(pick)) title.performClick();
        }
        return rows;
    }

    private static void open(MainActivity home, int control) {
        home.findViewById(control).performClick();
        // Waits for a showing dialog, because the latest one may be an earlier dialog already
        // closed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void browsePagesTheGridAndRefreshes() throws Exception {
        BackendServer.User seller = seller(null);
        // 31 items, one more than the 30 that the first page holds below.
        for (int i = 0; i < 31; i++) item(seller, unique("Browse "), 1);
        int hits = backend.hits("v1/item/search");
        MainActivity home = home();
        assertEquals(hits + 1, backend.hits("v1/item/search"));
        assertEquals(30, home.items.size());
        RecyclerView grid = home.findViewById(R.id.rvItems);
        assertEquals(ElberioBsApplication.gridColumns, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        ReturnListItem first = home.items.get(0);
        // The first three texts are the first item's title, price and seller name.
        assertEquals(Arrays.asList(first.title, first.price, first.getUserName()), grid(home).subList(0, 3));

        // Position 30 lies just past the first 30 items, and scrolling there loads the next page.
        // Other tests' items may also be in the unfiltered grid, so only growth past 30 is
        // checked.
        grid.scrollToPosition(30);
        waitFor(() -> home.items.size() > 30 && !home.isLoading);
        assertEquals(hits + 2, backend.hits("v1/item/search"));

        grid.scrollToPosition(0);
        // Pull-to-refresh from the top reloads just the first page: one more request, back to 30
        // items, and the spinner stopped.
        pullToRefresh(home.findViewById(R.id.srlItems));
        waitFor(() -> !home.refreshing);
        assertEquals(hits + 3, backend.hits("v1/item/search"));
        assertEquals(30, home.items.size());
        assertFalse(((SwipeRefreshLayout) home.findViewById(R.id.srlItems)).isRefreshing());
    }

    @Test
    public void searchShowsOnlyMatchingItems() {
        BackendServer.User seller = seller(null);
        String word = unique("Quartz");
        item(seller, word + " clock", 1);
        item(seller, "Old " + word, 1);
        item(seller, unique("Other "), 1);
        MainActivity home = home();
        // Spaces around the word still match and the unrelated item is left out; the item added
        // later is listed first.
        search(home, " " + word + " ");
        assertEquals(Arrays.asList("Old " + word, "1000", seller.shopName, word + " clock", "1000", seller.shopName),
                grid(home));

        search(home, unique("nothing"));
        assertTrue(home.items.isEmpty());
        assertEquals(new ArrayList<String>(), grid(home));
        // With no match, position 0 still exists with view type 1, the type the row after the last
        // item has in the paging test.
        assertEquals(1, home.adapter.getItemViewType(0));
    }

    @Test
    public void sortChoiceIsSavedAndReloads() {
        BackendServer.User seller = seller(null);
        String word = unique("Sorted");
        BackendServer.Item older = item(seller, word + " older", 1);
        item(seller, word + " newer", 1);
        // One like puts the older item first under the default popular sort.
        older.likers.add(seller.id);
        MainActivity home = home();
        search(home, word);
        assertEquals(word + " older", grid(home).get(0));

        open(home, R.id.tvSortBy);
        // Popular is checked at first; picking Latest closes the dialog and reloads with the newer
        // item first.
        assertEquals(Arrays.asList("[x] Popular items first", "Latest items first"), dialog("Latest items first"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !home.refreshing);
        assertEquals(word + " newer", grid(home).get(0));
        assertEquals("Latest items first", ((TextView) home.findViewById(R.id.tvSortBy)).getText().toString());
        // The choice is stored as L. The next launch restores it in sortBy, in the label and in
        // the dialog's check mark.
        assertEquals("L", AppPreferences.getInstance(home).getSortBy());

        MainActivity again = home();
        assertEquals("L", again.sortBy);
        assertEquals("Latest items first", ((TextView) again.findViewById(R.id.tvSortBy)).getText().toString());
        open(again, R.id.tvSortBy);
        assertEquals(Arrays.asList("Popular items first", "[x] Latest items first"), dialog(null));
    }

    @Test
    public void cityFilterShowsTheItemsOfOneCity() {
        String word = unique("Kettle");
        // The two sellers get city ids 201 and 101; picking Mandalay leaves only the item named
        // for it.
        item(seller(201), word + " Mandalay", 1);
        item(seller(101), word + " Yangon", 1);
        MainActivity home = home();
        search(home, word);
        assertEquals(2, home.items.size());
        // Opening the dialog waits until cityVersion is 1, so the city rows are in place to be
        // picked.
        waitFor(() -> AppPreferences.getInstance(home).getCityVersion() == 1);

        open(home, R.id.tvCityFilter);
        assertTrue(dialog("Mandalay").contains("[x] All cities"));
        waitFor(() -> !home.refreshing);
        assertEquals(word + " Mandalay", grid(home).get(0));
        assertEquals(1, home.items.size());
        assertEquals("Mandalay", ((TextView) home.findViewById(R.id.tvCityFilter)).getText().toString());

        open(home, R.id.tvCityFilter);
        // Mandalay is shown as checked; picking All cities brings both items back.
        assertTrue(dialog(home.getString(R.string.all_cities)).contains("[x] Mandalay"));
        waitFor(() -> !home.refreshing);
        assertEquals(2, home.items.size());
    }

    @Test
    public void categoryFilterShowsTheItemsOfOneCategory() {
        String word = unique("Charger");
        BackendServer.User seller = seller(null);
        // Items in categories 2 and 3. The dialog's first row, All categories, is checked, and
        // picking Mobile Phones leaves only the phone item.
        item(seller, word + " phone", 2);
        item(seller, word + " car", 3);
        MainActivity home = home();
        search(home, word);
        assertEquals(2, home.items.size());
        waitFor(() -> AppPreferences.getInstance(home).getCategoryVersion() == 1);

        open(home, R.id.tvCategoryFilter);
        List<String> rows = dialog("Mobile Phones");
        assertEquals("[x] " + home.getString(R.string.all_categories), rows.get(0));
        assertTrue(rows.contains("Vehicles"));
        waitFor(() -> !home.refreshing);
        assertEquals(Arrays.asList(word + " phone", "1000", seller.shopName), grid(home));
        assertEquals("Mobile Phones", ((TextView) home.findViewById(R.id.tvCategoryFilter)).getText().toString());
    }

    @Test
    public void likeFromTheGridFlipsTheHeartOrAsksToLogIn() {
        String word = unique("Vase");
        BackendServer.Item it = item(seller(null), word, 1);
        MainActivity guest = home();
        search(guest, word);
        grid(guest);
        row(guest, 0).findViewById(R.id.ivLike).performClick();
        // For a guest, the heart starts login for a result instead of liking.
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivityForResult().intent.getComponent().getClassName());

        String userSlug = signIn("Liker").slug;
        MainActivity home = home();
        search(home, word);
        grid(home);
        row(home, 0).findViewById(R.id.ivLike).performClick();
        RecyclerView grid = home.findViewById(R.id.rvItems);
        // Measuring and laying out the grid by hand rebinds the row at once, so the in-progress
        // state is visible: spinner shown, heart gone.
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom()); // before the answer arrives
        assertEquals(View.VISIBLE, row(home, 0).findViewById(R.id.pbLike).getVisibility());
        assertEquals(View.GONE, row(home, 0).findViewById(R.id.ivLike).getVisibility());
        // Once isProcessing is false, the rebound row shows the blue heart and the backend lists
        // the user among the item's likers.
        waitFor(() -> !home.items.get(0).isProcessing);
        grid(home);
        ImageView like = row(home, 0).findViewById(R.id.ivLike);
        assertEquals(R.drawable.ic_favorite_blue_600_24dp, shadowOf(like.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, row(home, 0).findViewById(R.id.pbLike).getVisibility());
        assertTrue(it.likers.contains(backend.user(userSlug).id));

        // A second click removes the like and leaves the likers empty.
        like.performClick();
        waitFor(() -> !home.items.get(0).isFavorite() && !home.items.get(0).isProcessing);
        assertTrue(it.likers.isEmpty());
    }

    @Test
    public void gridOpensTheItemAndTheSeller() {
        String word = unique("Stool");
        BackendServer.User seller = seller(null);
        BackendServer.Item it = item(seller, word, 1);
        MainActivity home = home();
        search(home, word);
        grid(home);
        // The title opens the item's detail screen with its slug, and the seller name opens that
        // seller's profile.
        row(home, 0).findViewById(R.id.tvItemName).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(it.slug, detail.getStringExtra("com.elberio.bsell.ITEM_SLUG"));
        shadowOf(Looper.getMainLooper()).idle(); // the row's click listeners take one click per frame
        row(home, 0).findViewById(R.id.tvUserName).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(seller.slug, profile.getStringExtra("com.elberio.bsell.EXTRA_USER_SLUG"));
    }

    @Test
    public void keywordItemsPagesTheItemsOfOneKeyword() {
        String keyword = unique("teak");
        BackendServer.User seller = seller(null);
        // The first Chair matches only through its keyword list and Table through its title. The
        // last title holds the keyword followed by x and is left out.
        item(seller, "Chair", 5).keywords = "wood, " + keyword;
        item(seller, "Table " + keyword, 5);
        item(seller, "Chair " + keyword + "x", 5);
        int hits = backend.hits("v1/keyword/items");
        // Latest first is stored, so the two matches come in reverse order of adding: Table, then
        // Chair.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setSortBy("L");
        KeywordItemsActivity screen = launch(KeywordItemsActivity.class,
                AppHelper.getInstance().keywordItemsIntent(RuntimeEnvironment.getApplication(), keyword));
        waitFor(() -> screen.currentPage > 0 && !screen.isLoading);
        assertEquals(hits + 1, backend.hits("v1/keyword/items"));
        assertEquals(keyword, screen.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("Table " + keyword, "1000", seller.shopName, "Chair", "1000", seller.shopName),
                grid(screen));
        // This screen shows the same grid with the filter row hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.llFilters).getVisibility());
    }

    @Test
    public void pagingStopsAtTheEndAndNoNetworkIsSaid() {
        String word = unique("Pebble");
        BackendServer.User seller = seller(null);
        // 31 matching items: a full first page of 30, then a second page of 1 that sets
        // reachedEnd.
        for (int i = 0; i < 31; i++) item(seller, word + " " + i, 1);
        MainActivity home = home();
        search(home, word);
        assertFalse(home.reachedEnd);
        RecyclerView grid = home.findViewById(R.id.rvItems);
        grid.scrollToPosition(30);
        waitFor(() -> home.items.size() == 31 && !home.isLoading);
        assertTrue(home.reachedEnd);
        int hits = backend.hits("v1/item/search");
        // Scrolling to the row after the last item shows view type 1 and makes no further request.
        grid.scrollToPosition(31);
        waitFor(() -> grid.findViewHolderForAdapterPosition(31) != null);
        assertEquals(1, home.adapter.getItemViewType(31));
        assertEquals(hits, backend.hits("v1/item/search"));

        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a refresh shows no_network in tvMessage, sends no request and
        // leaves the spinner stopped.
        shadowOf(cm).setActiveNetworkInfo(null);
        pullToRefresh(home.findViewById(R.id.srlItems));
        TextView message = home.findViewById(R.id.tvMessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(home.getString(R.string.no_network), message.getText().toString());
        assertEquals(hits, backend.hits("v1/item/search"));
        assertFalse(((SwipeRefreshLayout) home.findViewById(R.id.srlItems)).isRefreshing());
    }
}
