/*
 * Puts a JennieFragment, built with the argument "JENNIE", over the whole content view. The null
 * check keeps a recreated activity from adding a second one over the restored fragment.
 */
package com.prirara.dreamsinka.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.prirara.dreamsinka.fragment.JennieFragment

class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, JennieFragment.newInstance("JENNIE")).commit()
        }
    }
}
