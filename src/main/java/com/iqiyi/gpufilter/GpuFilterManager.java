/*
 * Names the settings a caller can give the GPU filter library, one key per constant of
 * GPUFilterKeyType; the class holds nothing else.
 */
package com.iqiyi.gpufilter;

/**
 * The GPU filter library's entry; callers use its key types to name filter settings.
 */
public class GpuFilterManager {

    /**
     * The constants carry no values or methods, so a key is told apart only by its identity and
     * its ordinal. Inserting one in the middle shifts the ordinals of all constants after it.
     */
    public enum GPUFilterKeyType {
        GpuKeyType_CnnFaceModelDir,
        GpuKeyType_VDEnable,
        GpuKeyType_VDMatiralDir,
        GpuKeyType_VDMatiralPlayOnce,
        GpuKeyType_VDCameraType,
        GpuKeyType_VDDetectDirection,
        GpuKeyType_GlesCoordDirection,

        /**
         * The blank lines only group the keys for reading; they change nothing in the code.
         */
        GpuKeyType_UpdatePsCameraRawEffectImagePath,
        GpuKeyType_AdjustPsCameraRawEffectWhiteLevel,

        GpuKeyType_BeautyLevel,
        GpuKeyType_MopiLevel,
        GpuKeyType_WhiteLevel,
        GpuKeyType_SkinDetailLevel,
        GpuKeyType_WhiteLutPath,
        GpuKeyType_BigEyeLevel,
        GpuKeyType_ThinFaceLevel,
        GpuKeyType_ThinFaceImagePath,
        GpuKeyType_slimmingLevel,
        GpuKeyType_slimmingDirection,
        GpuKeyType_StModelPath,
        GpuKeyType_StAvatarModelPath,
        GpuKeyType_StStickerEnable,
        GpuKeyType_StStickerZipPath,

        GpuKeyType_FaceLiftingNarrowLevel,
        GpuKeyType_FaceLiftingThinLevel,
        GpuKeyType_FaceLiftingEyeLevel,
        GpuKeyType_FaceLiftingNoseLevel,
        GpuKeyType_FaceLiftingChinLevel,
        GpuKeyType_FaceLiftingCanthusLevel,
        GpuKeyType_FaceLiftingForeheadLevel,

        GpuKeyType_BeautyEffectType,
    }
}
