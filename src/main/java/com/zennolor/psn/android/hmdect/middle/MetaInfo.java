/*
 * Restates Object's equals and toString as this interface's whole contract.
 */
package com.zennolor.psn.android.hmdect.middle;

public interface MetaInfo {
	boolean equals(Object obj);
	String toString();
}
