/*
 * Declares StatisticsApi, an interface that has no members.
 */
package statistics

interface StatisticsApi
