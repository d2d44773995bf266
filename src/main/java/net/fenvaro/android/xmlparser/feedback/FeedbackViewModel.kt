package net.fenvaro.android.xmlparser.feedback

import androidx.lifecycle.ViewModel

/**
 * Holds the feedback [repository] for the feedback screen.
 */
class FeedbackViewModel(@JvmField val repository: FeedbackRepository = FeedbackRepository()) : ViewModel()
