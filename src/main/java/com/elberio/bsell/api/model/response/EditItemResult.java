/*
 * Response wrapping one EditItem; unsuccessful with a null item until filled.
 */
package com.elberio.bsell.api.model.response;

import com.elberio.bsell.api.model.EditItem;

public class EditItemResult {
    public boolean isSuccess = false;
    public EditItem item = null;
}
