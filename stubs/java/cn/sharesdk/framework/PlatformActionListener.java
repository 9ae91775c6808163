// Stand-in for ShareSDK's PlatformActionListener: told when a platform action has completed.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);
}
