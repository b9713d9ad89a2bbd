package com.melberen.viditcam.app;

/**
 * Base class of the list controllers.
 */
public abstract class ListControllerBase {
}
