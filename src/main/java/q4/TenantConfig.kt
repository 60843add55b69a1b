package q4

typealias TenantConfig = tenant.TenantConfig
