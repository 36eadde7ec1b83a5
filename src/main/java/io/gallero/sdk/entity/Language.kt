/*
 * Lists the languages the code can resolve, each pairing one ocrBlobLanguageTag with zero or more
 * languageTags. The companion turns incoming strings into entries. languageByLanguageTag searches
 * languageTags first and falls back to ocrBlobLanguageTag, while languageByTessTag searches
 * ocrBlobLanguageTag only. languageCodes turns a chosen set of entries back into
 * ocrBlobLanguageTag strings. Matching is exact string equality, and every lookup walks the
 * entries in declaration order and returns the first hit or null.
 */
package io.gallero.sdk.entity

/**
 * ocrBlobLanguageTag is the value that languageCodes emits and languageByTessTag matches, and
 * languageTags are the spellings languageByLanguageTag checks first. Every ocrBlobLanguageTag here
 * is distinct, so each one maps back to exactly one entry.
 */
enum class Language(val ocrBlobLanguageTag: String, val languageTags: List<String>) {

    AFR(ocrBlobLanguageTag = "afr", languageTags = listOf("af", "afr")),
    AMH(ocrBlobLanguageTag = "amh", languageTags = listOf("am", "amh")),
    ARA(ocrBlobLanguageTag = "ara", languageTags = listOf("ar", "ara")),
    ASM(ocrBlobLanguageTag = "asm", languageTags = listOf("as", "asm")),
    AZE(ocrBlobLanguageTag = "aze", languageTags = listOf("az", "aze")),
    /**
     * Script variants list only the hyphenated tag. languageByLanguageTag("az-Cyrl") gives
     * AZE_CYRL and plain "az" gives AZE, while "aze_cyrl" is found only by the fallback on
     * ocrBlobLanguageTag.
     */
    AZE_CYRL(ocrBlobLanguageTag = "aze_cyrl", languageTags = listOf("az-Cyrl")),
    BEL(ocrBlobLanguageTag = "bel", languageTags = listOf("be", "bel")),
    BEN(ocrBlobLanguageTag = "ben", languageTags = listOf("bn", "ben")),
    BOD(ocrBlobLanguageTag = "bod", languageTags = listOf("bo", "bod")),
    BOS(ocrBlobLanguageTag = "bos", languageTags = listOf("bs", "bos")),
    BUL(ocrBlobLanguageTag = "bul", languageTags = listOf("bg", "bul")),
    CAT(ocrBlobLanguageTag = "cat", languageTags = listOf("ca", "cat")),
    /**
     * An empty languageTags list means the entry is reachable only through its ocrBlobLanguageTag.
     * For example, languageByLanguageTag("ceb") gets nothing from the first pass and CEB from the
     * fallback, and the same holds for every other entry declared with listOf().
     */
    CEB(ocrBlobLanguageTag = "ceb", languageTags = listOf()),
    CES(ocrBlobLanguageTag = "ces", languageTags = listOf("cs", "ces")),
    /**
     * No entry lists a bare "zh", so languageByLanguageTag("zh") returns null, and so does a
     * longer tag such as "zh-Hans-CN". Only the exact strings "zh-Hans" and "zh-Hant", or the two
     * ocr tags, resolve.
     */
    CHI_SIM(ocrBlobLanguageTag = "chi_sim", languageTags = listOf("zh-Hans")),
    CHI_TRA(ocrBlobLanguageTag = "chi_tra", languageTags = listOf("zh-Hant")),
    CHR(ocrBlobLanguageTag = "chr", languageTags = listOf()),
    CYM(ocrBlobLanguageTag = "cym", languageTags = listOf("cy", "cym")),
    DAN(ocrBlobLanguageTag = "dan", languageTags = listOf("da", "dan")),
    DEU(ocrBlobLanguageTag = "deu", languageTags = listOf("de", "deu")),
    DZO(ocrBlobLanguageTag = "dzo", languageTags = listOf("dz", "dzo")),
    ELL(ocrBlobLanguageTag = "ell", languageTags = listOf("el", "ell")),
    ENG(ocrBlobLanguageTag = "eng", languageTags = listOf("en", "eng")),
    ENM(ocrBlobLanguageTag = "enm", languageTags = listOf()),
    EPO(ocrBlobLanguageTag = "epo", languageTags = listOf("eo", "epo")),
    EST(ocrBlobLanguageTag = "est", languageTags = listOf("et", "est")),
    EUS(ocrBlobLanguageTag = "eus", languageTags = listOf("eu", "eus")),
    FAS(ocrBlobLanguageTag = "fas", languageTags = listOf("fa", "fas")),
    FIN(ocrBlobLanguageTag = "fin", languageTags = listOf("fi", "fin")),
    FRA(ocrBlobLanguageTag = "fra", languageTags = listOf("fr", "fra")),
    FRK(ocrBlobLanguageTag = "frk", languageTags = listOf()),
    FRM(ocrBlobLanguageTag = "frm", languageTags = listOf()),
    GLE(ocrBlobLanguageTag = "gle", languageTags = listOf("ga", "gle")),
    /**
     * Unlike most entries, the three-letter "glg" is absent from this list, so it resolves to GLG
     * only through the fallback on ocrBlobLanguageTag.
     */
    GLG(ocrBlobLanguageTag = "glg", languageTags = listOf("gl")),
    GRC(ocrBlobLanguageTag = "grc", languageTags = listOf()),
    GUJ(ocrBlobLanguageTag = "guj", languageTags = listOf("gu", "guj")),
    HAT(ocrBlobLanguageTag = "hat", languageTags = listOf("ht", "hat")),
    HEB(ocrBlobLanguageTag = "heb", languageTags = listOf("he", "heb")),
    HIN(ocrBlobLanguageTag = "hin", languageTags = listOf("hi", "hin")),
    HRV(ocrBlobLanguageTag = "hrv", languageTags = listOf("hr", "hrv")),
    HUN(ocrBlobLanguageTag = "hun", languageTags = listOf("hu", "hun")),
    IKU(ocrBlobLanguageTag = "iku", languageTags = listOf("iu", "iku")),
    IND(ocrBlobLanguageTag = "ind", languageTags = listOf("id", "ind")),
    ISL(ocrBlobLanguageTag = "isl", languageTags = listOf("is", "isl")),
    ITA(ocrBlobLanguageTag = "ita", languageTags = listOf("it", "ita")),
    ITA_OLD(ocrBlobLanguageTag = "ita_old", languageTags = listOf()),
    JAV(ocrBlobLanguageTag = "jav", languageTags = listOf("jv", "jav")),
    JPN(ocrBlobLanguageTag = "jpn", languageTags = listOf("ja", "jpn")),
    KAN(ocrBlobLanguageTag = "kan", languageTags = listOf("kn", "kan")),
    KAT(ocrBlobLanguageTag = "kat", languageTags = listOf("ka", "kat")),
    KAT_OLD(ocrBlobLanguageTag = "kat_old", languageTags = listOf()),
    KAZ(ocrBlobLanguageTag = "kaz", languageTags = listOf("kk", "kaz")),
    KHM(ocrBlobLanguageTag = "khm", languageTags = listOf("km", "khm")),
    KIR(ocrBlobLanguageTag = "kir", languageTags = listOf("ky", "kir")),
    KOR(ocrBlobLanguageTag = "kor", languageTags = listOf("ko", "kor")),
    KUR(ocrBlobLanguageTag = "kur", languageTags = listOf("ku", "kur")),
    LAO(ocrBlobLanguageTag = "lao", languageTags = listOf("lo", "lao")),
    LAT(ocrBlobLanguageTag = "lat", languageTags = listOf("la", "lat")),
    LAV(ocrBlobLanguageTag = "lav", languageTags = listOf("lv", "lav")),
    LIT(ocrBlobLanguageTag = "lit", languageTags = listOf("lt", "lit")),
    MAL(ocrBlobLanguageTag = "mal", languageTags = listOf("ml", "mal")),
    MAR(ocrBlobLanguageTag = "mar", languageTags = listOf("mr", "mar")),
    MKD(ocrBlobLanguageTag = "mkd", languageTags = listOf("mk", "mkd")),
    MLT(ocrBlobLanguageTag = "mlt", languageTags = listOf("mt", "mlt")),
    MSA(ocrBlobLanguageTag = "msa", languageTags = listOf("ms", "msa")),
    MYA(ocrBlobLanguageTag = "mya", languageTags = listOf("my", "mya")),
    NEP(ocrBlobLanguageTag = "nep", languageTags = listOf("ne", "nep")),
    NLD(ocrBlobLanguageTag = "nld", languageTags = listOf("nl", "nld")),
    NOR(ocrBlobLanguageTag = "nor", languageTags = listOf("no", "nor")),
    ORI(ocrBlobLanguageTag = "ori", languageTags = listOf("or", "ori")),
    PAN(ocrBlobLanguageTag = "pan", languageTags = listOf("pa", "pan")),
    POL(ocrBlobLanguageTag = "pol", languageTags = listOf("pl", "pol")),
    POR(ocrBlobLanguageTag = "por", languageTags = listOf("pt", "por")),
    PUS(ocrBlobLanguageTag = "pus", languageTags = listOf("ps", "pus")),
    RON(ocrBlobLanguageTag = "ron", languageTags = listOf("ro", "ron")),
    RUS(ocrBlobLanguageTag = "rus", languageTags = listOf("ru", "rus")),
    SAN(ocrBlobLanguageTag = "san", languageTags = listOf("sa", "san")),
    SIN(ocrBlobLanguageTag = "sin", languageTags = listOf("si", "sin")),
    SLK(ocrBlobLanguageTag = "slk", languageTags = listOf("sk", "slk")),
    SLV(ocrBlobLanguageTag = "slv", languageTags = listOf("sl", "slv")),
    SPA(ocrBlobLanguageTag = "spa", languageTags = listOf("es", "spa")),
    SPA_OLD(ocrBlobLanguageTag = "spa_old", languageTags = listOf()),
    SQI(ocrBlobLanguageTag = "sqi", languageTags = listOf("sq", "sqi")),
    SRP(ocrBlobLanguageTag = "srp", languageTags = listOf("sr", "srp")),
    SRP_LATN(ocrBlobLanguageTag = "srp_latn", languageTags = listOf("sr-Latn")),
    SWA(ocrBlobLanguageTag = "swa", languageTags = listOf("sw", "swa")),
    SWE(ocrBlobLanguageTag = "swe", languageTags = listOf("sv", "swe")),
    SYR(ocrBlobLanguageTag = "syr", languageTags = listOf()),
    TAM(ocrBlobLanguageTag = "tam", languageTags = listOf("ta", "tam")),
    TEL(ocrBlobLanguageTag = "tel", languageTags = listOf("te", "tel")),
    TGK(ocrBlobLanguageTag = "tgk", languageTags = listOf("tg", "tgk")),
    TGL(ocrBlobLanguageTag = "tgl", languageTags = listOf("tl", "tgl")),
    THA(ocrBlobLanguageTag = "tha", languageTags = listOf("th", "tha")),
    TIR(ocrBlobLanguageTag = "tir", languageTags = listOf("ti", "tir")),
    TUR(ocrBlobLanguageTag = "tur", languageTags = listOf("tr", "tur")),
    UIG(ocrBlobLanguageTag = "uig", languageTags = listOf("ug", "uig")),
    UKR(ocrBlobLanguageTag = "ukr", languageTags = listOf("uk", "ukr")),
    URD(ocrBlobLanguageTag = "urd", languageTags = listOf("ur", "urd")),
    UZB(ocrBlobLanguageTag = "uzb", languageTags = listOf("uz", "uzb")),
    UZB_CYRL(ocrBlobLanguageTag = "uzb_cyrl", languageTags = listOf("uz-Cyrl")),
    VIE(ocrBlobLanguageTag = "vie", languageTags = listOf("vi", "vie")),
    YID(ocrBlobLanguageTag = "yid", languageTags = listOf("yi", "yid"));

    companion object {

        /**
         * Runs two passes over all entries: the first returns the first declared entry whose
         * languageTags contain the string, and only if none does the second compares
         * ocrBlobLanguageTag. Comparison is case-sensitive, so "EN" or "en-US" returns null while
         * "en" and "eng" both give ENG.
         */
        @JvmStatic
        fun languageByLanguageTag(languageTag: String): Language? {
            return values().firstOrNull { it.languageTags.contains(languageTag) }
                ?: values().firstOrNull { it.ocrBlobLanguageTag == languageTag }
        }

        /**
         * Matches ocrBlobLanguageTag alone, so "eng" gives ENG but "en" gives null;
         * languageByLanguageTag is the lookup that also accepts the short tags.
         */
        @JvmStatic
        fun languageByTessTag(ocrBlobName: String): Language? {
            return values().firstOrNull { it.ocrBlobLanguageTag == ocrBlobName }
        }

        fun languageCodes(languages: Collection<Language>): List<String> {
            return languages.map { it.ocrBlobLanguageTag }
        }
    }
}
