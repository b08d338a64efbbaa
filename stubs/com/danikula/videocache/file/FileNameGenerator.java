// Stand-in for AndroidVideoCache (com.danikula.videocache.file.FileNameGenerator): names the cache
// file for a URL, relative to the cache folder.
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
