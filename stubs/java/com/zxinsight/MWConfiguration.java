// Stand-in for MagicWindow's MWConfiguration: the settings only matter to the real SDK's servers.
package com.zxinsight;

import android.content.Context;

public class MWConfiguration {

	public MWConfiguration(Context context) {
	}

	public MWConfiguration setChannel(String channel) {
		return this;
	}

	public MWConfiguration setDebugModel(boolean debug) {
		return this;
	}

	public MWConfiguration setPageTrackWithFragment(boolean track) {
		return this;
	}

	public MWConfiguration setSharePlatform(int platform) {
		return this;
	}
}
