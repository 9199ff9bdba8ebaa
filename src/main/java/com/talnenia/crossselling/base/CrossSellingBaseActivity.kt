/*
 * Base activity that gives subclasses the global Koin container, which must already be started.
 */
package com.talnenia.crossselling.base

import androidx.appcompat.app.AppCompatActivity
import org.koin.core.Koin
import org.koin.core.context.GlobalContext

open class CrossSellingBaseActivity : AppCompatActivity() {
    fun loadFeatureKoin(): Koin = GlobalContext.get()
}
