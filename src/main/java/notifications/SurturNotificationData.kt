/*
 * Holds the parsed fields of one notification and flattens them into a string map.
 * MainThreadPoster sends that map as the channel arguments.
 */
package notifications

data class SurturNotificationData(
    val title: String?,
    val description: String?,
    val itemType: String?,
    val itemId: String?,
    val utm: String?,
    val campaign: String?,
    val notificationId: String?,
    val receivedUrl: String?,
    val clickedUrl: String?,
    val clickTarget: String?,
    val clickTargetType: String?,
) {
    /**
     * Null fields stay in the map as null values instead of being dropped, so the Dart side always
     * gets all eleven keys, in this order.
     */
    fun toMap(): Map<String, String?> = mapOf(
        "title" to title,
        "description" to description,
        "itemType" to itemType,
        "itemId" to itemId,
        "utm" to utm,
        "campaign" to campaign,
        "notificationId" to notificationId,
        "receivedUrl" to receivedUrl,
        "clickedUrl" to clickedUrl,
        "clickTarget" to clickTarget,
        "clickTargetType" to clickTargetType,
    )
}
