/*
 * A ClassRegistry of ServiceType built with a ServiceTypeHandler, with RegisteredServiceType's
 * class name added at construction.
 */
package com.melberen.service.types;

import com.melberen.common.ClassRegistry;

public final class ServiceTypeRegistry extends ClassRegistry<ServiceType> {
    public ServiceTypeRegistry() {
        super(ServiceType.class, new ServiceTypeHandler());
        addClassName(RegisteredServiceType.class.getName());
    }
}
