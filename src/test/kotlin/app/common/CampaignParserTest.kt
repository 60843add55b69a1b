package app.common

import com.moengage.inapp.internal.exceptions.ParseException
import com.moengage.inapp.internal.model.enums.InAppType
import com.moengage.inapp.internal.model.enums.TemplateAlignment
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CampaignParserTest {
    private fun campaign(type: String, template: String = "POP_UP", vararg extra: Pair<String, Any>) = JSONObject(
        mapOf(
            "campaign_id" to "c1", "campaign_name" to "Welcome", "template_type" to template, "inapp_type" to type,
            "campaign_context" to JSONObject(mapOf("cid" to "c1")), "orientations" to org.json.JSONArray(listOf("portrait")),
            "payload" to "<p>hi</p>", "primary_container" to JSONObject(mapOf("_ref" to "#/containers/0")),
            "containers" to JSONObject(mapOf("0" to JSONObject(mapOf("id" to 7)))), *extra
        )
    )

    private fun <T : Throwable> fails(type: Class<T>, message: String?, block: () -> Unit) =
        assertEquals(message, assertThrows(type, block).message?.substringBefore(' '))

    @Test
    fun htmlCampaignIsParsedWithItsAssetsAndEveryMandatoryKeyChecked() {
        val html = MultiPurposeHandler.parseHtmlCampaign(
            campaign("HTML", "POP_UP", "html_meta" to JSONObject(mapOf("assets" to JSONObject(mapOf("a.png" to "u")))))
        )
        assertEquals(InAppType.HTML, html.inAppType)
        assertEquals(mapOf("a.png" to "u"), html.htmlMeta!!.assets)
        assertEquals(-1L, html.dismissInterval)
        assertNull(MultiPurposeHandler.parseHtmlCampaign(campaign("NATIVE")).htmlMeta)
        fails(JSONException::class.java, "No") { MultiPurposeHandler.parseHtmlCampaign(campaign("HTML").apply { remove("payload") }) }
        fails(IllegalArgumentException::class.java, "No") { MultiPurposeHandler.parseHtmlCampaign(campaign("VIDEO")) }
        fails(ParseException::class.java, "mandatory") { MultiPurposeHandler.parseHtmlCampaign(campaign("HTML", " ")) }
        fails(ParseException::class.java, "mandatory") {
            MultiPurposeHandler.parseHtmlCampaign(campaign("HTML").put("orientations", org.json.JSONArray()))
        }
        fails(ParseException::class.java, "mandatory") { MultiPurposeHandler.parseHtmlCampaign(campaign("HTML").put("payload", "")) }
    }

    @Test
    fun selfHandledCarriesThePayloadAndNativeResolvesItsContainer() {
        val self = MultiPurposeHandler.parseInAppCampaign(campaign("NATIVE", "SELF_HANDLED", "template_alignment" to " top "))
        assertEquals("<p>hi</p>", self.payload)
        assertNull(self.container)
        assertEquals(TemplateAlignment.TOP, self.alignment)
        val native = MultiPurposeHandler.parseInAppCampaign(campaign("NATIVE"))
        assertNull(native.payload)
        assertEquals(7, native.container!!.getInt("id"))
        assertEquals(TemplateAlignment.CENTER, native.alignment)
        fails(ParseException::class.java, "mandatory") { MultiPurposeHandler.parseInAppCampaign(campaign("NATIVE", "")) }
        fails(ParseException::class.java, "mandatory") {
            MultiPurposeHandler.parseInAppCampaign(campaign("NATIVE").put("orientations", org.json.JSONArray()))
        }
        // An HTML campaign parsed as native has no payload: a ParseException, no longer a ClassCastException.
        fails(ParseException::class.java, "mandatory") { MultiPurposeHandler.parseInAppCampaign(campaign("HTML")) }
        fails(JSONException::class.java, "No") {
            MultiPurposeHandler.parseInAppCampaign(campaign("NATIVE").apply { remove("primary_container") })
        }
    }
}
