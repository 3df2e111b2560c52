package o

interface UserVisibleHint {
    companion object {
        // Runs once, when the companion is first accessed.
        init {
            // An exception from any of these steps fails the companion's initialization.
            HintDefaults.load()
            HintDefaults.prepare()
            HintDefaults.register()
            HintDefaults.initialize()
        }
    }
}
