// Stand-in for kotlinx-serialization's internal descriptor classes, reached only from
// com.bumptech.glide.f.c(), which nothing in the app calls.
package descriptor

interface Descriptor
