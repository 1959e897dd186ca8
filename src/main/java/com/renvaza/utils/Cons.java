/*
 * Holds the fixed settings shared across the SDK: signalling and media server hosts, pingback
 * hosts paired with their debug variants, default audio and video codec, size and bitrate values,
 * call action codes, and the release manifest for the native library. All fields are static
 * constants, so readers use them directly, without creating an instance. Every value except
 * ROOT_STORAGE_DIR is a compile-time constant. PingBackUtils chooses between each production and
 * _TEST host pair according to its debug flag.
 */
package com.renvaza.utils;

import android.os.Environment;

public class Cons {
    public static final String StunServer = "stun:turn.rtcvendor.example";

    public static final String TurnServer = "turn:turn.rtcvendor.example";

    public static final String TurnServerDefault = "turn.rtcvendor.example";

    /**
     * Unlike the other fields, this one is computed once, when the class is first loaded, by
     * asking Environment for the external storage root, so touching any member of Cons runs that
     * lookup.
     */
    public static final String ROOT_STORAGE_DIR = Environment.getExternalStorageDirectory().toString();

    public static final String VideoLogName = "VideoConf";

    public static final String SipLogName = "Sip";

    public static final String ServiceType = "Paopao";

    public static final String InfoServer = "http://info.rtcvendor.example/";

    public static final String MQTT_SERVER_URI = "tcp://sipt.rtcvendor.example:1883";

    /**
     * Test counterpart of MQTT_SERVER_URI, with the same tcp scheme and port.
     */
    public static final String MQTT_SERVER_URI_TEST = "tcp://203.0.113.182:1883";

    public static final String HYDRA_QOS_SERVER = "https://conf.rtcvendor.example/callstats-logging/data";

    /**
     * Each pingback pair (SIP, ICE, data) has a production host and a _TEST host;
     * PingBackUtils.doPingBack picks the _TEST one when its isDebug flag is set.
     */
    public static final String HYSIP_PINGBACK_SERVER = "http://msg.pingback.example/v5/ypt/hysip";

    public static final String HYSIP_PINGBACK_SERVER_TEST = "http://10.121.48.93/v5/ypt/hysip";

    public static final String HYICE_PINGBACK_SERVER = "http://msg.pingback.example/v5/ypt/hyice";

    public static final String HYICE_PINGBACK_SERVER_TEST = "http://10.121.48.93/v5/ypt/hyice";

    public static final String HYDATA_PINGBACK_SERVER = "http://msg.pingback.example/v5/ypt/hydata";

    public static final String HYDATA_PINGBACK_SERVER_TEST = "http://10.121.48.93/v5/ypt/hydata";

    public static final String DEFAULT_AUDIO_CODEC = "OPUS";

    /**
     * Units for the bitrate values in this class are not fixed here; they must match whatever
     * consumer reads them.
     */
    public static final int DEFAULT_AUDIO_START_BITRATE = 64;

    public static final boolean DEFAULT_NO_AUDIOPROCESS = false;

    public static final int DEFAULT_GROUP_DECODER_HEIGHT = 720;

    public static final int DEFAULT_GROUP_DECODER_WIDTH = 720;

    /**
     * The group call encoder defaults to 320x240, which is smaller than the 720x720 group decoder
     * size, so sent and received group video sizes differ by default.
     */
    public static final int DEFAULT_GROUP_ENCODER_HEIGHT = 240;

    public static final int DEFAULT_GROUP_ENCODER_WIDTH = 320;

    public static final int DEFAULT_VIDEO_HEIGHT = 480;

    public static final int DEFAULT_VIDEO_WIDTH = 640;

    /**
     * The QIJU_ values form a separate 1280x720 profile, alongside the DEFAULT_ 640x480 one.
     */
    public static final int QIJU_VIDEO_HEIGHT = 720;

    public static final int QIJU_VIDEO_MAX_BITRATE = 1000;

    public static final int QIJU_VIDEO_WIDTH = 1280;

    public static final int DEFAULT_VIDEO_MAX_BITRATE = 1000;

    public static final int DEFAULT_VIDEO_MIN_BITRATE = 30;

    public static final int DEFAULT_VIDEO_START_BITRATE = 1000;

    public static final int DEFAULT_CAMERA_FPS = 15;

    public static final String DEFAULT_DECODER_CODEC = "H264";

    public static final String DEFAULT_ENCODER_CODEC = "H264";

    public static final String DEFAULT_GROUP_DECODER_CODEC = "H264";

    public static final String DEFAULT_GROUP_ENCODER_CODEC = "H264";

    public static final String DEFAULT_VIDEO_CODEC = "H264";

    /**
     * Interval between statistics callbacks, in whatever time unit the stats consumer uses.
     */
    public static final int STAT_CALLBACK_PERIOD = 1000;

    public static final boolean DEFAULT_HW_ACCELERATE = true;

    public static final boolean DEFAULT_VIDEO_ENABLE = true;

    /**
     * The -1 value in these UNKNOW and UNKNOWN constants marks a setting that has not been
     * detected or configured, as distinct from any real level or flag.
     */
    public static final int MIC_VOLUMN_SCALE_UNKNOW = -1;

    public static final int HW_SUPPORT_UNKNOWN = -1;

    public static final int HEADSET_MIC_VOLUMN_SCALE_UNKNOW = -1;

    /**
     * Call action codes 0 to 3 for start, cancel, reject and hang-up; code that compares them
     * relies on these exact values.
     */
    public static final int START_CALL = 0;

    public static final int CANCEL_CALL = 1;

    public static final int REJECT_CALL = 2;

    public static final int HUNGUP_CALL = 3;

    /**
     * Upper bound on group call retries.
     */
    public static final int GROUPCALL_RETRY_MAX_TIMES = 3;

    /**
     * Version of the native library to fetch; it matches the versionName of the first entry in
     * SO_LIBRARY_CDN_URL_JSON below.
     */
    public static final String SO_LIBRARY_VERSION = "2.6.0";

    /**
     * Release manifest in the shape JSONParseUtils.parseSoUrlFromJsonWithVersion reads: a
     * "releases" array whose "pkgInfo" objects carry versionName, installerURL and checksum. In
     * each installerURL, the last path segment begins with the 64-character checksum followed by
     * the library file name, and the parser removes that 64-character prefix to get the name.
     */
    public static final String SO_LIBRARY_CDN_URL_JSON = "{\n" +
            "  \"projectInfo\": {\n" +
            "    \"platform\": \"Android\",\n" +
            "    \"packageName\": \"com.renvaza\",\n" +
            "    \"title\": \"Hydra\",\n" +
            "    \"repo\": \"empty\",\n" +
            "    \"developers\": [],\n" +
            "    \"description\": \"Hydra SDK so库发布\",\n" +
            "    \"offline_groups\": [],\n" +
            "    \"risk_groups\": []\n" +
            "  },\n" +
            "  \"releases\": [\n" +
            "    {\n" +
            "      \"pkgInfo\": {\n" +
            "        \"versionCode\": 20600,\n" +
            "        \"versionName\": \"2.6.0\",\n" +
            "        \"fileSize\": 4688096,\n" +
            "        \"checksum\": \"57988f3ad0c64617c3d24cf5d18ec66a45b1d9c4da391028d647c71e0d591383\",\n" +
            "        \"installerURL\": \"http://falcon-release.rtcvendor.example/apks/releases/20171204/57988f3ad0c64617c3d24cf5d18ec66a45b1d9c4da391028d647c71e0d591383libjingle_peerconnection_so.so\",\n" +
            "        \"releaseNote\": \"2.6.0\",\n" +
            "        \"support_abis\": [\n" +
            "          \"armeabi\"\n" +
            "        ],\n" +
            "        \"groups\": []\n" +
            "      }\n" +
            "    },\n" +
            "    {\n" +
            "      \"pkgInfo\": {\n" +
            "        \"versionCode\": 20512,\n" +
            "        \"versionName\": \"2.5.12\",\n" +
            "        \"fileSize\": 3670160,\n" +
            "        \"checksum\": \"e827454073c19dd7934cad48bb947c7c868137de8fd0b85aa22d9b29cdf12195\",\n" +
            "        \"installerURL\": \"http://falcon-release.rtcvendor.example/apks/releases/20171122/e827454073c19dd7934cad48bb947c7c868137de8fd0b85aa22d9b29cdf12195libjingle_peerconnection_so.so\",\n" +
            "        \"releaseNote\": \"2.5.12\",\n" +
            "        \"support_abis\": [\n" +
            "          \"armeabi\"\n" +
            "        ],\n" +
            "        \"groups\": []\n" +
            "      }\n" +
            "    },\n" +
            "    {\n" +
            "      \"pkgInfo\": {\n" +
            "        \"versionCode\": 20000,\n" +
            "        \"versionName\": \"2.5.11\",\n" +
            "        \"fileSize\": 3670160,\n" +
            "        \"checksum\": \"a196a8a832df2e8cf27128966189383a3c07f5fbab4fb9cd61d2dbb760e44c63\",\n" +
            "        \"installerURL\": \"http://falcon-release.rtcvendor.example/apks/releases/20171024/a196a8a832df2e8cf27128966189383a3c07f5fbab4fb9cd61d2dbb760e44c63libjingle_peerconnection_so.so\",\n" +
            "        \"releaseNote\": \"2.5.11\",\n" +
            "        \"support_abis\": [\n" +
            "          \"armeabi-v7a\"\n" +
            "        ],\n" +
            "        \"groups\": []\n" +
            "      }\n" +
            "    }\n" +
            "  ],\n" +
            "  \"client_groups\": []\n" +
            "}";

    // custom craft fec
    public static final String VIDEO_CUSTOM_H264_FEC_FIELDTRIAL = "WebRTC-Custom-H264-Fec-Status/Enabled-%d/";

}
