/*
 * Lets callers check a module's availability, type and description.
 */
package com.ralritro.api;

/**
 * 设备模块句柄
 */
public interface ModuleHandler {
	boolean isAvailable();

	AppConstants getModuleType();

	String getDescription();
}
