package com.melberen.service.types;

/** A kind of service that the registry holds. */
public interface ServiceType {
}
