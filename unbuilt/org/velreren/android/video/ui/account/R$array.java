package org.velreren.android.video.ui.account;

/**
 * IDs of array resources, looked up through the resource system.
 */
public final class R$array {
	public static int psdk_phone_register_region_name = 2130903044;
	public static int psdk_account_problems_verify2 = 2130903040;
	public static int psdk_account_problems_verify3 = 2130903041;
	public static int psdk_account_problems_verify4 = 2130903042;

	/**
	 * Not meant to be instantiated.
	 */
	private R$array() {}
}
