/*
 * Declares an empty interface that adds no methods to its implementers.
 */
package com.lt.plugin;

public interface PickerPlugin {
}
