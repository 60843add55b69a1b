// Stand-in for MoEngage's parsed in-app campaign payloads (HTML and native).
package campaign

import campaigncontext.CampaignContextData
import com.moengage.inapp.internal.model.enums.InAppType
import com.moengage.inapp.internal.model.enums.TemplateAlignment
import htmlmeta.HtmlMeta
import org.json.JSONObject

/**
 * The json and campaignContext arguments are dropped here, unlike MoEngage's payloads, which keep
 * both as properties.
 */
class HtmlCampaign(
    val campaignId: String, val campaignName: String, val templateType: String?, val dismissInterval: Long,
    json: JSONObject, campaignContext: CampaignContextData, val inAppType: InAppType,
    val supportedOrientations: Set<*>, val htmlMeta: HtmlMeta?, val payload: String?
)

class NativeCampaign(
    val campaignId: String, val campaignName: String, private val templateType: String?, val dismissInterval: Long,
    json: JSONObject, campaignContext: CampaignContextData, private val inAppType: InAppType,
    private val supportedOrientations: Set<*>, val container: JSONObject?, val alignment: TemplateAlignment,
    val payload: String?
) {
    fun getTemplateType() = templateType
    fun getSupportedOrientations() = supportedOrientations
    fun getInAppType() = inAppType
}
