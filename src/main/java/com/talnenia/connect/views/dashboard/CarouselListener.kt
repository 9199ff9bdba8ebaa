package com.talnenia.connect.views.dashboard

import com.talnenia.connect.admin.utility.EventListeners

/** A carousel tap shares the app on WhatsApp (destination "whatsapp", an invite link without it) or opens the item's web page. */
class CarouselListener(private val fragment: DashBoardNewFragment) : EventListeners {
    override fun click(pos: Int) {
        val item = fragment.promoAdapter?.list?.getOrNull(pos) ?: return
        val context = fragment.context ?: return
        when {
            item.destinationType == "whatsapp" ->
                if (fragment.checkWhatsAppInstalled()) fragment.shareWithWhatsApp() else fragment.utils.sendInviteLink(context)
            !item.webUrl.isNullOrBlank() -> fragment.utils.openInBrowser(item.webUrl)
        }
    }
}
