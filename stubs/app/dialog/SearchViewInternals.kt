// Stand-in for package-private and private members of AppCompat's and Material's SearchView that
// the merged TextChangeWatcher kinds 1 and 5 read (the libraries' own text watchers, which this
// app never constructs as TextChangeWatcher). Views are found by the libraries' public ids; the
// private update methods have no public route and do nothing here.
package app.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView

/** mSearchSrcTextView: the query field. */
val SearchView.p: TextView
    get() = findViewById(androidx.appcompat.R.id.search_src_text)

/** mUserQuery (private); the stand-in keeps no copy. */
var SearchView.c1: CharSequence?
    get() = query
    set(value) {}

/** updateSubmitButton(hasText) (private). */
fun SearchView.x(hasText: Boolean) {}

/** mVoiceButtonEnabled (private); no public getter. */
val SearchView.b1: Boolean
    get() = false

/** mIconified. */
val SearchView.U0: Boolean
    get() = isIconified

/** mGoButton. */
val SearchView.u: ImageView
    get() = findViewById(androidx.appcompat.R.id.search_go_btn)

/** mVoiceButton. */
val SearchView.w: ImageView
    get() = findViewById(androidx.appcompat.R.id.search_voice_btn)

/** updateCloseButton() (private). */
fun SearchView.t() {}

/** updateSubmitArea() (private). */
fun SearchView.w() {}

/** Material SearchView's clearButton (package-private). */
val com.google.android.material.search.SearchView.k: View
    get() = findViewById(com.google.android.material.R.id.open_search_view_clear_button)
