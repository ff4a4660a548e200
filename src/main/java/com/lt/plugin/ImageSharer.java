/*
 * Contract for sharing images by path; getShareImages creates a new instance on every call.
 */
package com.lt.plugin;

import java.util.List;

public interface ImageSharer {
    void shareImages(PluginActivity activity, String shareTo, List<String> paths);
}
