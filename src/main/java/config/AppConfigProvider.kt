package config

/**
 * Marks an Application that configures ads: only such an application is asked for ad unit ids
 * and whether ads are on.
 */
interface AppConfigProvider
