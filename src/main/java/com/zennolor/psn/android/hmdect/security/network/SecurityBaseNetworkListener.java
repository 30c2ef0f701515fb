/*
 * Callback contract for a finished HTTP request, reporting the hid, the result, the status code, a
 * JSON object and a VIEW_ITEM.
 */
package com.zennolor.psn.android.hmdect.security.network;

import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

import org.json.JSONObject;

public interface SecurityBaseNetworkListener {
	public abstract void eventHttpRequestCallback(int hid, int httpResult,
			int statusCode, JSONObject jsonobj, VIEW_ITEM inviewItem);
}
