// Stand-in for MagicWindow's MagicWindowSDK: there is no MagicWindow service to register with.
package com.zxinsight;

public class MagicWindowSDK {

	public static void initSDK(MWConfiguration configuration) {
	}
}
