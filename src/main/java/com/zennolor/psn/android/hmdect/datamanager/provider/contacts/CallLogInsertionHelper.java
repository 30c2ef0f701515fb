/*
 * Empty interface with no methods; implementing it adds no members.
 */
package com.zennolor.psn.android.hmdect.datamanager.provider.contacts;

public interface CallLogInsertionHelper {
    
}
