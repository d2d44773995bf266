// Stand-in for libpag (com.tencent.tav:libpag), the PAG animation player: no native player here.
package org.libpag;

public class PAGComposition {
}
