package d4

typealias DriverApiService = login.DriverApiService
