/*
 * Shows the scenes held in the AmazonAlexaModelInterface singleton and lets the user add, open or
 * delete one, keeping the add button and the remaining-count text in line with the scene limit.
 * onCreate asks the server for the scene list only when vm.checkStackActivity reports
 * SETTING_AMAZON_ALEXA_TOP. notifyHttpRequest stores each reply in the model, and refleshView
 * rebuilds the screen from the model. Adding and tapping both make a scene the model's current
 * scene before switching to VIEW_KEY.SETTING_AMAZON_ALEXA_SCENE_EDIT. A long press asks for
 * confirmation before a delete request is sent.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.AmazonAlexaModelInterface;
import com.zennolor.psn.android.hmdect.security.model.AmazonAlexaMultipleOperationsData;
import com.zennolor.psn.android.hmdect.security.model.AmazonAlexaSceneData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * シーン一覧画面アクティビティ
 */
public class SettingAmazonAlexaSceneListActivity extends BaseDeviceSettingActivity 
										implements View.OnClickListener, 
														AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /** シーン一覧アダブター */
    private SettingAmazonAlexaSceneListAdapter mSceneListAdapter;
    
    /** シーン一覧 */
    private ListView mSceneListView;
    
    /** 追加ボタン */
    private ImageView mAddSceneButton;
    
    /** シーン残数テキスト */
    private TextView mRemainScene;
    
    /** シーンなしメッセージ */
    private TextView mNoScenMsg;

	/** AmazonAlexaモデル */
    private AmazonAlexaModelInterface mAmazonAlexaModelInterface;
    
    /** AmazonAlexaシーン一覧情報 */
    private AmazonAlexaMultipleOperationsData mMultipleOperationsData;
    
    /** AmazonAlexaシーン情報一覧 */
    private List<AmazonAlexaSceneData> mSceneList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setActionBarAmazonEchoScenes();
        
        setContentView(R.layout.setting_amazon_alexa_scene_list_activity);
        
		mAmazonAlexaModelInterface = AmazonAlexaModelInterface.getInstance();

		mAddSceneButton = (ImageView) findViewById(R.id.add_scene);
		mAddSceneButton.setOnClickListener(this);
		mSceneListView = (ListView) findViewById(R.id.list_view_scene);
		mSceneListView.setOnItemClickListener(this);
		mSceneListView.setOnItemLongClickListener(this);
	    // The adapter starts with a null list, so it reports zero rows until refleshView hands it
	    // the model's list.
	    mSceneListAdapter = new SettingAmazonAlexaSceneListAdapter(this, null);
	    mSceneListView.setAdapter(mSceneListAdapter);
	    mRemainScene = (TextView) findViewById(R.id.text_remain_scene);
	    mNoScenMsg = (TextView) findViewById(R.id.text_no_scene);

		// 画面遷移時のリクエスト
		if(vm.checkStackActivity(VIEW_KEY.SETTING_AMAZON_ALEXA_TOP)) {
			try {
				sendHttpRequest(SecurityJsonInterface.AMAZON_ALEXA_GET_SCENE_LIST, null);
			} catch (JSONException e) {
				// The exception is only printed, so the screen stays on whatever data the model
				// already has.
				e.printStackTrace();
	    	}			
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The view is rebuilt from the model every time the activity comes back to the foreground,
		// so it shows whatever the model holds at that moment without a new request.
		refleshView();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void refleshView() {
		super.refleshView();
		// If the model has no data yet, nothing below runs and the list stays empty.
		mMultipleOperationsData = mAmazonAlexaModelInterface.getMultipleOperationsData();
		if(mMultipleOperationsData != null){
			mSceneList = mMultipleOperationsData.getSceneList();
			// The adapter keeps this same list object, so the removal in requestDeleteScene also
			// changes what the adapter shows.
			mSceneListAdapter.setList(mSceneList);
			mSceneListAdapter.notifyDataSetChanged();
			// There are three cases. A total of 0 shows the no-scene message with adding allowed;
			// a list at or over the limit disables adding; anything else enables it. For example,
			// with a maximum of 10 and 10 scenes the button is disabled. The zero test uses
			// getSceneTotal, while the limit test uses the list size.
			if (mMultipleOperationsData.getSceneTotal() == 0) {
				mAddSceneButton.setEnabled(true);
				mNoScenMsg.setVisibility(View.VISIBLE);
			} else if(mSceneList.size() >= mMultipleOperationsData.getSceneMax()){
	    		mAddSceneButton.setEnabled(false);
	    		mNoScenMsg.setVisibility(View.GONE);
	    	} else {
	    		mAddSceneButton.setEnabled(true);
	    		mNoScenMsg.setVisibility(View.GONE);
	    	}
			// The remaining count is the maximum minus the list size; with a maximum of 10 and 7
			// scenes it shows 3.
			mRemainScene.setText(getString(R.string.echo_remaining, (mMultipleOperationsData.getSceneMax() - mSceneList.size())));
		}
	}

	@Override
	public void onClick(View view) {
		if(isClickEvent()){
			switch (view.getId()) {
			case R.id.add_scene:
				// シーンの追加
				if (mMultipleOperationsData == null) {
					break;
				}
				// The default name is the resource string followed by the total plus one; with 3
				// scenes the suffix is 4. Existing names are not looked at.
				int newSceneNum = mMultipleOperationsData.getSceneTotal() + 1;
				StringBuffer sceneName = new StringBuffer(getString(R.string.echo_scene_default_name));
				sceneName.append(newSceneNum);
				// The new scene is not added to mSceneList here; it only becomes the current scene
				// for the edit screen.
				AmazonAlexaSceneData newData 
					= mAmazonAlexaModelInterface.createNewSceneData(new String(sceneName));
				editScene(newData);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(isClickEvent()){
	       	// The item comes from the adapter's getItem for the tapped position.
	       	AmazonAlexaSceneData sceneData = (AmazonAlexaSceneData) parent.getItemAtPosition(position);
	       	editScene(sceneData);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Unlike the taps, the long press skips isClickEvent. Returning true consumes the event,
		// so onItemClick does not also fire.
		HmdectLog.d("onItemLongClick, position=" + position + ", id=" + id);
		AmazonAlexaSceneData sceneData = (AmazonAlexaSceneData) adapterView.getItemAtPosition(position);
		showSceneDeleteDialog(sceneData);
		return true;
	}

	@Override
	public void notifyHttpRequest(int reqCode, int reqResult, JSONObject jsonObject,
			VIEW_ITEM viewItem) {
		// The base class handles the reply first, and then this screen looks at the result field.
		super.notifyHttpRequest(reqCode, reqResult, jsonObject, viewItem);
		if(reqResult == 200 && jsonObject != null){
				try {
					// The result is checked before reqCode. A no-account result shows the account
					// dialog and stops; any other non-success result clears all model data and
					// shows the common error.
					int resResult = jsonObject.getInt("result");
					
					if (resResult == SecurityJsonInterface.ERR_AMAZON_ALEXA_NO_ACCOUNT_REG) {
						// アカウント読み出しエラー
						showAccountLoadErrorDialog();
						return;
					} else if (resResult != SecurityJsonInterface.SUCCESS) {
						HmdectLog.e("JSON RESULT:" + resResult);
						mAmazonAlexaModelInterface.delAmazonAlexaAllData();
						vm.showCommonErrDialog(1, null);
						return;
					}
				} catch (JSONException e) {
					// If "result" is missing, the exception is only printed and processing falls
					// through to the switch as if the request had succeeded.
					e.printStackTrace();
				}

				switch (reqCode) {
				case SecurityJsonInterface.AMAZON_ALEXA_GET_SCENE_LIST:
					// The raw response is stored first, and the parsed object from
					// getMultipleOperationsDataFromResponse then replaces the model's data.
					mAmazonAlexaModelInterface.setResponseMultipleOperationJson(jsonObject);
					 // JSONをModelへ格納
					mAmazonAlexaModelInterface.setMultipleOperationsData(
							mAmazonAlexaModelInterface.getMultipleOperationsDataFromResponse());
					refleshView();
					break;
				case SecurityJsonInterface.AMAZON_ALEXA_DEL_SCENE:
					// A delete reply updates the existing data in place from the response instead
					// of fetching the list again. It relies on the model already holding data.
					mAmazonAlexaModelInterface.getMultipleOperationsData().updateSceneList(jsonObject);
					refleshView();
					break;
				}
		} else {
			// A non-200 status or a missing body clears the model, and the status code is shown in
			// the error.
			mAmazonAlexaModelInterface.delAmazonAlexaAllData();
			vm.showCommonErrDialog(1, "HTTP Status Error:" + reqResult);
		}
	}

	
	/**
	 * シーン削除確認ダイアログ表示
	 */
	private void showSceneDeleteDialog(final AmazonAlexaSceneData sceneData) {
        // sceneData is final so that the OK listener can send the delete for the chosen scene.
        // Cancel, or a touch outside the dialog, closes it without any request.
        AlertDialog dialog = new AlertDialog.Builder(this)
                                  .setTitle(getString(R.string.echo_delete_scene))
                                  .setMessage(getString(R.string.echo_delete_scene_msg))
                                  .setPositiveButton(getString(R.string.ok),
                                		  new DialogInterface.OnClickListener() {
	                                      @Override
	                                      public void onClick(DialogInterface dialog, int which) {
	                                    	  dialog.dismiss();
	                                    	  requestDeleteScene(sceneData);
	                                      }
	                                  })
                                  .setNegativeButton(getString(R.string.cancel),
                                		  new DialogInterface.OnClickListener(){
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {
                                          dialog.dismiss();
                                      }
                                      })
                                  .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
	}
	
	/**
	 * アカウント情報読み出しエラー表示
	 */
	private void showAccountLoadErrorDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                                  .setTitle(getString(R.string.echo_error))
                                  .setMessage(getString(R.string.echo_account_invalid))
                                  .setPositiveButton(getString(R.string.ok),
                                		  new DialogInterface.OnClickListener() {
	                                      @Override
	                                      public void onClick(DialogInterface dialog, int which) {
	                                    	  // ダイアログOK押下時は、AmazonAlexa 画面へ遷移
	                                    	  dialog.dismiss();
	                                    	  vm.setView(VIEW_KEY.SETTING_AMAZON_ALEXA_TOP);
	                                      }
	                                  })
                                  .create();
        // The dialog cannot be closed by an outside touch, so leaving it always goes through OK
        // and the switch to SETTING_AMAZON_ALEXA_TOP.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
	}
	
	/**
	 * シーン編集画面へ
	 */
	private void editScene(AmazonAlexaSceneData sceneData) {
		// The current scene must be set before the view switch, because the scene name editor
		// reads it back through getCurrentSceneData in its onCreate.
		mAmazonAlexaModelInterface.setCurrentSceneData(sceneData);
		vm.setView(VIEW_KEY.SETTING_AMAZON_ALEXA_SCENE_EDIT);		
	}
	
	/**
	 * シーン削除リクエスト
	 */
	private void requestDeleteScene(AmazonAlexaSceneData sceneData) {
		// The row is removed and redrawn before the request goes out; the server reply later
		// updates the list in notifyHttpRequest. If building the JSON fails, the row stays removed
		// and no request is sent.
		mSceneList.remove(sceneData);
		mSceneListAdapter.notifyDataSetChanged();
		try {
			JSONObject data = new JSONObject();
			// The request body carries only the scene number.
			data.put("sceneNo", 
					sceneData.getSceneNo());
			sendHttpRequest(SecurityJsonInterface.AMAZON_ALEXA_DEL_SCENE, data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
