// Stand-in for the holder DBFlow 3's annotation processor generates from the app's @Database and its model adapter.
package com.raizlabs.android.dbflow.config;

import com.fenleno.taptapcomic.db.Notifications_Adapter;
import com.fenleno.taptapcomic.db.TapComicDatabase;

public final class GeneratedDatabaseHolder extends DatabaseHolder {

	GeneratedDatabaseHolder() {
		DatabaseDefinition database = new DatabaseDefinition(TapComicDatabase.NAME, TapComicDatabase.VERSION);
		database.addModelAdapter(new Notifications_Adapter(this, database), this);
	}
}
