/*
 * Writes the country chosen in the picker into HHKLocalSingleActivity's flag, code label and
 * areaCode, and swaps its arrow icon on onCountdownStart.
 */
package com.norrero.moon.register

import com.norrero.moon.me.model.PAPreloadFreshFragment
import com.galrafen.you.libs.bean.SFModityBean
import io.rong.imkit.R

class PreloadCallback(activity:HHKLocalSingleActivity) : PAPreloadFreshFragment.KCurvyLang {
    private val activity:HHKLocalSingleActivity

    init{
        this.activity=activity
    }

    override fun onStatusLoaded(s: SFModityBean) {
        activity.binding.tvFlag.text=s.getFlag()
        activity.binding.tvAreaCode.text="+" + s.getPhone()
        // Drops the "+" added above: getPhone "44" gives areaCode "44".
        activity.areaCode = activity.binding.tvAreaCode.text.toString().substring(1)
    }

    override fun onCountdownStart() {
        activity.binding.ivArrow.setImageResource(R.drawable.rong_timer)
    }
}
