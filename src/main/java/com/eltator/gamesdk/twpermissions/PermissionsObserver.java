package com.eltator.gamesdk.twpermissions;

public interface PermissionsObserver {
	void onNext(Permission permission);

	/** needIgnorePermissionNames: the refused permissions, comma separated. */
	void onComplete(String needIgnorePermissionNames);

	void onGranted();

	void onDenied();
}
