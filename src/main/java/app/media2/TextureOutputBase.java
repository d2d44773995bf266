/*
 * Abstract TextureDataOutput subclass that adds no fields or methods of its own.
 */
package app.media2;

import com.fenvaro.media.matrix.proc.output.TextureDataOutput;

public abstract class TextureOutputBase extends TextureDataOutput {
}
