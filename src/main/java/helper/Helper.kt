package helper

/** MainViewModel's helper instance; it holds no state of its own. */
class Helper
