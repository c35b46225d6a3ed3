/*
 * Logs the current cue mode, then sends it to the activity as the FunCameraChange function.
 */
package com.bratalia.pocketdols.chat.videochat

import log.Logger

fun CameraChangeSender(videoMenu: VideoMenuJC) {
    // 카메라 전환 상태값 전달
    Logger.log("DEV0427_TEST_CUE stackCueChangeCameraCheck FunCameraChange[${VideoMenuJC.getCueMode(videoMenu)}]")
    videoMenu.mAct.sendFunction("FunCameraChange", VideoMenuJC.getCueMode(videoMenu))
}
