package com.lanvitor.android.sdk.scmedia.core.player;

/**
 * Info and error codes passed to ISCPlayerCallback onInfo and onError. Several values repeat:
 * MEDIA_INFO_UNKNOWN and MEDIA_ERROR_UNKNOWN are both 1, so tell them apart by which callback
 * carried them.
 */
public interface SCPlayerErrorCode {

    int MEDIA_INFO_UNKNOWN = 1;

    int MEDIA_INFO_STARTED_AS_NEXT = 2;

    int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;

    int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;

    int MEDIA_INFO_AUDIO_RENDERING_START = 10002;

    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    /**
     * Buffering start and end come as a pair, 701 then 702; onBufferStart and onBufferEnd match
     * them.
     */
    int MEDIA_INFO_BUFFERING_START = 701;

    int MEDIA_INFO_BUFFERING_END = 702;

    // FFP_MSG_OPEN_INPUT
    int MEDIA_INFO_OPEN_INPUT = 10005;

    int MEDIA_INFO_FIND_STREAM_INFO = 10006;

    /**
     * Variant of MEDIA_INFO_COMPONENT_OPEN for all other components.
     * (Audio/Video/Subtitle/Codec)
     */
    // FFP_MSG_COMPONENT_OPEN
    int MEDIA_INFO_COMPONENT_OPEN = 10007;

    /**
     * Positive and negative error values share one int, so a switch must list the negative ones,
     * such as -1004 and -110, on their own.
     */
    int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;

    int MEDIA_ERROR_IO = -1004;

    int MEDIA_ERROR_TIMED_OUT = -110;

    int MEDIA_ERROR_MALFORMED = -1007;

    int MEDIA_ERROR_UNSUPPORTED = -1010;

    int MEDIA_ERROR_UNKNOWN = 1;

    int MEDIA_ERROR_SERVER_DIED = 100;

    /**
     * Bad interleaving means that a media has been improperly interleaved or not interleaved at all, e.g has all its
     * video samples first then all its audio ones. Regular media players should have no problem handling such files,
     * but certain players like OMX on Android (up to Jellybean) will have problem with those file.
     */
    int MEDIA_INFO_BAD_INTERLEAVING = 800;

    /**
     * The media cannot be seeked (e.g live stream)
     * @see MediaPlayer.OnInfoListener
     */
    int MEDIA_INFO_NOT_SEEKABLE = 801;

    /**
     * A new set of metadata is available.
     * @see MediaPlayer.OnInfoListener
     */
    int MEDIA_INFO_METADATA_UPDATE = 802;

    int MEDIA_INFO_TIMED_TEXT_ERROR = 900;

    /**
     * Subtitle track was not supported by the media framework.
     */
    int MEDIA_INFO_UNSUPPORTED_SUBTITLE = 901;

    /**
     * Reading the subtitle track takes too long.
     */
    int MEDIA_INFO_SUBTITLE_TIMED_OUT = 902;

    // FFP_MSG_VIDEO_DECODED_START
    int MEDIA_INFO_VIDEO_DECODED_START = 10004;

    // FFP_MSG_AUDIO_DECODED_START
    int MEDIA_INFO_AUDIO_DECODED_START = 10003;


    // FFP_MSG_SEEK_COMPLETE
    int MEDIA_INFO_AUDIO_SEEK_RENDERING_START = 10009;

    // FFP_MSG_SEEK_COMPLETE
    int MEDIA_INFO_VIDEO_SEEK_RENDERING_START = 10008;
    // FFP_MSG_BUFFERING_TIME_UPDATE
    int MEDIA_INFO_NETWORK_BANDWIDTH = 703;

    /** accurate seek.*/
    int MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE = 10100;
}
