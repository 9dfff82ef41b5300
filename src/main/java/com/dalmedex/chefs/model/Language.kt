package com.dalmedex.chefs.model

/** The languages of the app's interface and of the recipes in the feed. */
enum class Language(val languageCode: String) {
    ENGLISH("en"),
    POLISH("pl"),
    GERMAN("de"),
    SPANISH("es");

    /**
     * A null code also gives ENGLISH, as no entry has a null code.
     */
    companion object {
        /** An unknown code gives English. */
        fun fromCode(code: String?): Language = values().firstOrNull { it.languageCode == code } ?: ENGLISH
    }
}
