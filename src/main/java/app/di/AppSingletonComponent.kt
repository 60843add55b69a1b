package app.di

/** The application-level graph's marker; AppComponent is the one graph the App creates. */
interface AppSingletonComponent
