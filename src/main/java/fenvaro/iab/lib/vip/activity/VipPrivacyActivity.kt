package fenvaro.iab.lib.vip.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import fenvaro.iab.lib.vip.R

/** The privacy policy, opened from the VIP screen's Privacy link. */
class VipPrivacyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vip_legal_activity)
        findViewById<TextView>(R.id.legalText).setText(R.string.vip_privacy_text)
    }
}
