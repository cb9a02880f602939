package steps

/** One step of a holder's step list. */
interface Step
