/*
 * Plain request holder with two nullable Integer fields, categoryVersion and cityVersion, left
 * null until set.
 */
package com.elberio.bsell.api.model.request;

public class DataSyncParam {
    public Integer categoryVersion;
    public Integer cityVersion;
}
