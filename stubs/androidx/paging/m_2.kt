// Stand-in for paging-compose's differ callback holder: [a] is the handler whose target refreshes.
package androidx.paging

class m_2(val a: app.common.MultiPurposeHandler)
