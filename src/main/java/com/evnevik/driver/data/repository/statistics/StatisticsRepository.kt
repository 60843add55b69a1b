package com.evnevik.driver.data.repository.statistics

import statistics.StatisticsApi

class StatisticsRepository(private val api: StatisticsApi)
