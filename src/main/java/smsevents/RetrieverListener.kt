package smsevents

/** Listens for the SMS retriever's broadcasts on behalf of its owner plugin. */
class RetrieverListener(val owner: Any)
