// Stand-in for DBFlow 3's BaseModel: a model that saves itself through its table's adapter.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {

	@SuppressWarnings("unchecked")
	public void save() {
		FlowManager.getModelAdapter((Class<BaseModel>) getClass()).save(this);
	}
}
