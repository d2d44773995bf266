// Stand-in for the bundled ChaCha20 cipher base (crypto library internals), reached only from
// AbstractBridge's cipher kinds, which nothing in the app constructs.
package P6;

import java.nio.ByteBuffer;

public abstract class ProgramHandle {
    public int initialCounter;

    /** Key stream block for the given counter and nonce. */
    public abstract ByteBuffer block(int counter, byte[] nonce);

    public abstract int nonceSize();
}
