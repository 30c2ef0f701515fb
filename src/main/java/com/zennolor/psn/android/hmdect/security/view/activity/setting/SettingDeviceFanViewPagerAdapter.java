/*
 * Pages a fixed number of lists on the fan installation test screen. Each page is a new
 * single-choice ListView bound to one FanAbilityAdapter from a list created up front in the
 * constructor. updateView and getCurrentAdapter both index that list with the activity's current
 * page index, so that index must stay within 0..totalPage-1.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * 換気扇設置テスト画面のViewPager用Adapterクラスです。
 */
public class SettingDeviceFanViewPagerAdapter extends PagerAdapter {

	/** 親Activity */
	private SettingDeviceFanInstallationTestActivity mActivity;
	/** 換気扇能力リスト */
	private ArrayList<SettingDeviceFanInstallationTestActivity.FanAbilityAdapter> mListFanAdapter = new ArrayList<SettingDeviceFanInstallationTestActivity.FanAbilityAdapter>();
	/** 換気扇能力リストArrayListサイズ */
	private int mTotalPage;

	/**
	 * コンストラクタです。
	 * 
	 * @param activity SettingDeviceFanInstallationTestActivity
	 * @param totalPage ArrayListサイズ
	 */
    public SettingDeviceFanViewPagerAdapter(SettingDeviceFanInstallationTestActivity activity, int totalPage) {
		// One adapter is created per page in advance, so every page index has an adapter before
		// any page is shown.
		super();
		this.mActivity = activity;
		// ページ数分のリストアダプタを作成
		for(int i=0; i < totalPage; i++) {
			SettingDeviceFanInstallationTestActivity.FanAbilityAdapter adapter = new SettingDeviceFanInstallationTestActivity.FanAbilityAdapter(mActivity);
			mListFanAdapter.add(adapter);
		}
		// The page count is fixed here and never changes, even when updateView swaps an adapter.
		this.mTotalPage = totalPage;
	}

    /**
     * リストアダプタの変更点をViewに反映します。
     * 
     * @param newAdapter 換気扇能力リストアダプタ
     */
    public void updateView(SettingDeviceFanInstallationTestActivity.FanAbilityAdapter newAdapter) {
    	// Replaces the adapter at the activity's current page; an index outside the page range
    	// throws IndexOutOfBoundsException. Only ListViews created after this call pick up the new
    	// adapter, because setAdapter is called only in instantiateItem.
    	mListFanAdapter.set(mActivity.getCurrentPageIndex(), newAdapter);
		notifyDataSetChanged();
	}

    /**
     * 現在位置の換気扇能力設定一覧データを返します。
     * 
     * @return 換気扇能力リストアダプタ
     */
    public SettingDeviceFanInstallationTestActivity.FanAbilityAdapter getCurrentAdapter() {
    	// Returns the adapter held for the current page, as updateView last set it.
    	return mListFanAdapter.get(mActivity.getCurrentPageIndex());
    }

    /**
     * destroyItemメソッド
     * @param view View
     * @param position int
     * @param object Object
     * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
     */
	@Override
	public void destroyItem(ViewGroup view, int position, Object object) {
		// Removes the ListView that instantiateItem returned for this page.
		ViewPager pager = (ViewPager) view;
		pager.removeView((View)object);
	}

	/**
	 * ページ生成メソッド
	 * @return  生成したListView
	 * @param view 親ViewGroup
	 * @param position ページ位置
	 */
	@Override
	public Object instantiateItem(ViewGroup view, int position) {

		// リスト表示
	    ListView listView = new ListView(mActivity);
	    // Single choice, so checking one row in a page unchecks the previous row.
	    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	    // 複数ビューへのタッチイベント分割を無効化
	    listView.setMotionEventSplittingEnabled(false);
	    // Each page gets the adapter held at its index when the page is created.
	    listView.setAdapter(mListFanAdapter.get(position));

		// The ListView is added to the pager, and the same view is returned as the page key.
		view.addView(listView);

		// ここで指定したObjectが引数に渡されるようになる
		return listView;
	}

    /**
     * ページ数取得
     * @return ページ数
     */
	@Override
	public int getCount() {
	    // Page count given at construction.
	    return mTotalPage;
	}

	/**
	 * Viewとオブジェクトが同一か判定
	 * @return 判定結果
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ListView itself as the key, so a page matches its key by
		// identity.
		return view == object;
	}

}
