package o

/** Debug flag binding Notes is built from; no module registers it yet. */
class DebugFlag
