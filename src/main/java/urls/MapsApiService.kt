package urls

typealias MapsApiService = network.TokenGenerator
