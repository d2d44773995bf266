// Stand-in for Xerces' package-private ObjectFactory.ConfigurationError, which the served
// xercesImpl does not expose: a provider lookup that failed.
package app.loader

class LoaderException(message: String?, cause: Throwable?) : Error(message, cause)
