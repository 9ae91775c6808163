// Stand-in for DBFlow 3's DatabaseHolder: which database holds each model class.
package com.raizlabs.android.dbflow.config;

import java.util.HashMap;
import java.util.Map;

public class DatabaseHolder {

	final Map<Class<?>, DatabaseDefinition> databaseForTable = new HashMap<Class<?>, DatabaseDefinition>();
}
