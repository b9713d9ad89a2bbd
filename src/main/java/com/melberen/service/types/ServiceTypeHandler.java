package com.melberen.service.types;

import com.melberen.common.ClassRegistry;

/** Makes each registered service type through its no-argument constructor. */
final class ServiceTypeHandler implements ClassRegistry.Handler<ServiceType> {
	@Override
	public ServiceType create(Class<? extends ServiceType> type) throws ReflectiveOperationException {
		return type.getDeclaredConstructor().newInstance();
	}
}
