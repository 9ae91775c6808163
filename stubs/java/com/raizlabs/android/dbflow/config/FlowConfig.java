// Stand-in for DBFlow 3's FlowConfig: the context and whether to open the databases at once.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

public final class FlowConfig {

	final Context context;

	final boolean openDatabasesOnInit;

	FlowConfig(Builder builder) {
		context = builder.context;
		openDatabasesOnInit = builder.openDatabasesOnInit;
	}

	public static class Builder {

		final Context context;

		boolean openDatabasesOnInit;

		public Builder(Context context) {
			this.context = context.getApplicationContext();
		}

		public Builder openDatabasesOnInit(boolean openDatabasesOnInit) {
			this.openDatabasesOnInit = openDatabasesOnInit;
			return this;
		}

		public FlowConfig build() {
			return new FlowConfig(this);
		}
	}
}
