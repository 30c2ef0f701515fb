/*
 * Builds a scrolling list of product entries for one region. onCreate picks a forwarding-place
 * code from the model according to the current view key and maps it to an AREA_CODE. getItems then
 * reads that area's array from a bundled JSON asset, turns each entry into an ExpandYourSystemItem
 * whose texts and image come from resource names, and sorts them by the priority that matches the
 * view key. The inner adapter draws each item as a row, with an optional "more" link and a "new"
 * marker chosen by the same view key.
 */
package com.zennolor.psn.android.hmdect.security.view.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpandYourSystemActivity extends SecurityBaseActivity {

	private static final String RES_URL = "expand_your_system_";
	private static final String HUB_URL = "url";
	private static final String HDCAM_URL = "hdcamUrl";

	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSecurityModelInterface.setHdcamExpandYourSystemShowBadge(false);
		setContentView(R.layout.expand_your_system);
		setActionBarExpandYourSystem(R.string.expand_your_system);

		mListView = (ListView) findViewById(android.R.id.list);

		int selectedCode = AREA_CODE.USA.getCode();

		// The hub view reads the forwarding-place country; any other view key reads the HD camera
		// forwarding place, so both branches replace the USA default.
		if (vm.getView() == VIEW_KEY.EXPAND_YOUR_SYSTEM) {
			selectedCode = mSecurityModelInterface
					.getForwardingPlaceAlsoCountry();
		} else {
			selectedCode = mSecurityModelInterface
					.getHdcamExpandYourSystemForwardingPlace();
		}

		AREA_CODE forwardingPlace = null;

		// Linear search over every area code; if none matches, forwardingPlace stays null,
		// getItems returns null and the adapter reports zero rows.
		for (AREA_CODE area : AREA_CODE.values()) {
			if (area.getCode() == selectedCode) {
				forwardingPlace = area;
				break;
			}
		}

		ExpandYourSystemAdapter adapter = new ExpandYourSystemAdapter(this,
				getItems(forwardingPlace));
		mListView.setAdapter(adapter);
		
	}

	@Override
	public void refleshView() {
	};

	/**
	 * Returns null for a null area, otherwise a new sorted list that is possibly empty; "name" and
	 * "description" hold string resource names, not text, and are resolved through getString.
	 */
	private List<ExpandYourSystemItem> getItems(AREA_CODE forwardingPlace) {
		List<ExpandYourSystemItem> ret = null;

		if (forwardingPlace == null)
		{
			return ret;
		}

		JSONArray jsonArray = loadExpandYourSystemItems(forwardingPlace);
		ret = new ArrayList<ExpandYourSystemItem>();

		int count = jsonArray.length();
		for (int i = 0; i < count; i++) {
			try {
				JSONObject jsonItem = jsonArray.getJSONObject(i);

				ExpandYourSystemItem item = new ExpandYourSystemItem();

				item.typeName = jsonItem.optString("code");
				item.image = getDrawableResId(jsonItem.optString("image"));
				item.genre = getString(jsonItem.optString("name"));

				// In the HD camera view a non-empty "hdcamUrl" wins over "url"; in the hub view
				// "url" is always used.
				String urlKey = HUB_URL;
				HmdectLog.d("last view key : " + vm.getView());
				if (vm.getView() == VIEW_KEY.HDCAM_EXPAND_YOUR_SYSTEM && jsonItem.optString(HDCAM_URL) != null && !jsonItem.optString(HDCAM_URL).isEmpty()) {
					urlKey = HDCAM_URL;
				}

				// A value starting with "expand_your_system_" is a string resource name to
				// resolve; any other value is used as the link itself.
				if (jsonItem.optString(urlKey).startsWith(RES_URL)) {
					item.url = getString(jsonItem.optString(urlKey));
				} else {
					item.url = jsonItem.optString(urlKey);
				}
				item.description = getString(jsonItem.optString("description"));
				item.hdcamPriority = jsonItem.optInt("hdcamPriority");
				item.hubPriority = jsonItem.optInt("hubPriority");
				item.key = vm.getView();
				item.isHubNew = jsonItem.optBoolean("isHubNew", false);
				item.isHdcamNew = jsonItem.optBoolean("isHdcamNew", false);

				ret.add(item);
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Each item carries the same view key, so the sort orders the whole list by one priority
		// field.
		Collections.sort(ret);

		return ret;
	}

	/**
	 * Looks the name up as a string resource in this package; an unknown name gives id 0, whose
	 * lookup throws NotFoundException, so the method returns null instead.
	 */
	private String getString(String id) {
		String ret = null;
		if (id == null)
		{
			return ret;
		}

		Resources res = getResources();
		try
		{
			ret = res.getString(res.getIdentifier(id, "string", getPackageName()));
		}
		catch (Resources.NotFoundException ex) {
		}
		return ret;
	}

	/**
	 * Returns 0 for a null, empty or unknown name; setImageResource(0) then shows no image.
	 */
	private int getDrawableResId(String id) {
		int ret = 0;
		if (id == null || id.length() == 0)
		{
			return ret;
		}

		Resources res = getResources();
		try
		{
			ret = res.getIdentifier(id, "drawable", getPackageName());
		}
		catch (Resources.NotFoundException ex) {
		}
		return ret;
	}

	private JSONArray loadExpandYourSystemItems(AREA_CODE forwardingPlace) {
		JSONArray jsonArray;

		if (forwardingPlace == null) {
			jsonArray = new JSONArray();
			return jsonArray;
		}

		try {
			JSONObject wholeData = new JSONObject(loadAsset("expand_your_system.json"));
			// The asset's top-level object is keyed by the area's toString(); a missing key throws
			// JSONException and yields an empty array.
			jsonArray = wholeData.getJSONArray(forwardingPlace.toString());
		}
		catch (JSONException e) {
			e.printStackTrace();
			jsonArray = new JSONArray();
		}

		return jsonArray;
	}

	private static class ExpandYourSystemItem implements
	Comparable<ExpandYourSystemItem> {
		public int image;
		public String typeName;
		public String genre;
		public String url;
		public String description;
		public int hdcamPriority;
		public int hubPriority;
		public VIEW_KEY key = VIEW_KEY.EXPAND_YOUR_SYSTEM;
		public boolean isHubNew;
		public boolean isHdcamNew;

		@Override
		public int compareTo(ExpandYourSystemItem another) {
			if(another == null) {
				return 1;
				
			} else {
				if(key == VIEW_KEY.EXPAND_YOUR_SYSTEM) {
					return (hubPriority - another.hubPriority);

				} else {
					return (hdcamPriority - another.hdcamPriority);

				}

			}

		}
	}

	private static class ExpandYourSystemAdapter extends BaseAdapter {
		private Activity mContext;
		private List<ExpandYourSystemItem> mItem;

		public ExpandYourSystemAdapter(Activity context, List<ExpandYourSystemItem> item) {
			mContext = context;
			mItem = item;
		}

		@Override
		public int getCount() {
			return mItem == null ? 0 : mItem.size();
		}

		@Override
		public ExpandYourSystemItem getItem(int position) {
			return mItem == null ? null : mItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			if (convertView == null) {
				LayoutInflater inflater = mContext.getLayoutInflater();
				v = inflater.inflate(R.layout.row_expand_your_system, parent, false);
			}
			else {
				v = convertView;
			}

			ImageView image = (ImageView)v.findViewById(R.id.image);
			TextView type = (TextView)v.findViewById(R.id.type);
			TextView genre = (TextView)v.findViewById(R.id.genre);
			TextView description = (TextView)v.findViewById(R.id.description);
			TextView more = (TextView)v.findViewById(R.id.more);

			ExpandYourSystemItem data = getItem(position);

			image.setImageResource(data.image);
			type.setText(data.typeName);
			genre.setText(data.genre);
			description.setText(data.description);
			if (!TextUtils.isEmpty(data.url)) {
				// Wraps the localized "more" text in an anchor to the URL; LinkMovementMethod
				// makes that link respond to taps.
				final CharSequence htmlText = Html.fromHtml(
						"<a href=\"" + data.url + "\">" + mContext.getString(R.string.more_with_dots) + "</a>"
						);
				more.setMovementMethod(LinkMovementMethod.getInstance());
				more.setText(htmlText);
				more.setVisibility(View.VISIBLE);
			}
			else {
				// Clearing text and hiding the view keeps a recycled row from keeping an older
				// item's link.
				more.setText(null);
				more.setVisibility(View.GONE);
			}

			ImageView newImage = (ImageView)v.findViewById(R.id.new_item);

			if(data.key == VIEW_KEY.EXPAND_YOUR_SYSTEM && data.isHubNew) {
				newImage.setVisibility(View.VISIBLE);
			} else if (data.key == VIEW_KEY.HDCAM_EXPAND_YOUR_SYSTEM && data.isHdcamNew) {
				newImage.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE, not GONE, keeps the marker's space so rows keep the same layout.
				newImage.setVisibility(View.INVISIBLE);
			}


			return v;
		}
	}
}
