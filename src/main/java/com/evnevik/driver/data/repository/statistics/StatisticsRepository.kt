/*
 * Declares a statistics repository built from its API, with no members of its own.
 */
package com.evnevik.driver.data.repository.statistics

import statistics.StatisticsApi

class StatisticsRepository(api: StatisticsApi)
