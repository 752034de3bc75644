/*
 * Converts method-call arguments into the SDK's numeric codes and beans for casting.
 * from_type_string turns a media type name into its type code and falls back to the image code 103
 * for unknown names. fromCall builds a complete LelinkPlayerInfo from a call's arguments for
 * start_play_media.
 */
package com.almedor.lecast

import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.bean.MediaAssetBean

import io.flutter.plugin.common.MethodCall

class PlayInfoBiz {
    companion object {
        fun from_type_string(type: String): Int {
            if (type == "video") {
                return 102
            }
            if (type == "image") {
                return 103
            }
            if (type == "audio") {
                return 101
            }
            // 如果都没有，默认是 image
            return 103
        }


        /**
         * A missing type falls back to video (102), but a type other than video, image or audio
         * sets no type at all, whereas from_type_string would give 103. Likewise, a loop_mode
         * other than default or single leaves the loop mode unset.
         */
        fun fromCall(
            call: MethodCall
        ): LelinkPlayerInfo {
            var info: LelinkPlayerInfo = LelinkPlayerInfo()

            // 播放类型
            var type = call.argument<String>("type") ?: "video"
            if (type == "video") {
                info.setType(102)
            }
            if (type == "image") {
                info.setType(103)
            }
            if (type == "audio") {
                info.setType(101)
            }

            // url
            var url = call.argument<String>("url")
            info.setUrl(url)

            var loop_mode = call.argument<String>("loop_mode") ?: "default"
            // loop_mode
            if (loop_mode == "default") {
                info.setLoopMode(0)
            }
            if (loop_mode == "single") {
                info.setLoopMode(1)
            }
            // Set whether or not it was passed, so it is null when absent, alongside the url set
            // above.
            info.setLocalPath(call.argument("local_path"))

            info.setAesKey(call.argument("aes_key"))
            info.setAesIv(call.argument("aes_iv"))

            // 起始播放位置
            info.setStartPosition(call.argument<Int>("start_position") ?: 0)
            // 是否自动码率
            info.setAutoBitrate(call.argument<Boolean>("is_auto_bitrate") ?: false)
            // 视频文件信息
            var mediaAsset = MediaAssetBean()
            // A missing name becomes an empty string rather than null.
            mediaAsset.setName(call.argument<String>("name") ?: "")
            info.setMediaAsset(mediaAsset)

            // 投屏密码
            info.setCastPwd(call.argument("cast_pwd"))
            return info
        }
    }
}
