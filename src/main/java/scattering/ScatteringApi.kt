/*
 * Declares ScatteringApi, an interface that has no members.
 */
package scattering

interface ScatteringApi
