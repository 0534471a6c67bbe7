// Stand-in for the Umeng push SDK's IUmengInAppMsgCloseCallback: told when a card message closes
// (the SDK's own spelling, onColse).
package com.umeng.message.inapp;

public interface IUmengInAppMsgCloseCallback {
	void onColse();
}
