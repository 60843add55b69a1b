package statistics

/** The statistics service (authenticated); the screen's calls are declared by its users. */
interface StatisticsApi
