/*
 * Checks that a started game has the VK SDK set up, with the expected tag and API version, and
 * that the game side got a product-details callback whose first product is the coin SKU shown.
 */
package com.peldenia.ddtank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.vk.sdk.VKSdk;
import com.wa.sdk.vk.SdkConstants;

import org.junit.Test;

/**
 * The start. Also the README's launcher: it prints what the game side receives.
 */
public class StartTest extends GameTest {
	@Test
	public void startsAndSetsTheSdkUp() {
		assertEquals("WA_SDK_3.5.1_VK3.5.1", SdkConstants.tag);
		assertEquals("5.21", VKSdk.getApiVersion());
		// This is the newest recorded call under that name; if it is null, the next assertion
		// reports it before startsWith could throw.
		String details = NativeGame.last("nativeGetProductDetailsCallback");
		assertNotNull(details);
		assertTrue(details, details.startsWith("nativeGetProductDetailsCallback[true, {\"sku\":\"com.welneza.ddtankrussia.coin60\""));
	}
}
