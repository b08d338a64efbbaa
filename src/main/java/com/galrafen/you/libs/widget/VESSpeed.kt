/*
 * Names cached video files from the URL's path alone plus ".mp4", so host and query are dropped.
 */
package com.galrafen.you.libs.widget

import android.net.Uri

import com.danikula.videocache.file.FileNameGenerator

class VESSpeed : FileNameGenerator {
    override fun generate(url: String?): String {
        var videoUrl = Uri.parse(url).path
        videoUrl = "$videoUrl.mp4"
        return videoUrl
    }
}
