/*
 * Pairs each product version with a numeric code and a display description; the lookups scan the
 * entries in declaration order and return null when nothing matches.
 */
package com.zenreren.cloudclassassitant.common

enum class VersionEnumType(val versionCode: Int,val versionDescription: String) {
    /**
     * 通用版本
     */
    VERSION_COMMON(0,"通用版本"),
    /**
     * 3.0中小学版本
     */
    VERSION_MIDDLE(1,"3.0中小学版本"),
    /**
     * 3.0教室大学版
     */
    VERSION_COLLEGE(2,"3.0教室大学版"),
    /**
     * 研讨教室大学版
     */
    VERSION_COLLEGE_GROUP(3,"研讨教室大学版"),
    /**
     * 研讨教室中小学版本
     */
    VERSION_MIDDLE_GROUP(4,"研讨教室中小学版本"),
    /**
     * 教学小助手
     */
    VERSION_SMALL_ASSISTANT(5,"教学小助手"),
    /**
     * 教学助手4.0大学版
     */
    VERSION_ASSISTANT_V4_COLLEGE(6,"教学助手4.0大学版"),
    /**
     * 专递课堂
     */
    VERSION_SPECIAL_CLASS(7,"专递课堂"),
    /**
     * 教学助手4.0中小学版
     */
    VERSION_ASSISTANT_V4_MIDDLE(8,"教学助手4.0中小学版");

    companion object {

        /**
         * Linear scan over all entries; for example, fromCode(6) gives
         * VERSION_ASSISTANT_V4_COLLEGE and fromCode(9) gives null.
         */
        fun fromCode(code: Int): VersionEnumType? {
            return values().firstOrNull { it.versionCode == code }
        }
        /**
         * Needs an exact string match on the description, so a label with extra spaces or other
         * wording returns null.
         */
        fun getCodeByDescription(description:String):Int?{
            return values().firstOrNull { it.versionDescription==description }?.versionCode
        }
        fun getDescriptionByCode(code: Int):String?{
            return values().firstOrNull { it.versionCode==code }?.versionDescription
        }
    }
}
