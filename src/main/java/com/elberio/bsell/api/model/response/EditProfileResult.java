/*
 * Response wrapping one EditProfile; unsuccessful with a null profile until filled.
 */
package com.elberio.bsell.api.model.response;

import com.elberio.bsell.api.model.EditProfile;

public class EditProfileResult {
    public boolean isSuccess = false;
    public EditProfile profile = null;
}
