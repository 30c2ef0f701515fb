/*
 * Template factory: create delegates to the subclass's createMetaInfo and returns its result
 * unchanged.
 */
package com.zennolor.psn.android.hmdect.middle;

public abstract class MetaInfoFactory {

	public MetaInfo create() {
		return createMetaInfo();
	}

	protected abstract MetaInfo createMetaInfo();

}
