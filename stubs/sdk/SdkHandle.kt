// Stand-in for an SDK instance handle (only held).
package sdk

class SdkHandle
