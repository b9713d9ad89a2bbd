/*
 * Checks that a freshly built ServiceTypeRegistry already holds exactly one item, a
 * RegisteredServiceType.
 */
package com.melberen.service.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ServiceTypeRegistryTest {
	@Test
	public void newRegistryHoldsTheRegisteredServiceType() {
		ServiceTypeRegistry registry = new ServiceTypeRegistry();
		assertEquals(1, registry.getItems().size());
		assertTrue(registry.getItems().get(0) instanceof RegisteredServiceType);
	}
}
