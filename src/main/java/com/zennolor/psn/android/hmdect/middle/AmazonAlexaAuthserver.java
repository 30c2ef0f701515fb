/*
 * Holds the values for one authorization-code request and performs it through a native method.
 * getAuthCode stores its arguments in fields and passes the authcode and state to the native call
 * in a SendReceiveObject. Afterwards it copies the object's authcode and state back into the
 * fields, so getAuthcode and getState return what the native side left there. The getters and
 * setters only read and write those fields.
 */
package com.zennolor.psn.android.hmdect.middle;

public class AmazonAlexaAuthserver {
    private String mUri;
    private String mId;
    private String mPwd;
    private String mAuthcode;
    private String mState;

    /**
     * Pana用Authサーバーに接続しAuthorization Codeを取得する
     * @param uri : 接続先のURI
     * @param id : ユーザID
     * @param pwd : パスワード
     * @param authcode : Authorization Code
     * @param state : stateの値
     * @return result : 接続結果
     */
    public int getAuthCode(String uri, String id, String pwd, String authcode, String state) {
        mUri = uri;
        mId = id;
        mPwd = pwd;
        mAuthcode = authcode;
        mState = state;
        int result;
        // The holder carries authcode and state into the native call and brings back whatever
        // values it sets.
        SendReceiveObject obj = new SendReceiveObject();
        obj.setAuthcode(mAuthcode);
        obj.setState(mState);
        result = nativegetAuthCodeFromPanaAuthServer(mUri,mId,mPwd, obj);
        // The fields are overwritten with the holder's values, replacing the arguments passed in.
        mAuthcode = obj.getAuthcode();
        mState = obj.getState();
        return result;
    }
    public String getUri() {
        return mUri;
    }

    public void setUri(String value) {
        mUri = value;
    }

    public String getId() {
        return mId;
    }

    public void setId(String value) {
        mId = value;
    }

    public String getPwd() {
        return mPwd;
    }

    public void setPwd(String value) {
        mPwd = value;
    }

    public String getAuthcode() {
        return mAuthcode;
    }
    public void setAuthcode(String value){
        mAuthcode = value;
    }

    public String getState() {
        return mState;
    }

    public void setState(String value){
        mState = value;
    }

    /**
     * A native method with no linked implementation throws UnsatisfiedLinkError when called.
     */
    public native int nativegetAuthCodeFromPanaAuthServer(String uri, String id, String pwd, SendReceiveObject sendReceiveObject);

    /**
     * A mutable holder so the native call can return two strings alongside its int result.
     */
    public static class SendReceiveObject {
        private String authcode;
        private String state;

        public void setAuthcode(String value){
            authcode = value;
        }
        public String getAuthcode() {
            return authcode;
        }
        public void setState(String value){
            state = value;
        }
        public String getState() {
            return state;
        }
    }
}
