/*
 * Gives the player a recommendation list and an optional custom play icon, which is null by
 * default.
 */
package fr.telrobex.player.core.error

/**
 * All six fields are public mutable Java fields with no getters. Each entry is a single shared
 * instance, so assigning a field changes it for every user of that entry. No two entries share a
 * code, but nothing enforces this, so a new entry must take a free number. Eight entries set retry
 * to false and five set fatal to false.
 */
enum class FtvPlayerError(
        @JvmField var code: Int,
        @JvmField var message: String,
        @JvmField var details: String,
        @JvmField var retry: Boolean,
        @JvmField var fatal: Boolean,
        @JvmField var showCode: Boolean) {

    /*
     * Api error : getInfosOeuvre
     */
    GatewayUnknowError(1000, Constant.MSG_ERROR_CANT_PLAY, "Erreur getInfosOeuvre indéterminée.", true, true, Constant.SHOW_CODE_DEFAULT),
    /**
     * The message is written inline with the same text as Constant.MSG_NETWORK_POOR, so editing
     * that constant does not change this entry.
     */
    GatewayParseError(1001, "L'accès à cette vidéo est actuellement indisponible. Vérifiez votre connectivité et réessayez d'ici quelques instants.", "Traitement du getInfosOeuvre impossible.", true, true, Constant.SHOW_CODE_DEFAULT),
    GatewayTimeoutError(1002, Constant.MSG_ERROR_FTV, "getInfosOeuvre en timeout.", true, true, Constant.SHOW_CODE_DEFAULT),
    GatewayReturn4xxError(1003, Constant.MSG_ERROR_CANT_PLAY, "Erreur 4xx avec message sur l'appel du getInfosOeuvre : ", true, true, Constant.SHOW_CODE_DEFAULT),
    /**
     * This is the only gateway entry with retry false, and it uses the Android-version message
     * instead of a generic one.
     */
    GatewayReturn400Error(1004, Constant.MSG_ERROR_GATEWAY_400, "Erreur 400 sur l'appel du getInfosOeuvre.", false, true, Constant.SHOW_CODE_DEFAULT),
    GatewayReturn5xxError(1005, Constant.MSG_ERROR_FTV, "Erreur 5xx sur l'appel du getInfosOeuvre.", true, true, Constant.SHOW_CODE_DEFAULT),
    /**
     * It has code 2000, outside the 1000s, yet its details text is identical to
     * GatewayReturn4xxError's. Only the code or the name tells the two apart.
     */
    GatewayCustomError(2000, Constant.MSG_ERROR_CANT_PLAY, "Erreur 4xx avec message sur l'appel du getInfosOeuvre : ", true, true, Constant.SHOW_CODE_DEFAULT),

    /*
     * Offline error
     */
    OfflineNoRightsError(2021, Constant.MSG_ERROR_OFFLINE_NOT_AVAILABLE, "Pas de droit offline pour la vidéo", false, true, Constant.SHOW_CODE_DEFAULT),
    /**
     * Both offline rights entries set retry to false and share one message.
     */
    OfflineAccessPathError(2022, Constant.MSG_ERROR_OFFLINE_NOT_AVAILABLE, "Pas de flux disponible pour ce cas de téléchargement", false, true, Constant.SHOW_CODE_DEFAULT),

    /*
     * Video error
     */
    VideoUnknowError(3000, Constant.MSG_ERROR_CANT_PLAY, Constant.DETAIL_ERROR_PLAYER, true, true, Constant.SHOW_CODE_DEFAULT),
    /**
     * Codes 3001 to 3005 are not retryable, while 3006 and 3007 are. No entry uses 3003.
     */
    VideoPathMalformedError(3001, Constant.MSG_ERROR_NO_ACCESS, "Url video malformatée : ", false, true, Constant.SHOW_CODE_DEFAULT),
    VideoSecurityTokenError(3002, Constant.MSG_ERROR_NO_ACCESS, "Erreur 403 'X-ErrorType:token' : ", false, true, Constant.SHOW_CODE_DEFAULT),
    /**
     * The message comes from MSG_ERROR_GEO, which holds a %s placeholder. The placeholder stays
     * literal unless a caller formats the message.
     */
    VideoSecurityGeoError(3004, Constant.MSG_ERROR_GEO, "Erreur 403 'X-ErrorType:geo' : ", false, true, Constant.SHOW_CODE_DEFAULT),
    VideoAccessPath4xxError(3005, Constant.MSG_ERROR_NO_ACCESS, "Access video path error 4xx : ", false, true, Constant.SHOW_CODE_DEFAULT),
    VideoAccessPath5xxError(3006, Constant.MSG_ERROR_FTV, "Access video path error 5xx : ", true, true, Constant.SHOW_CODE_DEFAULT),
    VideoAccessTimeoutError(3007, Constant.MSG_ERROR_FTV, "Access video timeout error : ", true, true, Constant.SHOW_CODE_DEFAULT),

    /**
     * This DRM entry sits in the video range, while the other DRM entries use 4516 to 4518.
     */
    DrmTokenError(3008, Constant.MSG_ERROR_CANT_PLAY, "DRM - token non reçu", true, true, Constant.SHOW_CODE_DEFAULT),

    /*
     * Offline error
     */
    OfflineDownloadError(3500, Constant.MSG_ERROR_OFFLINE_DURING_DOWNLOAD, "Offline download error", true, true, Constant.SHOW_CODE_DEFAULT),
    /**
     * The same constant fills both the message and the details, so the two strings are identical.
     */
    OfflineNoSpaceError(3501, Constant.MSG_ERROR_OFFLINE_NO_SPACE, Constant.MSG_ERROR_OFFLINE_NO_SPACE, true, true, Constant.SHOW_CODE_DEFAULT),

    /*
     * Player error
     */
    ExoPlayerUnknownError(4500, Constant.MSG_ERROR_PLAYER, Constant.DETAIL_EXOPLAYER_ERROR, true, true, Constant.SHOW_CODE_DEFAULT),

    /**
     * Entries 4501 to 4514 share their message, details and flags, so only the code and the name
     * distinguish them.
     */
    UnrecognizedInputFormatException(4501, Constant.MSG_ERROR_PLAYER, Constant.DETAIL_EXOPLAYER_ERROR, true, true, Constant.SHOW_CODE_DEFAULT),

    HttpDataSourceExceptionOpen(4502, Constant.MSG_ERROR_PLAYER, Constant.DETAIL_EXOPLAYER_ERROR, true, true, Constant.SHOW_CODE_DEFAULT),
    HttpDataSourceExceptionRead(4503, Constant.MSG_ERROR_PLAYER, Constant.DETAIL_EXOPLAYER_ERROR, true, true, Constant.SHOW_CODE_DEFAULT),
    HttpDataSourceExceptionClose(4504, Constant.MSG_ERROR_PLAYER, Constant.DETAIL_EXOPLAYER_ERROR, true, true, Constant.SHOW_CODE_DEFAULT),

    InvalidResponseCodeException(4505, Constant.MSG_ERROR_PLAYER, Constant.DETAIL_EXOPLAYER_ERROR, true, true, Constant.SHOW_CODE_DEFAULT),

    DecoderInitializationException(4506, Constant.MSG_ERROR_PLAYER, Constant.DETAIL_EXOPLAYER_ERROR, true, true, Constant.SHOW_CODE_DEFAULT),
    DecoderQueryException(4507, Constant.MSG_ERROR_PLAYER, Constant.DETAIL_EXOPLAYER_ERROR, true, true, Constant.SHOW_CODE_DEFAULT),

    UnexpectedLoaderException(4508, Constant.MSG_ERROR_PLAYER, Constant.DETAIL_EXOPLAYER_ERROR, true, true, Constant.SHOW_CODE_DEFAULT),

    ParserException(4509, Constant.MSG_ERROR_PLAYER, Constant.DETAIL_EXOPLAYER_ERROR, true, true, Constant.SHOW_CODE_DEFAULT),
    AudioSinkInitializationException(4510, Constant.MSG_ERROR_PLAYER, Constant.DETAIL_EXOPLAYER_ERROR, true, true, Constant.SHOW_CODE_DEFAULT),
    AudioSinkWriteException(4511, Constant.MSG_ERROR_PLAYER, Constant.DETAIL_EXOPLAYER_ERROR, true, true, Constant.SHOW_CODE_DEFAULT),

    SubtitleDecoderException(4512, Constant.MSG_ERROR_PLAYER, Constant.DETAIL_EXOPLAYER_ERROR, true, true, Constant.SHOW_CODE_DEFAULT),

    PlaylistStuckException(4513, Constant.MSG_ERROR_PLAYER, Constant.DETAIL_EXOPLAYER_ERROR, true, true, Constant.SHOW_CODE_DEFAULT),
    PlaylistResetException(4514, Constant.MSG_ERROR_PLAYER, Constant.DETAIL_EXOPLAYER_ERROR, true, true, Constant.SHOW_CODE_DEFAULT),

    /**
     * This is the only 4500-range player exception with fatal set to false; retry stays true.
     */
    BehindLiveWindowException(4515, Constant.MSG_ERROR_PLAYER, Constant.DETAIL_EXOPLAYER_ERROR, true, false, Constant.SHOW_CODE_DEFAULT),

    /*
     * DRM error
     */
    DrmKIDGenerationError(4516, Constant.MSG_ERROR_CANT_PLAY, "KID generation - KO", true, true, Constant.SHOW_CODE_DEFAULT),
    DrmAssetsGenerationError(4517, Constant.MSG_ERROR_CANT_PLAY, "DRM - vualto assets generation KO (On n'a pas réussi à générer l'asset DRM vualto)", true, true, Constant.SHOW_CODE_DEFAULT),
    DrmLicenseError(4518, Constant.MSG_ERROR_CANT_PLAY, "DRM - licence KO ou accès refusé", true, true, Constant.SHOW_CODE_DEFAULT),

    /**
     * Error with MediaCodec
     */
    CodecError(4520, Constant.MSG_ERROR_CODEC, "MediaCodec.CodecException", true, true, Constant.SHOW_CODE_DEFAULT),
    CodecAudioDecoderError(4521, Constant.MSG_ERROR_CODEC_AUDIO_DECODER, "MediaCodecAudioDecoderException", true, true, Constant.SHOW_CODE_DEFAULT),
    CodecVideoDecoderError(4522, Constant.MSG_ERROR_CODEC_VIDEO_DECODER, "MediaCodecVideoDecoderException", true, true, Constant.SHOW_CODE_DEFAULT),

    /**
     * Both codec warnings have fatal false and retry true. No entry uses 4519.
     */
    CodecAudioWarningError(4523, Constant.MSG_ERROR_WARNING_AUDIO_CODEC, "Audio Codec Warning Error", true, false, Constant.SHOW_CODE_DEFAULT),
    CodecVideoWarningError(4524, Constant.MSG_ERROR_WARNING_VIDEO_CODEC, "Video Codec Warning Error", true, false, Constant.SHOW_CODE_DEFAULT),

    /*
     * Unknow error
     */
    UnknowError(5000, Constant.MSG_ERROR_IMPOSSIBLE, "Erreur non identifiée.", true, true, Constant.SHOW_CODE_DEFAULT),

    /*
     * Network error
     */
    NetworkAccessUnresolvedError(6000, Constant.MSG_NETWORK_UNAVAILABLE, "Network access unresolved error : ", true, true, Constant.SHOW_CODE_DEFAULT),
    NetworkAccessTimeout(6001, Constant.MSG_NETWORK_UNAVAILABLE, "Network access redirect error : ", true, true, Constant.SHOW_CODE_DEFAULT),
    NetworkAccessRedirectError(6002, Constant.MSG_NETWORK_UNAVAILABLE, "Network access redirect error : ", true, true, Constant.SHOW_CODE_DEFAULT),
    /**
     * Unlike the other network entries, this one shows the generic "can't play" message rather
     * than the "not connected" one.
     */
    NetworkAccessUnknownHostError(6003, Constant.MSG_ERROR_CANT_PLAY, "UnknownHostException", true, true, Constant.SHOW_CODE_DEFAULT),

    /*
     * FtvPlayer offline specific error
     */
    FtvPlayerOfflineError(7000, Constant.MSG_ERROR_OFFLINE, "Erreur par défaut en cas de lecture d'un flux offline.", false, true, Constant.SHOW_CODE_DEFAULT),

    /*
     * Geolocation and tokenization errors
     */
    GeoLocatorInvalidResponseError(9003, Constant.MSG_ERROR_GEO_LOCATOR, "GeoLocator reponse invalide", true, false, Constant.SHOW_CODE_DEFAULT),
    /**
     * Geolocation and tokenization failures are marked retryable and non-fatal. The semicolon ends
     * the entry list so that members can follow.
     */
    TokenizationInvalidResponseError(9004, Constant.MSG_ERROR_TOKENIZATION, "Akamai tokenization reponse invalide", true, false, Constant.SHOW_CODE_DEFAULT);

    /**
     * Object which contains the constant messages and details of the errors
     */
    private object Constant {
        /**
         * Each value is a compile-time constant, so it is inlined wherever it is used. Some
         * messages repeat wording found elsewhere.
         */
        const val MSG_ERROR_CANT_PLAY = "L'accès à cette vidéo est actuellement indisponible."
        const val MSG_ERROR_PLAYER = "Une erreur est survenue lors de la lecture de la vidéo."
        const val MSG_ERROR_IMPOSSIBLE = "Impossible de lire cette vidéo."
        const val MSG_ERROR_FTV = "Les services de France Télévisions sont temporairement indisponibles."
        const val MSG_ERROR_NO_ACCESS = "L'accès à cette vidéo est impossible."
        /**
         * %s is a format placeholder, left unfilled here.
         */
        const val MSG_ERROR_GEO = "Pour des raisons de droits concédés à France Télévisions, cette vidéo n'est pas disponible depuis votre position géographique (%s)."
        const val MSG_ERROR_GEO_LOCATOR = "Erreur de géolocalisation."
        const val MSG_ERROR_TOKENIZATION = "Erreur de tokenization."
        const val MSG_ERROR_CODEC = "Erreur Codec"
        const val MSG_ERROR_CODEC_AUDIO_DECODER = "Erreur Codec Audio Decoder."
        const val MSG_ERROR_CODEC_VIDEO_DECODER = "Erreur Codec Vidéo Decoder."
        const val MSG_ERROR_OFFLINE = "L'accès à cette vidéo téléchargée est impossible."
        const val MSG_ERROR_OFFLINE_NOT_AVAILABLE = "Cette vidéo n'est malheureusement pas disponible en téléchargement"
        const val MSG_ERROR_OFFLINE_DURING_DOWNLOAD = "Une erreur est survenue lors du téléchargement de la vidéo."
        const val MSG_ERROR_WARNING_AUDIO_CODEC = "Erreur Warning Audio Codec"
        const val MSG_ERROR_WARNING_VIDEO_CODEC = "Erreur Warning Video Codec"
        const val MSG_ERROR_OFFLINE_NO_SPACE = "espace disque insuffisant"
        const val MSG_NETWORK_UNAVAILABLE = "Il semblerait que vous ne soyez pas connecté à internet."
        const val MSG_NETWORK_POOR = "L'accès à cette vidéo est actuellement indisponible. Vérifiez votre connectivité et réessayez d'ici quelques instants."
        const val MSG_ERROR_GATEWAY_400 = "L'accès à cette vidéo est incompatible avec votre configuration. Nos vidéos sont disponibles à partir d'Android 4.1"

        /* details */
        const val DETAIL_ERROR_PLAYER = "Player error : "
        /**
         * DETAIL_ERROR_PLAYER ends in ": ", like several inline details strings, while this one
         * does not.
         */
        const val DETAIL_EXOPLAYER_ERROR = "Erreur ExoPlayer."

        /** Same value as the companion's SHOW_CODE_DEFAULT, readable while the entries are built. */
        const val SHOW_CODE_DEFAULT = false
    }

    companion object {
        /**
         * Every entry passes false for showCode, so this public constant matches the initial value
         * of all entries. The field is a var, though, so the value can be changed at runtime.
         */
        const val SHOW_CODE_DEFAULT = false
    }
}
