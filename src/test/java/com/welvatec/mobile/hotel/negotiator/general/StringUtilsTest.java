/*
 * Checks that limitLength returns a six-character input unchanged under a limit of 10.
 */
package com.welvatec.mobile.hotel.negotiator.general;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StringUtilsTest {

	@Test
	public void limitLengthKeepsShortInput() {
		assertEquals("Aurora", StringUtils.limitLength("Aurora", 10));
	}
}
