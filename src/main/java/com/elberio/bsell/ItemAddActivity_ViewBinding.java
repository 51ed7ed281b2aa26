/*
 * Wires an ItemAddActivity to the views of a layout tree. The constructor looks up each required
 * view by id, stores it in the activity's fields, and attaches listeners that forward clicks and
 * spinner selections to the activity's post, chooseCategories, choosePriceType and cancel methods.
 * Views that carry a listener are also kept in this object's own fields so that unbind can detach
 * those listeners later. unbind clears every field the constructor set and is accepted only once.
 */
package com.elberio.bsell;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.elberio.bsell.control.ElberioRadioButton;
import com.elberio.bsell.control.ElberioTextInputLayout;

public class ItemAddActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the bindings as cleared.
   */
  private ItemAddActivity target;

  /**
   * Kept only so unbind can remove the click listener; the activity holds the same view as bnPost.
   */
  private View bnPostView;

  private View etCategoryView;

  private View spPriceTypeView;

  /**
   * bnBack and ivCategoryDD get no activity field, so these references are the only handle for
   * removing their listeners.
   */
  private View bnBackView;

  private View ivCategoryDDView;

  /**
   * Each lookup throws if its id is missing from source, so a layout lacking any of these views
   * fails here instead of leaving a null field in the activity.
   */
  public ItemAddActivity_ViewBinding(final ItemAddActivity target, View source) {
    this.target = target;

    View view;
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'rlLoading'", RelativeLayout.class);
    // The description names both the field and the method, so a failure message points at every
    // binding that depends on this id.
    view = Utils.findRequiredView(source, R.id.bnPost, "field 'bnPost' and method 'post'");
    target.bnPost = Utils.castView(view, R.id.bnPost, "field 'bnPost'", Button.class);
    bnPostView = view;
    // The debouncing listener drops a second click that follows the first in quick succession, so
    // a double tap calls post only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.post();
      }
    });
    // Tapping the category text field opens the chooser instead of editing text; ivCategoryDD
    // below routes to the same method, passing its own view as the argument.
    view = Utils.findRequiredView(source, R.id.etCategory, "field 'etCategory' and method 'chooseCategories'");
    target.etCategory = Utils.castView(view, R.id.etCategory, "field 'etCategory'", TextInputEditText.class);
    etCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseCategories(v);
      }
    });
    target.etItemName = Utils.findRequiredViewAsType(source, R.id.etItemName, "field 'etItemName'", TextInputEditText.class);
    target.etItemDesc = Utils.findRequiredViewAsType(source, R.id.etItemDesc, "field 'etItemDesc'", TextInputEditText.class);
    target.etKeywords = Utils.findRequiredViewAsType(source, R.id.etKeywords, "field 'etKeywords'", TextInputEditText.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.etPrice, "field 'etPrice'", TextInputEditText.class);
    // Selection changes call choosePriceType without the position or id, so the activity must read
    // the current choice from spPriceType itself.
    view = Utils.findRequiredView(source, R.id.spPriceType, "field 'spPriceType' and method 'choosePriceType'");
    target.spPriceType = Utils.castView(view, R.id.spPriceType, "field 'spPriceType'", Spinner.class);
    spPriceTypeView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.choosePriceType();
      }

      // Clearing the selection triggers nothing in the activity.
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvItemThumbnails = Utils.findRequiredViewAsType(source, R.id.rvItemThumbnails, "field 'rvItemThumbnails'", RecyclerView.class);
    target.tilCategory = Utils.findRequiredViewAsType(source, R.id.tilCategory, "field 'tilCategory'", ElberioTextInputLayout.class);
    target.tilItemName = Utils.findRequiredViewAsType(source, R.id.tilItemName, "field 'tilItemName'", ElberioTextInputLayout.class);
    target.tilItemDesc = Utils.findRequiredViewAsType(source, R.id.tilItemDesc, "field 'tilItemDesc'", ElberioTextInputLayout.class);
    target.tilPrice = Utils.findRequiredViewAsType(source, R.id.tilPrice, "field 'tilPrice'", ElberioTextInputLayout.class);
    target.tilKeywords = Utils.findRequiredViewAsType(source, R.id.tilKeywords, "field 'tilKeywords'", ElberioTextInputLayout.class);
    target.rbNewCondition = Utils.findRequiredViewAsType(source, R.id.rbNewCondition, "field 'rbNewCondition'", ElberioRadioButton.class);
    target.rbUsedCondition = Utils.findRequiredViewAsType(source, R.id.rbUsedCondition, "field 'rbUsedCondition'", ElberioRadioButton.class);
    // Only the click handler is bound here; the activity gets no field for this button.
    view = Utils.findRequiredView(source, R.id.bnBack, "method 'cancel'");
    bnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCategoryDD, "method 'chooseCategories'");
    ivCategoryDDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseCategories(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local lets this.target be nulled before any field is cleared, so a repeated
    // call is rejected by the check below.
    ItemAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.pbLoading = null;
    target.rlLoading = null;
    target.bnPost = null;
    target.etCategory = null;
    target.etItemName = null;
    target.etItemDesc = null;
    target.etKeywords = null;
    target.etPrice = null;
    target.spPriceType = null;
    target.toolbar = null;
    target.rvItemThumbnails = null;
    target.tilCategory = null;
    target.tilItemName = null;
    target.tilItemDesc = null;
    target.tilPrice = null;
    target.tilKeywords = null;
    target.rbNewCondition = null;
    target.rbUsedCondition = null;

    // Removing the listeners stops a view that outlives the activity from calling back into it;
    // the spinner needs the same AdapterView cast used when its listener was set.
    bnPostView.setOnClickListener(null);
    bnPostView = null;
    etCategoryView.setOnClickListener(null);
    etCategoryView = null;
    ((AdapterView<?>) spPriceTypeView).setOnItemSelectedListener(null);
    spPriceTypeView = null;
    bnBackView.setOnClickListener(null);
    bnBackView = null;
    ivCategoryDDView.setOnClickListener(null);
    ivCategoryDDView = null;
  }
}
