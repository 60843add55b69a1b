/*
 * Robolectric tests of MultiPurposeHandler's two JSON campaign parsers: each test starts from one
 * valid campaign, breaks one field at a time and checks which exception that defect raises.
 */
package app.common

import com.moengage.inapp.internal.exceptions.ParseException
import com.moengage.inapp.internal.model.enums.TemplateAlignment
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CampaignParserTest {
    /**
     * Builds a minimal campaign whose primary container is a _ref to containers/0, which has id 7;
     * extra pairs come last in mapOf, so they replace defaults with the same key.
     */
    private fun campaign(type: String, template: String = "POP_UP", vararg extra: Pair<String, Any>) = JSONObject(mapOf(
        "campaign_id" to "c1", "campaign_name" to "Hi", "template_type" to template, "inapp_type" to type,
        "campaign_context" to JSONObject(), "orientations" to JSONArray(listOf("portrait")), "payload" to "<p>",
        "primary_container" to JSONObject(mapOf("_ref" to "#/containers/0")),
        "containers" to JSONObject(mapOf("0" to JSONObject(mapOf("id" to 7)))), *extra
    ))

    /**
     * Asserts that parse throws the given exception type for every input.
     */
    private fun <T : Throwable> fails(type: Class<T>, parse: (JSONObject) -> Any, vararg inputs: JSONObject) =
        inputs.forEach { assertThrows(type) { parse(it) } }

    @Test
    fun htmlCampaign() {
        val meta = JSONObject("""{"assets":{"a.png":"u"}}""")
        // html_meta assets come back as a map, and a NATIVE campaign has no htmlMeta.
        assertEquals(mapOf("a.png" to "u"), MultiPurposeHandler.parseHtmlCampaign(campaign("HTML", "POP_UP", "html_meta" to meta)).htmlMeta!!.assets)
        assertNull(MultiPurposeHandler.parseHtmlCampaign(campaign("NATIVE")).htmlMeta)
        val parse = { it: JSONObject -> MultiPurposeHandler.parseHtmlCampaign(it) }
        // A missing payload gives JSONException, an unknown inapp_type IllegalArgumentException,
        // and a blank template, empty orientations or empty payload ParseException.
        fails(JSONException::class.java, parse, campaign("HTML").apply { remove("payload") })
        fails(IllegalArgumentException::class.java, parse, campaign("VIDEO"))
        fails(ParseException::class.java, parse, campaign("HTML", " "), campaign("HTML").put("orientations", JSONArray()),
            campaign("HTML").put("payload", ""))
    }

    @Test
    fun selfHandledAndNativeCampaigns() {
        // template_alignment is trimmed and matched regardless of case, so " top " gives TOP.
        val self = MultiPurposeHandler.parseInAppCampaign(campaign("NATIVE", "SELF_HANDLED", "template_alignment" to " top "))
        // A SELF_HANDLED campaign keeps its payload and resolves no container.
        assertEquals(listOf("<p>", null, TemplateAlignment.TOP), listOf(self.payload, self.container, self.alignment))
        val native = MultiPurposeHandler.parseInAppCampaign(campaign("NATIVE"))
        // A native pop-up drops the payload, resolves the _ref to the container with id 7 and
        // defaults alignment to CENTER.
        assertEquals(listOf(null, 7, TemplateAlignment.CENTER), listOf(native.payload, native.container!!.getInt("id"), native.alignment))
        val parse = { it: JSONObject -> MultiPurposeHandler.parseInAppCampaign(it) }
        // Without primary_container the parser fails with JSONException.
        fails(JSONException::class.java, parse, campaign("NATIVE").apply { remove("primary_container") })
        // HTML parsed as native has no payload: ParseException (was a ClassCastException).
        fails(ParseException::class.java, parse, campaign("NATIVE", ""), campaign("NATIVE").put("orientations", JSONArray()),
            campaign("HTML"))
    }
}
