// Stand-in for MoEngage's instance configuration (not served).
package config

import com.moengage.core.DataCenter

class InstanceConfig(appId: String) {
    var dataCenter = DataCenter.DATA_CENTER_1
}
