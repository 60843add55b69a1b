package scattering

/** The dispatch (scattering) service (authenticated). */
interface ScatteringApi
