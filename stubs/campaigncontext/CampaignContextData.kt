// Stand-in for MoEngage's campaign context: keeps the context JSON.
package campaigncontext

import org.json.JSONObject

class CampaignContextData(val json: JSONObject) {
    companion object {
        fun fromJson(json: JSONObject) = CampaignContextData(json)
    }
}
