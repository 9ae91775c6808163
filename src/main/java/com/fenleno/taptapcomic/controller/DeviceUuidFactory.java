package com.fenleno.taptapcomic.controller;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.fenleno.taptapcomic.utils.Prefs;

import java.util.UUID;

/**
 * One UUID per device, kept in the app's preferences. It comes from ANDROID_ID when the device
 * has one, otherwise it is random.
 */
public class DeviceUuidFactory {
	private static final String PREFS_DEVICE_ID = "device_id";

	private UUID uuid;

	public DeviceUuidFactory(Context context) {
		String saved = Prefs.getPreference(context, PREFS_DEVICE_ID);
		if (!TextUtils.isEmpty(saved)) {
			uuid = UUID.fromString(saved);
			return;
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(androidId))
			uuid = UUID.nameUUIDFromBytes(androidId.getBytes());
		else
			uuid = UUID.randomUUID();
		Prefs.savePreference(context, PREFS_DEVICE_ID, uuid.toString());
	}

	public UUID getDeviceUuid() {
		return uuid;
	}
}
