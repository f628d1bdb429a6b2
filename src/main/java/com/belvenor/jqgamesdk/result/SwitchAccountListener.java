/*
 * The callback that JqGame.login fires when its dialog's switch-account button is tapped.
 */
package com.belvenor.jqgamesdk.result;

/**
 * Told when the player leaves the current account from the SDK's own views.
 */
public interface SwitchAccountListener {
	void onLogout();
}
