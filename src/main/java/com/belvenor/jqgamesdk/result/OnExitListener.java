/*
 * The single callback that JqGame.exit calls from its prompt's confirm button.
 */
package com.belvenor.jqgamesdk.result;

/**
 * Told when the player confirms the SDK's exit prompt.
 */
public interface OnExitListener {
	void onExit();
}
