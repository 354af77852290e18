/*
 * Screen orientations; BeltatoMainPay picks landscape or portrait from the configuration's
 * orientation.
 */
package com.zalrezo.pay.model;

public enum ScreenType {
	SCREEN_LAND, SCREEN_PORT
}
