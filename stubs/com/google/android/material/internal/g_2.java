// Stand-in marker for a Material internal callback interface that is not public.
package com.google.android.material.internal;

public interface g_2 {
}
