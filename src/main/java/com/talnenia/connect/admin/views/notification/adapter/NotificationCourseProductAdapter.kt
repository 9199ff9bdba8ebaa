/*
 * Same binding and toggle reporting as NotificationBatchProductAdapter, under a separate type for
 * course lists.
 */
package com.talnenia.connect.admin.views.notification.adapter

import com.talnenia.connect.admin.model.notification.ProductModel
import com.talnenia.connect.admin.utility.DualEventListeners

class NotificationCourseProductAdapter(list: List<ProductModel>, listener: DualEventListeners) :
    NotificationBatchProductAdapter(list, listener)
