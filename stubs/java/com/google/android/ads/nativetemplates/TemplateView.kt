// Stand-in for the native templates' view (not served here): holds the native ad it is given.
package com.google.android.ads.nativetemplates

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.google.android.gms.ads.nativead.NativeAd

class TemplateView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var ad: NativeAd? = null
        private set

    /**
     * The style is ignored here, unlike the templates' view, which applies it.
     */
    fun setStyles(styles: NativeTemplateStyle) {}

    fun setNativeAd(ad: NativeAd) {
        this.ad = ad
    }

    fun destroyNativeAd() {
        ad?.destroy()
        ad = null
    }
}
