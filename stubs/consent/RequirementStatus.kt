// Stand-in for the consent SDK's privacy options requirement status, reached only from an unconstructed
// kind of app.media.ImagePrintHelper; no consent SDK here.
package consent

enum class RequirementStatus { UNKNOWN, REQUIRED, NOT_REQUIRED }
