package com.elberio.bsell;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.elberio.bsell.api.ItemService;
import com.elberio.bsell.event.FavoriteEvent;
import com.elberio.bsell.event.ItemListEvent;
import com.squareup.otto.Subscribe;

/**
 * The home grid paged by one keyword, without the filters, the menu and the start questions.
 * Otto finds only the subscribers a class declares itself, so the grid's are declared again here.
 */
public class KeywordItemsActivity extends MainActivity {

  String keyword;

  @Override
  void setupScreen(Toolbar toolbar, Bundle savedInstanceState) {
    keyword = getIntent().getStringExtra("com.elberio.bsell.EXTRA_KEYWORD");
    setupToolbar(toolbar, true);
    getSupportActionBar().setTitle(keyword);
    findViewById(R.id.llFilters).setVisibility(View.GONE);
    trackScreen("KeywordItemsActivity");
  }

  @Override
  void requestPage(int page) {
    ItemService.getInstance().searchKeyword(keyword, sortBy, page);
  }

  @Override
  void checkAccount() {
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Subscribe
  @Override
  public void onItemListEvent(ItemListEvent event) {
    super.onItemListEvent(event);
  }

  @Subscribe
  @Override
  public void onFavoriteEvent(FavoriteEvent event) {
    super.onFavoriteEvent(event);
  }
}
