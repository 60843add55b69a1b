package databinding

typealias OnlineIdleHeatmapBinding = com.evnevik.driver.databinding.OnlineIdleHeatmapBinding
