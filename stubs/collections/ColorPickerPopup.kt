// Stand-in for kotlinx-serialization's internal descriptor classes, reached only from
// com.bumptech.glide.f.c(), which nothing in the app calls.
// It is the nullable wrapper around another descriptor.
package collections

import descriptor.Descriptor

class ColorPickerPopup(@JvmField val wrapped: Descriptor) : Descriptor
