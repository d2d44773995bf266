// Stand-in for the other gallery app's detail activity. Only kind 18 of transformer.W_2, which
// nothing in this app constructs, uses it (it finishes with its exit transition).
package com.fenvaro.photos.gallery.simple.ui.detail

import androidx.appcompat.app.AppCompatActivity

open class SimpleDetailActivity : AppCompatActivity()
