package com;

/** The answer to a permission prompt. */
public interface PermissionCallback {
	void onAllowed();

	void onDenied();
}
