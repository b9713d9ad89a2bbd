package com.melberen.service.types;

/** The service type that every registry holds from its start. */
public final class RegisteredServiceType implements ServiceType {
}
