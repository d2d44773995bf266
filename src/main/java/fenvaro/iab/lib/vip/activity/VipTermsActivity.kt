package fenvaro.iab.lib.vip.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import fenvaro.iab.lib.vip.R

/** The subscription terms, opened from the VIP screen's Terms link. */
class VipTermsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vip_legal_activity)
        findViewById<TextView>(R.id.legalText).setText(R.string.vip_terms_text)
    }
}
