/*
 * Response wrapping one Item; unsuccessful with a null item until filled.
 */
package com.elberio.bsell.api.model.response;

import com.elberio.bsell.api.model.Item;

public class ItemDetail {
    public boolean isSuccess = false;
    public Item item = null;
}
