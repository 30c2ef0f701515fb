/*
 * Lets the user rename the model's current scene, which an earlier screen set through
 * setCurrentSceneData. onCreate fills the text box from that scene. OK writes the typed text,
 * untrimmed, into the same object and switches to SETTING_AMAZON_ALEXA_SCENE_EDIT; Cancel switches
 * there without changing anything. OK is enabled only while the box is non-empty, and chekErr also
 * rejects names that are only whitespace.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.AmazonAlexaModelInterface;
import com.zennolor.psn.android.hmdect.security.model.AmazonAlexaSceneData;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

/**
 * シーン名編集画面アクティビティ
 */
public class SettingAmazonAlexaSceneNameEditActivity extends BaseDeviceSettingActivity 
									implements View.OnClickListener, TextWatcher {

    /**
     * This is the scene name input box.
     */
    private EditText mSceneNameText;
    
    /** OKボタン */
    private Button mButtonOk;

	/** AmazonAlexaモデル */
    private AmazonAlexaModelInterface mAmazonAlexaModelInterface;
    
	/** AmazonAlexaシーン情報 */
	private AmazonAlexaSceneData mCurrentSceneData;

    /**
     * 画面生成コールバック
     *
     * @param savedInstanceState
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
        setActionBarAmazonEchoSceneName();
        
        setContentView(R.layout.setting_amazon_alexa_scene_edit_name_activity);

        mSceneNameText = (EditText) findViewById(R.id.edit_scene_name);
		mButtonOk = (Button) findViewById(R.id.ok);
        Button buttonCancel = (Button) findViewById(R.id.cancel);
        // The watcher is attached before setText runs, so filling in the name also sets the OK
        // button state.
        mSceneNameText.addTextChangedListener(this);
        mButtonOk.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        
        mAmazonAlexaModelInterface = AmazonAlexaModelInterface.getInstance();
        mCurrentSceneData = mAmazonAlexaModelInterface.getCurrentSceneData();
        // The current scene must already be set in the model; setText fires onTextChanged, which
        // enables OK for a non-empty name.
        mSceneNameText.setText(mCurrentSceneData.getSceneName());
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		refleshView();
	}

	
	/**
	 * 一時停止コールバック
	 */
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
	}

	
	/**
	 * テキスト入力変更前コールバック
	 * 
	 * @param charSequence
	 * @param start
	 * @param count
	 * @param after
	 */
	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count,
			int after) {
	}
	
	/**
	 * テキスト入力変更コールバック
	 * 
	 * @param s
	 * @param start
	 * @param before
	 * @param count
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length counts spaces, so "   " enables OK; chekErr rejects it when OK is clicked.
        if(s.length() != 0) {
            mButtonOk.setEnabled(true);
        } else {
            mButtonOk.setEnabled(false);
        }
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	
    @Override
	public void onClick(View view) {
		if(isClickEvent()){
	        switch (view.getId()) {
	            case R.id.ok:
	            	// The text is read untrimmed, and only the check works on a trimmed copy.
	            	final String sceneName = mSceneNameText.getText().toString();

	            	if(!chekErr(sceneName)){
	            		// This changes the shared scene object directly, with no server request.
	            		// The edit screen sees the new name through the model.
	            		mCurrentSceneData.setSceneName(sceneName);
			            vm.setView(VIEW_KEY.SETTING_AMAZON_ALEXA_SCENE_EDIT);
	            	}
	                break;
	                
	            case R.id.cancel:
			        // Cancel leaves the current scene as it was.
			        vm.setView(VIEW_KEY.SETTING_AMAZON_ALEXA_SCENE_EDIT);
	                break;
	                
	            default:
	                break;
	        }
		}
    }
    
	/**
	 * チェック処理
	 * 
	 * @param sceneName
	 * @return result エラー有無
	 */
	private boolean chekErr(String sceneName) {
		// true means an error was found and a dialog was shown. For example, "   " trims to length
		// 0.
		boolean result = false;

		// シーン名入力なし
		if(sceneName.trim().length() == 0){
			result = true;
			showCustomDialog(
					new ViewManager.DialogParameter(
		    				R.string.echo_error, 
		    				R.string.echo_this_scene_was_not_entered,
		    				new ViewManager.DialogBtnParameter(R.string.ok)));
		}
		
		return result;
	}
}
