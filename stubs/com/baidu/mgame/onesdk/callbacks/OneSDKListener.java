// Stand-in for OneSDK's callback interface (OneSDK is served by no registry).
package com.baidu.mgame.onesdk.callbacks;

public interface OneSDKListener {

	void onCallBack(int code, String msg);
}
