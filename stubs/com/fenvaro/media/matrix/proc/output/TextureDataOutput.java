// Stand-in for the media-matrix processing SDK's texture output base class (not served); the app
// only extends it and calls none of its members.
package com.fenvaro.media.matrix.proc.output;

public abstract class TextureDataOutput {
}
